// Stand-in for the Tencent X5 SDK's ValueCallback: same shape as android.webkit.ValueCallback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
