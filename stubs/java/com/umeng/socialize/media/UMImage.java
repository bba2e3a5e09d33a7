/* Plain stand-in for the UMeng share SDK's UMImage (the share service is not rebuilt): an image from a resource. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
