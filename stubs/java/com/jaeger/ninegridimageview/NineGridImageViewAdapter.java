// Stand-in for NineGridImageView 1.0.x (com.jaeger.ninegridimageview): loads the images of a NineGridImageView.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Loads one item into its cell; may supply the cell's view and handle taps on it.
 */
public abstract class NineGridImageViewAdapter<T> {

    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /** Called with the tapped cell's index and the whole list; does nothing by default. */
    protected void onItemImageClick(Context context, int index, List<T> list) {
    }
}
