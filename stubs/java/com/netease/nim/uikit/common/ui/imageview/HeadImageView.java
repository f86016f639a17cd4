// Stand-in for NIM UIKit's HeadImageView (com.netease.nim.uikit): a plain ImageView for avatars.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView showing an avatar.
 */
public class HeadImageView extends ImageView {

    /**
     * Draws the image as it is, while NIM UIKit's HeadImageView crops it to a circle.
     */
    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
