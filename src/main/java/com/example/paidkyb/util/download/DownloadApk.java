/*
 * Queues a download with the system DownloadManager into the public Downloads folder. When that
 * particular download completes, the code announces it on RxBus. The receiver is registered on the
 * application context so it outlives the calling screen. It unregisters itself on the first
 * matching completion.
 */
package com.example.paidkyb.util.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.blankj.rxbus.RxBus;

public class DownloadApk {

    //用系统 DownloadManager 下载到 Downloads,完成后在 RxBus 上发送 "down_load_complete"
    public static void downloadApk(Context context, String url, String title, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns the id that completion broadcasts carry; it is captured so the receiver
        // can tell this download apart from others.
        final long downloadId = manager.enqueue(request);
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Completions of other downloads are ignored and leave the receiver registered;
                // only the matching id unregisters it and posts the event.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                    context.getApplicationContext().unregisterReceiver(this);
                    RxBus.getDefault().post("down_load_complete");
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
