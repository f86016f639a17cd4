// Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGAImageView): an ImageView that shows its drawable only while its short pulse animation plays.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plays a short pulse of its drawable (e.g. android:src from the layout) instead of an SVGA file.
 * Like a cleared SVGA player, it is transparent before and after the animation.
 */
public class SVGAImageView extends ImageView {

    private boolean mAnimating;

    public SVGAImageView(Context context) {
        this(context, null);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAlpha(0f);
    }

    public void startAnimation() {
        mAnimating = true;
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(SCALE_X, 0.6f, 1.2f, 1f),
                PropertyValuesHolder.ofFloat(SCALE_Y, 0.6f, 1.2f, 1f),
                PropertyValuesHolder.ofFloat(ALPHA, 0f, 1f, 1f, 0f));
        animator.setDuration(1500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
            }
        });
        animator.start();
    }

    public boolean isAnimating() {
        return mAnimating;
    }
}
