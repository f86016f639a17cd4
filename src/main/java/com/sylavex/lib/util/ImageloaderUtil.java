/*
 * Loads an image URL into an ImageView with Glide, and replaces it with a bundled default drawable
 * when the load fails.
 */
package com.sylavex.lib.util;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sylavex.penguin.R;

/**
 * glide图片加载失败加载默认图片
 */
public class ImageloaderUtil {

    /**
     * A null view returns at once, and any exception thrown while starting the load is swallowed,
     * so the view is left as it was.
     */
    public static void load(final ImageView view, String url) {
        if (view == null) {
            return;
        }
        try {
            Glide.with(view.getContext())
                    .load(url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (view == null) {
                                return false;
                            }
                            // The fallback load is posted to the view's message queue instead of
                            // being started inside Glide's failure callback.
                            view.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            Glide.with(view.getContext())
                                                    .load(R.drawable.img_icon_default)
                                                    .into(view);
                                        }
                                    }
                            );
                            // Returning false lets Glide go on with its normal failure handling
                            // for the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the loaded drawable into the view as
                            // usual.
                            return false;
                        }
                    })
                    .into(view);
        } catch (Exception e) {
        }
    }
}
