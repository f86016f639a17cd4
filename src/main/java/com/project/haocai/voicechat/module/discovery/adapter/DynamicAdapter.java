/*
 * Binds each feed post to a list row: avatar, nickname, an age badge chosen by sex, an optional
 * title, publish time, city and a nine-image grid. Every row's grid shares one
 * NineGridImageViewAdapter, which loads pictures over a background colour, builds centre-cropped
 * shaped views and, on a tap, opens a full-screen photo pager at the tapped index. The context
 * given to the constructor must be an Activity, since that tap casts it to one.
 */
package com.project.haocai.voicechat.module.discovery.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylavex.lib.util.ImageloaderUtil;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.discovery.bean.DynamicListBean;
import com.project.haocai.voicechat.support.view.ShapedImageView;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends BaseQuickAdapter<DynamicListBean, BaseViewHolder> {

    private List<DynamicListBean> data;

    private Context mContext;

    /**
     * Keeps the caller's context apart from the base adapter's, because the image pager started
     * from the grid needs it as an Activity.
     */
    public DynamicAdapter(Context context, int layoutResId, @Nullable List<DynamicListBean> data) {
        super(layoutResId, data);

        this.data = data;

        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicListBean item) {
        // Passing true to setGone makes the view visible, so the grid and info line are shown on
        // every bind, whatever a recycled row held before.
        helper.setGone(R.id.nineGrid,true);
        helper.setGone(R.id.tv_info,true);
        ImageloaderUtil.load(helper.getView(R.id.img_icon),item.getAvatar());
        helper.addOnClickListener(R.id.img_icon);
        helper.setText(R.id.tv_nick_name,item.getUname());
        helper.setText(R.id.tv_age,""+item.getAge());
        // Sex 1 picks the female badge background; any other value, 0 included, picks the male
        // one.
        helper.getView(R.id.tv_age).setBackgroundResource(item.getSex() == 1 ? R.drawable.img_female_my : R.drawable.img_sex_male);
        // The title line is shown and filled only for a non-empty title; otherwise it is hidden,
        // so a reused row never keeps an older post's text.
        if(!TextUtils.isEmpty(item.getTitle()) && !item.getTitle().equals("") && item.getTitle() != null){
            helper.setGone(R.id.tv_content,true);
            helper.setText(R.id.tv_content,item.getTitle());
        }else {
            helper.setGone(R.id.tv_content,false);
        }
        // One field holds whichever grid was bound last; each bind points that grid at the shared
        // adapter and hands it this post's images.
        mNineGridView = helper.getView(R.id.nineGrid);
        mNineGridView.setAdapter(mAdapter);
        mNineGridView.setImagesData(item.getImages());
        helper.setText(R.id.tv_publishTime,item.getCreatedTime());
        // An empty or missing city shows the placeholder "保密" instead.
        helper.setText(R.id.tv_city,TextUtils.isEmpty(item.getCity())?"保密":item.getCity());


    }

    private NineGridImageView mNineGridView;
    private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String s) {
            imageView.setBackgroundColor(ContextCompat.getColor(context,R.color.bg_color));
            ImageloaderUtil.load(imageView, s);
        }

        @Override
        protected ImageView generateImageView(Context context) {
            ShapedImageView imageView = new ShapedImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        protected void onItemImageClick(Context context, int index, List<String> list) {

            // The tapped grid's images are copied into a new ArrayList, which serves as both the
            // large and the small URL list.
            ArrayList<String> tmpList = new ArrayList<>();
            tmpList.addAll(list);
            PhotoPagerConfig.Builder builder = new PhotoPagerConfig.Builder((Activity) mContext)
                    .setBigImageUrls(tmpList)
                    .setSmallImageUrls(tmpList)
                    .setSavaImage(false)
                    .setPosition(index)
                    .setOpenDownAnimate(true);
            builder.build();
        }
    };


}
