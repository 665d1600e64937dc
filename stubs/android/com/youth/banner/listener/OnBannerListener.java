// Stand-in for the youth banner library's OnBannerListener: click callback for banner pages.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
