// Stand-in for the Tencent X5 SDK's WebSettings: forwards to android.webkit.WebSettings; app-cache settings the system WebView no longer has are kept as no-ops.
package com.tencent.smtt.sdk;

/**
 * Each enum maps to the android.webkit enum of the same name through valueOf.
 */
public class WebSettings {
    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS }

    public enum PluginState { ON, ON_DEMAND, OFF }

    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings settings) { s = settings; }

    public void setAllowFileAccess(boolean b) { s.setAllowFileAccess(b); }
    public void setLayoutAlgorithm(LayoutAlgorithm a) { s.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(a.name())); }
    public void setSupportZoom(boolean b) { s.setSupportZoom(b); }
    public void setBuiltInZoomControls(boolean b) { s.setBuiltInZoomControls(b); }
    public void setUseWideViewPort(boolean b) { s.setUseWideViewPort(b); }
    public void setSupportMultipleWindows(boolean b) { s.setSupportMultipleWindows(b); }
    public void setLoadWithOverviewMode(boolean b) { s.setLoadWithOverviewMode(b); }
    public void setAppCacheEnabled(boolean b) {}
    public void setAppCacheMaxSize(long size) {}
    public void setAppCachePath(String path) {}
    public void setDatabaseEnabled(boolean b) { s.setDatabaseEnabled(b); }
    public void setDomStorageEnabled(boolean b) { s.setDomStorageEnabled(b); }
    public void setJavaScriptEnabled(boolean b) { s.setJavaScriptEnabled(b); }
    public void setGeolocationEnabled(boolean b) { s.setGeolocationEnabled(b); }
    public void setDatabasePath(String path) { s.setDatabasePath(path); }
    public void setGeolocationDatabasePath(String path) { s.setGeolocationDatabasePath(path); }
    public void setPluginState(PluginState p) { s.setPluginState(android.webkit.WebSettings.PluginState.valueOf(p.name())); }
}
