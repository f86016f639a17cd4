// Stand-in for Banner 1.4.x (com.youth.banner): the tap listener.
package com.youth.banner.listener;

/**
 * Called with the 0-based position of the image that was tapped.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
