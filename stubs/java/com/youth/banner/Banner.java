// Stand-in for Banner 1.4.x (com.youth.banner): one image at a time through the given loader, advancing after the delay while auto-play is on.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows image {@code position} of the list in the loader's view. After {@link #start()} it steps to
 * the next image every delay (wrapping) while auto-play is on; a tap reports the shown position.
 */
public class Banner extends FrameLayout {

    private ImageLoaderInterface mImageLoader;
    private View mImageView;
    private List<?> mImages = new ArrayList<>();
    private int mDelayTime = 2000;
    private boolean mAutoPlay = true;
    private OnBannerListener mListener;
    private int mCurrentPosition;
    private boolean mStarted;

    private final Runnable mAdvance = new Runnable() {
        @Override
        public void run() {
            show((mCurrentPosition + 1) % mImages.size());
            postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && !mImages.isEmpty()) {
                    mListener.OnBannerClick(mCurrentPosition);
                }
            }
        });
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages = images == null ? new ArrayList<>() : images;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    /** This stand-in draws no indicator, so the gravity is not used. */
    public Banner setIndicatorGravity(int gravity) {
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Shows the first image and, with auto-play on and more than one image, starts advancing.
     */
    public Banner start() {
        removeCallbacks(mAdvance);
        if (mImageView == null && mImageLoader != null) {
            mImageView = mImageLoader.createImageView(getContext());
            addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mStarted = true;
        mCurrentPosition = 0;
        if (!mImages.isEmpty()) {
            show(0);
        }
        schedule();
        return this;
    }

    @SuppressWarnings("unchecked")
    private void show(int position) {
        mCurrentPosition = position;
        if (mImageLoader != null) {
            // Each step loads the image again into this one shared view. The library's Banner
            // instead builds one view per image when it starts and pages between them in a
            // ViewPager, which also lets the user swipe.
            mImageLoader.displayImage(getContext(), mImages.get(position), mImageView);
        }
    }

    private void schedule() {
        if (mStarted && mAutoPlay && mImages.size() > 1) {
            postDelayed(mAdvance, mDelayTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(mAdvance);
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAdvance);
        super.onDetachedFromWindow();
    }
}
