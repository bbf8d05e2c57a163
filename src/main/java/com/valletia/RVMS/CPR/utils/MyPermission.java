/*
 * Answers location permission questions from one lazily created instance: whether the OS version
 * has runtime permissions at all, and whether every entry of LOCATION_PERMS is granted.
 */
package com.valletia.RVMS.CPR.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission helpers for location.
 */
public class MyPermission {

    /**
     * canAccessLocation checks these two entries in order; the array is public and not final.
     */
    public static String[] LOCATION_PERMS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static MyPermission instance;

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static MyPermission getInstance() {
        if (instance == null) {
            instance = new MyPermission();
        }
        return instance;
    }

    /**
     * Runtime permissions exist from Android 6.0 (Marshmallow, API 23).
     */
    public boolean isMarshMallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * True only when both location permissions are granted.
     */
    public boolean canAccessLocation(Context context) {
        for (String permission : LOCATION_PERMS) {
            // Returns at the first permission that is not granted, so a denied fine location gives
            // false without checking coarse.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
