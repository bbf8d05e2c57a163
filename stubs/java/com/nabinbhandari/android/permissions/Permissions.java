// Stand-in for the permissions helper library (com.nabinbhandari.android:permissions), which no registry serves.
// Written from the app's only caller (ActivitySplash.checkMyPermissions). It asks the platform for real;
// the rationale text and Options titles are accepted but no rationale or settings dialog is shown.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class Permissions {
    static final String EXTRA_PERMISSIONS = "permissions";

    // The handler waiting for PermissionsActivity's result (one request at a time).
    static PermissionHandler pendingHandler;

    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        pendingHandler = handler;
        Intent intent = new Intent(context, PermissionsActivity.class)
                .putExtra(EXTRA_PERMISSIONS, missing.toArray(new String[0]));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // Dialog titles for the rationale and settings dialogs, which this stand-in does not show.
    public static class Options {
        public Options setRationaleDialogTitle(String title) {
            return this;
        }

        public Options setSettingsDialogTitle(String title) {
            return this;
        }
    }
}
