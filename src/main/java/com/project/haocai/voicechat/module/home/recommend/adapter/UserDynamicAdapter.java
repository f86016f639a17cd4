/*
 * Renders feed posts, showing each DynamicListBean's author avatar, name, time and text, then
 * either a grid of one to four images or a video cover. Tapping an image opens a full-screen pager
 * at that image's index through showFullScreenImg, and tapping the video cover plays its URL
 * through PictureSelector. Both paths cast the constructor's Context to Activity, so the adapter
 * has to be built with an Activity as its context.
 */
package com.project.haocai.voicechat.module.home.recommend.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylavex.lib.util.ImageloaderUtil;
import com.luck.picture.lib.PictureSelector;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.discovery.bean.DynamicListBean;

import java.util.ArrayList;
import java.util.List;

public class UserDynamicAdapter extends BaseQuickAdapter<DynamicListBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Scratch copy of the current row's image URLs, cleared and refilled on each type-1 bind and
     * shared by all rows, so its contents only match the row during one convert call; the tap
     * handlers read item.getImages() instead, which still holds that row's URLs when tapped later.
     */
    private List<String> imgList = new ArrayList<>();

    public UserDynamicAdapter(Context context, int layoutResId, @Nullable List<DynamicListBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicListBean item) {
        ImageloaderUtil.load(helper.getView(R.id.img_user_icon), item.getAvatar());
        helper.setText(R.id.tv_user_name, item.getUname());
        helper.setText(R.id.tv_publish_time, item.getCreatedTime());
        helper.setText(R.id.tv_publish_content, item.getTitle());

        // All five media containers are hidden first because row views are recycled: a view that
        // last showed four images or a video must not keep that layout, and the branch below
        // re-shows at most one container.
        helper.setGone(R.id.ll_img_one, false);
        helper.setGone(R.id.ll_img_two, false);
        helper.setGone(R.id.ll_img_three, false);
        helper.setGone(R.id.ll_img_four, false);
        helper.setGone(R.id.rl_video, false);
        // Type 1 is an image post; every other type takes the video branch, which reads
        // item.getVideo() and so needs it to be non-null.
        if (item.getType() == 1) {
            imgList.clear();
            imgList.addAll(item.getImages());
            // The container is chosen by image count, e.g. two images show ll_img_two with
            // img_two1 and img_two2. A count of 0 or above 4 matches no case, so no image
            // container is shown for it.
            switch (item.getImages().size()) {
                case 1:
                    helper.setGone(R.id.ll_img_one, true);
                    ImageloaderUtil.load(helper.getView(R.id.img_one), imgList.get(0));
                    helper.addOnClickListener(R.id.img_one);
                    // Each listener captures this row's item and a fixed zero-based index, so the
                    // pager opens on the exact image that was tapped.
                    helper.getView(R.id.img_one).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFullScreenImg(item.getImages(), 0);
                        }
                    });
                    break;
                case 2:
                    helper.setGone(R.id.ll_img_two, true);
                    ImageloaderUtil.load(helper.getView(R.id.img_two1), imgList.get(0));
                    ImageloaderUtil.load(helper.getView(R.id.img_two2), imgList.get(1));
                    helper.getView(R.id.img_two1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFullScreenImg(item.getImages(), 0);
                        }
                    });
                    helper.getView(R.id.img_two2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFullScreenImg(item.getImages(), 1);
                        }
                    });
                    break;
                case 3:
                    helper.setGone(R.id.ll_img_three, true);
                    ImageloaderUtil.load(helper.getView(R.id.img_three1), imgList.get(0));
                    ImageloaderUtil.load(helper.getView(R.id.img_three2), imgList.get(1));
                    ImageloaderUtil.load(helper.getView(R.id.img_three3), imgList.get(2));
                    helper.getView(R.id.img_three1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFullScreenImg(item.getImages(), 0);
                        }
                    });
                    helper.getView(R.id.img_three2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFullScreenImg(item.getImages(), 1);
                        }
                    });
                    helper.getView(R.id.img_three3).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFullScreenImg(item.getImages(), 2);
                        }
                    });
                    break;
                case 4:
                    helper.setGone(R.id.ll_img_four, true);
                    ImageloaderUtil.load(helper.getView(R.id.img_four1), imgList.get(0));
                    ImageloaderUtil.load(helper.getView(R.id.img_four2), imgList.get(1));
                    ImageloaderUtil.load(helper.getView(R.id.img_four3), imgList.get(2));
                    ImageloaderUtil.load(helper.getView(R.id.img_four4), imgList.get(3));
                    helper.getView(R.id.img_four1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFullScreenImg(item.getImages(), 0);
                        }
                    });
                    helper.getView(R.id.img_four2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFullScreenImg(item.getImages(), 1);
                        }
                    });
                    helper.getView(R.id.img_four3).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFullScreenImg(item.getImages(), 2);
                        }
                    });
                    helper.getView(R.id.img_four4).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFullScreenImg(item.getImages(), 3);
                        }
                    });
                    break;
            }
        } else {
            helper.setGone(R.id.rl_video, true);
            // The first-frame picture serves as a still cover; the video itself is only fetched
            // when the cover is tapped.
            ImageloaderUtil.load(helper.getView(R.id.img_video), item.getVideo().getFirstFrameUrl());
            helper.getView(R.id.img_video).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the video URL to PictureSelector's external player, which is created
                    // from mContext cast to Activity.
                    PictureSelector.create((Activity) mContext).externalPictureVideo(item.getVideo().getUrl());
                }
            });
        }
    }

    /**
     * Copies the URLs into a new ArrayList and uses that one list as both the big and small image
     * sets, so the pager shows the same URLs in both roles. The position is the zero-based index
     * to open at, e.g. 2 for the third picture of a three-image post.
     */
    private void showFullScreenImg(List<String> list, int position) {
        ArrayList<String> smallImageUrls = new ArrayList<>();
        smallImageUrls.addAll(list);
        new PhotoPagerConfig.Builder((Activity) mContext)
                .setBigImageUrls(smallImageUrls) // 大图url
                .setSmallImageUrls(smallImageUrls) // 小图url
                .setSavaImage(false) //是否保存图片
                .setPosition(position)  // 当前位置
                .setOpenDownAnimate(true)  // 是否开启下拉关闭效果
                .build();
    }


}
