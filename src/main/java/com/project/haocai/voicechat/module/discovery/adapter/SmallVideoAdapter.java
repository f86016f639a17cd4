/*
 * Binds a video post to a grid cell: avatar, name, title and the video's first frame as its cover.
 */
package com.project.haocai.voicechat.module.discovery.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylavex.lib.util.ImageloaderUtil;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.discovery.bean.DynamicListBean;

import java.util.List;

public class SmallVideoAdapter extends BaseQuickAdapter<DynamicListBean, BaseViewHolder> {

    private List<DynamicListBean> data;
    private Context mContext;

    public SmallVideoAdapter(Context context, int layoutResId, @Nullable List<DynamicListBean> data) {
        super(layoutResId, data);
        this.data = data;
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicListBean item) {
        ImageloaderUtil.load(helper.getView(R.id.iv_head),item.getAvatar());
        helper.setText(R.id.tv_name,item.getUname());
        helper.setText(R.id.tv_title,item.getTitle());
        // Every item must carry a video object, as its first-frame URL is read with no null check;
        // the fragment feeding this adapter asks only for type video.
        ImageloaderUtil.load(helper.getView(R.id.iv_video_img),item.getVideo().getFirstFrameUrl());
    }


}
