/*
 * Quick-adapter over GiftsInfo items, binding each one to a cell of the given layout.
 */
package com.project.haocai.voicechat.module.home.recommend.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylavex.lib.bean.GiftsInfo;
import com.sylavex.lib.util.ImageloaderUtil;
import com.project.haocai.voicechat.R;

import java.util.List;

/**
 * Gifts a user has received: one cell per gift with its icon and name.
 */
public class UserGiftsAdapter extends BaseQuickAdapter<GiftsInfo, BaseViewHolder> {

    public UserGiftsAdapter(int layoutResId, @Nullable List<GiftsInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Called for each visible row by the base adapter; the layout passed to the constructor must
     * contain img_gift_icon and tv_gift_name.
     */
    @Override
    protected void convert(BaseViewHolder helper, GiftsInfo item) {
        ImageloaderUtil.load(helper.getView(R.id.img_gift_icon), item.getIcon());
        helper.setText(R.id.tv_gift_name, item.getName());
    }
}
