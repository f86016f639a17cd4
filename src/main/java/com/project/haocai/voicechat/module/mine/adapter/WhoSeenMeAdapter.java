/*
 * convert rebinds every view of a recycled cell on each bind, including the like icon, so a cell
 * reused for another user never keeps the previous like state. Clicks are only registered here,
 * and what a tap does is up to whoever sets the child-click listener.
 */
package com.project.haocai.voicechat.module.mine.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylavex.lib.util.ImageloaderUtil;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.mine.bean.RelatedUserInfo;

import java.util.List;

/**
 * Grid of users who viewed the signed-in user: avatar, name and a like button whose icon follows
 * isIsLike. Avatar and like button are child clicks handled by the host.
 */
public class WhoSeenMeAdapter extends BaseQuickAdapter<RelatedUserInfo, BaseViewHolder> {
    public WhoSeenMeAdapter(Context context, int layoutResId, @Nullable List<RelatedUserInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RelatedUserInfo item) {
        ImageloaderUtil.load(helper.getView(R.id.img_icon), item.getAvatar());
        helper.setText(R.id.tv_name, item.getName());
        ((ImageView) helper.getView(R.id.img_foot_print_add_like))
                .setImageResource(item.isIsLike() ? R.drawable.img_user_liked : R.drawable.img_user_like);
        // addOnClickListener makes these two views report to the adapter's
        // OnItemChildClickListener along with the item position.
        helper.addOnClickListener(R.id.img_foot_print_add_like);
        helper.addOnClickListener(R.id.img_icon);
    }
}
