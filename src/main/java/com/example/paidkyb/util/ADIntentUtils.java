/*
 * Decides whether a WebView link is handled outside the page. http and https links stay in the
 * WebView, and any other scheme is parsed as an intent and handed to an app on the device.
 */
package com.example.paidkyb.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.smtt.sdk.WebView;

//网页中非 http(s) 的链接交给对应的应用打开
public class ADIntentUtils {
    private Activity activity;

    public ADIntentUtils(Activity activity) {
        this.activity = activity;
    }

    public boolean shouldOverrideUrlLoadingByApp(WebView webView, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.w("ADIntentUtils", "no app for " + url, e);
        }
        // Returns true even when no app could take the link, so the WebView never tries to load a
        // non-http URL itself.
        return true;
    }
}
