/*
 * Opens the system app-details screen for this app, built from a package URI that carries the
 * app's own package name.
 */
package com.example.paidkyb.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class JumpPermissionManagement {
    //打开本应用的设置页面
    public static void GoToSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
