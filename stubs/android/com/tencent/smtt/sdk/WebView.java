// Stand-in for the Tencent X5 SDK's WebView: a FrameLayout that hands every call and callback on to a real android.webkit.WebView.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {
    private final android.webkit.WebView inner;
    private WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inner = new android.webkit.WebView(context);
        addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebSettings getSettings() {
        if (settings == null) settings = new WebSettings(inner.getSettings());
        return settings;
    }

    public void addJavascriptInterface(Object object, String name) { inner.addJavascriptInterface(object, name); }

    public void loadUrl(String url) { inner.loadUrl(url); }

    public boolean canGoBack() { return inner.canGoBack(); }

    public void goBack() { inner.goBack(); }

    public void destroy() {
        removeView(inner);
        inner.destroy();
    }

    public void setWebViewClient(final WebViewClient client) {
        if (client == null) { inner.setWebViewClient(new android.webkit.WebViewClient()); return; }
        final WebView self = this;
        // Only these three callbacks reach the client in this stub; the X5 WebView also delivers
        // the others, such as onPageStarted.
        inner.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(self, url);
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                    android.webkit.WebResourceRequest request) {
                return client.shouldInterceptRequest(self, request::getUrl);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(self, url);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        if (client == null) { inner.setWebChromeClient(null); return; }
        final WebView self = this;
        inner.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int progress) {
                client.onProgressChanged(self, progress);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, android.webkit.ValueCallback<Uri[]> callback,
                    FileChooserParams params) {
                // Params always arrive as null here, unlike the X5 WebView, which passes the
                // page's chooser params on to the client.
                return client.onShowFileChooser(self, callback::onReceiveValue, null);
            }
        });
    }

    public void setDownloadListener(final DownloadListener listener) {
        inner.setDownloadListener(listener == null ? null : listener::onDownloadStart);
    }
}
