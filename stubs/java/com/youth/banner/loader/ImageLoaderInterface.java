// Stand-in for Banner 1.4.x (com.youth.banner): how the banner makes its view and shows an image in it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Makes the banner's image view and loads one entry of the image list into it.
 */
public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
