// Stand-in for the Tencent X5 SDK's WebChromeClient: callbacks forwarded from the wrapped android.webkit.WebView.
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int progress) {}

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {}

    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) { return false; }

    public abstract static class FileChooserParams {}
}
