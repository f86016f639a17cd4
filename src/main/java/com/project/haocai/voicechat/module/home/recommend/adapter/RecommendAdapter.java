/*
 * Binds each UserBaseInfo in a recommendation list to one row through the BaseQuickAdapter convert
 * callback: name, age, level, short description, an optional voice-chat price, a sex-coloured age
 * badge, an online-status image and a cover picture. The Context passed to the constructor is used
 * to resolve the colours and drawables.
 */
package com.project.haocai.voicechat.module.home.recommend.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylavex.lib.bean.UserBaseInfo;
import com.sylavex.lib.util.ImageloaderUtil;
import com.project.haocai.voicechat.R;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<UserBaseInfo, BaseViewHolder> {
    /**
     * Holds the same list reference given to the constructor, which the base adapter also keeps as
     * its data.
     */
    private List<UserBaseInfo> userBaseInfos;

    private Context mContext;
    /**
     * Shared by every convert call and overwritten before each use, so it only carries the icon
     * for the row being bound right now.
     */
    private Drawable drawableLeft;

    public RecommendAdapter(Context context, int layoutResId, @Nullable List<UserBaseInfo> data) {
        super(layoutResId, data);
        userBaseInfos = data;
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBaseInfo item) {
        helper.setText(R.id.tv_name, item.getName());
        // The leading spaces keep the age number clear of the sex icon drawn at its left further
        // down.
        helper.setText(R.id.tv_age, "  " + item.getAge());
        helper.setText(R.id.tv_level, "Lv." + item.getLevel());
        helper.setText(R.id.tv_short_desc, item.getShortDesc());
        // The setGone flag means visible: a zero cost hides the price view, and any other cost
        // shows it, e.g. a cost of 5 gives " 语音:(5钻石)/分钟".
        if (item.getVoiceChatCost() == 0) {
            helper.setGone(R.id.tv_voice_chat_cost, false);
        } else {
            helper.setGone(R.id.tv_voice_chat_cost, true);
            helper.setText(R.id.tv_voice_chat_cost, " 语音:(" + item.getVoiceChatCost() + "钻石)/分钟");
        }
        TextView ageView = helper.getView(R.id.tv_age);
        // Sex value 1 picks the pink background and female icon; every other value, including 0,
        // gets blue and the male icon.
        if (item.getSex() == 1) {
            helper.setBackgroundColor(R.id.tv_age, ContextCompat.getColor(mContext, R.color.color_pink));
            drawableLeft = mContext.getResources().getDrawable(R.drawable.img_sex_female);
        } else {
            helper.setBackgroundColor(R.id.tv_age, ContextCompat.getColor(mContext, R.color.color_blue));
            drawableLeft = mContext.getResources().getDrawable(R.drawable.img_sex_male);
        }
        // Draws the chosen icon at its own size to the left of the age text; the null arguments
        // clear the other three sides.
        ageView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        // Status 3 shows the offline image and any other status the online one; both branches set
        // it because rows are recycled.
        if(item.getAppStatus()==3)
            helper.setImageResource(R.id.img_app_status,R.drawable.img_user_recommend_offline);
        else
            helper.setImageResource(R.id.img_app_status,R.drawable.img_user_recommend_online);
        ImageloaderUtil.load(helper.getView(R.id.img_user_cover), item.getCoverPic());
    }


}
