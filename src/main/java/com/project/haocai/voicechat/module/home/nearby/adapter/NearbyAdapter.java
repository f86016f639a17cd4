/*
 * Binds a nearby user to a list row: avatar, name, an online status label, city, an age badge
 * tinted and iconed by sex, and level; the message and voice-chat buttons are handed to the base
 * adapter's child-click listener.
 */
package com.project.haocai.voicechat.module.home.nearby.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylavex.lib.bean.UserBaseInfo;
import com.sylavex.lib.okgoutils.utils.ApplicationHolder;
import com.sylavex.lib.util.ImageloaderUtil;
import com.project.haocai.voicechat.R;

import java.util.List;

public class NearbyAdapter extends BaseQuickAdapter<UserBaseInfo, BaseViewHolder> {
    /**
     * Holds only the icon chosen in the current convert call; it is set and used within the same
     * bind.
     */
    private Drawable drawableLeft;

    public NearbyAdapter( int layoutResId, @Nullable List<UserBaseInfo> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, UserBaseInfo item) {
        ImageloaderUtil.load(helper.getView(R.id.img_user_icon),item.getAvatar());
        helper.setText(R.id.tv_user_name,item.getName());
        // App status 3 shows 离线 in pink; every other value shows 在线 in green.
        if(item.getAppStatus() ==3){
            helper.setText(R.id.tv_user_status,"离线");
            helper.setTextColor(R.id.tv_user_status, ApplicationHolder.instance.getResources().getColor(R.color.color_pink));
        }else {
            helper.setText(R.id.tv_user_status,"在线");
            helper.setTextColor(R.id.tv_user_status,ApplicationHolder.instance.getResources().getColor(R.color.color_green));
        }
        if(TextUtils.isEmpty(item.getCity())){
            // Both branches start with two spaces, so the placeholder and a real city are laid out
            // the same way.
            helper.setText(R.id.tv_user_city,"  保密");
        }else {
            helper.setText(R.id.tv_user_city,"  "+item.getCity());
        }
        TextView tv_age = helper.getView(R.id.tv_age);
        // mContext is the base adapter's field, as this class keeps none; sex 1 gets the pink
        // badge and female icon, any other value the blue badge and male icon.
        if(item.getSex() == 1){
            helper.setBackgroundColor(R.id.tv_age, ContextCompat.getColor(mContext, R.color.color_pink));
            drawableLeft = mContext.getResources().getDrawable(R.drawable.img_sex_female);
        }else {
            helper.setBackgroundColor(R.id.tv_age, ContextCompat.getColor(mContext, R.color.color_blue));
            drawableLeft = mContext.getResources().getDrawable(R.drawable.img_sex_male);
        }
        tv_age.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null,null,null);
        helper.setText(R.id.tv_age,"  "+item.getAge());
        // A level of 5 reads "Lv.5".
        helper.setText(R.id.tv_user_level,"Lv."+item.getLevel());
        helper.addOnClickListener(R.id.img_nearby_message);
        helper.addOnClickListener(R.id.img_nearby_vocie_chat);
    }
}
