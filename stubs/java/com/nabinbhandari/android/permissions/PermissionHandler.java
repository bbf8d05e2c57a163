// Stand-in for the permissions helper library's callback (com.nabinbhandari.android:permissions),
// written from the app's only caller (ActivitySplash).
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

public abstract class PermissionHandler {
    public abstract void onGranted();

    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }
}
