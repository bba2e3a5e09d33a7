/* Stand-in for the com.youth.banner library's listener.OnBannerListener (not served): a tap on a
 * Banner page. */
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position indexes the list given to Banner.setImages. */
    void onBannerClick(int position);
}
