// Stand-in for the Tencent X5 SDK's WebViewClient: callbacks forwarded from the wrapped android.webkit.WebView.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * The X5 class has further callbacks, such as onPageStarted and onReceivedError; only these three
 * exist here.
 */
public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) { return false; }

    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) { return null; }

    public void onPageFinished(WebView view, String url) {}
}
