/* Stand-in for the com.youth.banner library's loader.ImageLoader (not served): how Banner fills
 * the ImageView of each page from the items given to Banner.setImages. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /** Shows one item (URL, resource id, ... as given to setImages) in the page's ImageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
