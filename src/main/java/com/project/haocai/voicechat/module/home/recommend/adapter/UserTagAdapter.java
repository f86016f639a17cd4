/*
 * Shows plain tag strings, one per row, by writing each string into the row's tv_user_tag text
 * view; the row layout id is passed to the constructor.
 */
package com.project.haocai.voicechat.module.home.recommend.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.haocai.voicechat.R;

import java.util.List;

public class UserTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public UserTagAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_user_tag, item);
    }
}
