// Stand-in for the photo pager (com.awen.photo.photopick.controller.PhotoPagerConfig): opens the chosen image in the system viewer.
package com.awen.photo.photopick.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Configuration of the image pager.
 */
public class PhotoPagerConfig {

    /**
     * Collects the image lists and the start position; {@link #build()} shows the big image at that
     * position through ACTION_VIEW (image/*). Small images, saving and animation are not used.
     */
    public static class Builder {

        private final Activity mActivity;
        private ArrayList<String> mBigImageUrls = new ArrayList<>();
        private int mPosition;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setBigImageUrls(ArrayList<String> bigImageUrls) {
            mBigImageUrls = bigImageUrls;
            return this;
        }

        public Builder setSmallImageUrls(ArrayList<String> smallImageUrls) {
            return this;
        }

        public Builder setSavaImage(boolean savaImage) {
            return this;
        }

        public Builder setPosition(int position) {
            mPosition = position;
            return this;
        }

        public Builder setOpenDownAnimate(boolean openDownAnimate) {
            return this;
        }

        public void build() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(mBigImageUrls.get(mPosition)), "image/*");
            mActivity.startActivity(intent);
        }
    }
}
