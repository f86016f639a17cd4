/*
 * Binds each ranking entry to a list row. Every row shows the avatar and name. Entries whose sex
 * is 2 show a hero value and hide the diamond cost and the love icon. All other entries show a
 * charm value, a per-minute diamond cost and the love icon. Taps on the avatar and on the love
 * icon are passed on as child clicks through the base adapter's item-child click callback.
 */
package com.project.haocai.voicechat.module.home.rankinglist.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylavex.lib.util.ImageloaderUtil;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.home.rankinglist.bean.RankListInfo;

import java.util.List;

public class RankingAdapter extends BaseQuickAdapter<RankListInfo, BaseViewHolder> {
    private Context mContext;
    private TextView mTvOrder;
    private List<RankListInfo> data;

    public RankingAdapter(Context context, int layoutResId, @Nullable List<RankListInfo> data) {
        super(layoutResId, data);
        this.data = data;
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RankListInfo item) {

        ImageloaderUtil.load(helper.getView(R.id.img_icon), item.getAvatar());
        helper.addOnClickListener(R.id.img_icon);
        helper.setText(R.id.tv_nick_name, item.getName());
        if (item.getSex() == 2) {
            helper.setText(R.id.tv_ranking_num, "豪气值:" + item.getHeroNum());
            // In this helper library's setGone, false means View.GONE and true means View.VISIBLE.
            // Despite the method's name, false here hides the view.
            helper.setGone(R.id.tv_diamond_num, false);
            helper.setGone(R.id.img_ranking_love, false);
        } else {
            helper.setText(R.id.tv_ranking_num, "魅力值:" + item.getCharmNum());
            helper.setText(R.id.tv_diamond_num, " " + item.getVoiceChatCost() + "钻石/分钟");
            helper.setGone(R.id.tv_diamond_num, true);
            helper.setGone(R.id.img_ranking_love, true);
        }
        // The addition runs before the string concatenation. The row at layout position 0 reads
        // "3", and position 1 reads "4".
        helper.setText(R.id.tv_order, helper.getLayoutPosition() + 3 + "");
        // The icon image is chosen from the like flag on every bind, even when the icon is hidden
        // for sex 2 entries.
        if (item.isIsLike()) {
            ((ImageView) helper.getView(R.id.img_ranking_love)).setImageResource(R.drawable.img_ranking_love);
        } else {
            ((ImageView) helper.getView(R.id.img_ranking_love)).setImageResource(R.drawable.img_ranking_nolove);

        }
        helper.addOnClickListener(R.id.img_ranking_love);
    }
}
