// Stand-in for the Tencent X5 SDK's WebResourceResponse: an android.webkit.WebResourceResponse, so it can be returned to Android directly.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse extends android.webkit.WebResourceResponse {
    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
