/*
 * Renders a user's posts. Each row shows optional title text, a year label on the first row only,
 * and either a one-to-four image grid or a video thumbnail. convert first hides every media
 * container, then reveals the one that matches the post's type and image count and wires its click
 * handlers. Image taps go to showFullScreenImg, which opens a pager over the post's images at the
 * tapped index. A video tap hands the video URL to PictureSelector. The host Context must be an
 * Activity, since both click paths cast it.
 */
package com.project.haocai.voicechat.module.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylavex.lib.util.ImageloaderUtil;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.luck.picture.lib.PictureSelector;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.discovery.bean.DynamicListBean;

import java.util.ArrayList;
import java.util.List;

public class MyDynamicAdapter extends BaseQuickAdapter<DynamicListBean, BaseViewHolder> {

  private List<DynamicListBean> data;
  private Context mContext;
  private NineGridImageView mNineGridView;
  /**
   * Scratch list that is cleared and refilled on each image bind. Click handlers read
   * item.getImages() instead, so they keep the row's own URLs.
   */
  private List<String> imgList = new ArrayList<>();

  public MyDynamicAdapter(Context mContext, int layoutResId, @Nullable List<DynamicListBean> data) {
    super(layoutResId, data);
    this.data = data;
    this.mContext = mContext;
  }

  @Override
  protected void convert(BaseViewHolder holder, final DynamicListBean item) {
    // setGone with true makes the view visible and with false removes it from the layout, so a
    // post with no title collapses the text row.
    if (!TextUtils.isEmpty(item.getTitle()) && !item.getTitle().equals("") && item.getTitle() != null) {
      holder.setGone(R.id.tv_content, true);
      holder.setText(R.id.tv_content, item.getTitle());
    } else {
      holder.setGone(R.id.tv_content, false);
    }
    // The year label appears only at layout position 0, so only the topmost row shows it.
    if (holder.getLayoutPosition() == 0) {
      holder.setGone(R.id.tv_years, true);
    } else {
      holder.setGone(R.id.tv_years, false);
    }
    // Holders are recycled, so every media container is hidden first. Otherwise a row could keep
    // the grid or video of the post it showed before.
    holder.setGone(R.id.ll_img_one, false);
    holder.setGone(R.id.ll_img_two, false);
    holder.setGone(R.id.ll_img_three, false);
    holder.setGone(R.id.ll_img_four, false);
    holder.setGone(R.id.rl_video, false);

    // Type 1 means images; any other type is handled as video.
    if (item.getType() == 1) { //图片
      imgList.clear();
      imgList.addAll(item.getImages());
      // Counts 1 to 4 each have a layout. Any other count, such as 0 or 5, reaches default and
      // leaves all containers hidden.
      switch (item.getImages().size()) {
        case 1:
          holder.setGone(R.id.ll_img_one, true);
          ImageloaderUtil.load(holder.getView(R.id.img_one), imgList.get(0));
          holder.addOnClickListener(R.id.img_one);
          holder.getView(R.id.img_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showFullScreenImg(item.getImages(), 0);
            }
          });
          break;
        case 2:
          holder.setGone(R.id.ll_img_two, true);
          ImageloaderUtil.load(holder.getView(R.id.img_two1), imgList.get(0));
          ImageloaderUtil.load(holder.getView(R.id.img_two2), imgList.get(1));
          // Each listener passes the index of its own view, so tapping the second of two images
          // opens the pager at index 1.
          holder.getView(R.id.img_two1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showFullScreenImg(item.getImages(), 0);
            }
          });
          holder.getView(R.id.img_two2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showFullScreenImg(item.getImages(), 1);
            }
          });
          break;
        case 3:
          holder.setGone(R.id.ll_img_three, true);
          ImageloaderUtil.load(holder.getView(R.id.img_three1), imgList.get(0));
          ImageloaderUtil.load(holder.getView(R.id.img_three2), imgList.get(1));
          ImageloaderUtil.load(holder.getView(R.id.img_three3), imgList.get(2));
          holder.getView(R.id.img_three1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showFullScreenImg(item.getImages(), 0);
            }
          });
          holder.getView(R.id.img_three2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showFullScreenImg(item.getImages(), 1);
            }
          });
          holder.getView(R.id.img_three3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showFullScreenImg(item.getImages(), 2);
            }
          });
          break;
        case 4:
          holder.setGone(R.id.ll_img_four, true);
          ImageloaderUtil.load(holder.getView(R.id.img_four1), imgList.get(0));
          ImageloaderUtil.load(holder.getView(R.id.img_four2), imgList.get(1));
          ImageloaderUtil.load(holder.getView(R.id.img_four3), imgList.get(2));
          ImageloaderUtil.load(holder.getView(R.id.img_four4), imgList.get(3));
          holder.getView(R.id.img_four1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showFullScreenImg(item.getImages(), 0);
            }
          });
          holder.getView(R.id.img_four2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showFullScreenImg(item.getImages(), 1);
            }
          });
          holder.getView(R.id.img_four3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showFullScreenImg(item.getImages(), 2);
            }
          });
          holder.getView(R.id.img_four4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showFullScreenImg(item.getImages(), 3);
            }
          });
          break;
        default:
          break;
      }
    } else {//视频
      holder.setGone(R.id.rl_video, true);
      // The first-frame URL is loaded as a still thumbnail. item.getVideo() must be non-null for
      // non-image posts.
      ImageloaderUtil.load(holder.getView(R.id.img_video), item.getVideo().getFirstFrameUrl());
      holder.getView(R.id.img_video).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Hands the full video URL to PictureSelector for playback.
          PictureSelector
              .create((Activity) mContext)
              .externalPictureVideo(item.getVideo().getUrl());
        }
      });
    }
  }

  /**
   * Copies the URLs into a new ArrayList and passes it as both the large and the small image list,
   * so the pager shows the same URLs for both. Image saving is off, and the pager starts at
   * selectPos with the open-down animation.
   */
  private void showFullScreenImg(List<String> imageUrls, int selectPos) {
    ArrayList<String> mLists = new ArrayList<>();
    mLists.addAll(imageUrls);
    new PhotoPagerConfig.Builder((Activity) mContext)
        .setBigImageUrls(mLists)
        .setSmallImageUrls(mLists)
        .setSavaImage(false)
        .setPosition(selectPos)
        .setOpenDownAnimate(true)
        .build();
  }
}
