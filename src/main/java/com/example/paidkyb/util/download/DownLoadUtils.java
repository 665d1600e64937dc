/*
 * Checks whether the system download provider package is enabled. If it is not, sends the user to
 * that package's app-details screen to turn it back on. getInstance builds a new object on each
 * call holding the given context, so callers share no state.
 */
package com.example.paidkyb.util.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

public class DownLoadUtils {
    private static final String DOWNLOAD_PACKAGE = "com.android.providers.downloads";
    private Context context;

    private DownLoadUtils(Context context) {
        this.context = context;
    }

    public static DownLoadUtils getInstance(Context context) {
        return new DownLoadUtils(context);
    }

    //系统下载管理器是否可用
    public boolean canDownload() {
        try {
            int state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_PACKAGE);
            // The default and enabled states both pass; only the three disabled states return
            // false.
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (IllegalArgumentException e) {
            // getApplicationEnabledSetting throws this when the package is not installed, which
            // counts as unable to download.
            return false;
        }
    }

    //打开下载管理器的设置页面
    public void skipToDownloadManager() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + DOWNLOAD_PACKAGE));
        // NEW_TASK is needed because the stored context may not be an Activity, and starting an
        // activity from a non-Activity context requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
