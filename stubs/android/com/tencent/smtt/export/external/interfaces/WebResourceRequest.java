// Stand-in for the Tencent X5 SDK's WebResourceRequest: only the URL is exposed.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
