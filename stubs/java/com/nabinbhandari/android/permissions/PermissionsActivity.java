// Stand-in for the permissions helper library's request screen (com.nabinbhandari.android:permissions).
// A window-less activity: it asks the platform for the permissions Permissions.check found missing, reports
// the answer to the stored handler and finishes. Must be declared in the app manifest.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

public class PermissionsActivity extends Activity {
    private static final int REQUEST_CODE = 6739;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(Permissions.EXTRA_PERMISSIONS);
        if (Permissions.pendingHandler == null || permissions == null) {
            finish();
        } else if (savedInstanceState == null) {
            // After a re-creation the pending request's result still arrives here; don't ask twice.
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty result means the request was interrupted: count everything asked for as denied.
        String[] asked = permissions.length > 0 ? permissions : getIntent().getStringArrayExtra(Permissions.EXTRA_PERMISSIONS);
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < asked.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(asked[i]);
            }
        }
        PermissionHandler handler = Permissions.pendingHandler;
        Permissions.pendingHandler = null;
        finish();
        if (handler == null) {
            return;
        }
        if (denied.isEmpty()) {
            handler.onGranted();
        } else {
            handler.onDenied(this, denied);
        }
    }
}
