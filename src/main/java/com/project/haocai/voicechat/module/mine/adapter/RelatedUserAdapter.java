/*
 * Lists related users with avatar, name and short description, plus a like icon whose image
 * reflects the relationship. Taps on the avatar and on the like icon go to the adapter's
 * child-click callback.
 */
package com.project.haocai.voicechat.module.mine.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylavex.lib.util.ImageloaderUtil;
import com.sylavex.lib.util.SPUtil;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.mine.bean.RelatedUserInfo;

import java.util.List;

public class RelatedUserAdapter extends BaseQuickAdapter<RelatedUserInfo, BaseViewHolder> {

  private List<RelatedUserInfo> data;
  private Context mContext;

  public RelatedUserAdapter(Context mContext, int layoutResId, @Nullable List<RelatedUserInfo> data) {
    super(layoutResId, data);
    this.data = data;
    this.mContext = mContext;
  }

  @Override
  protected void convert(BaseViewHolder holder, final RelatedUserInfo info) {
    ImageloaderUtil.load(holder.getView(R.id.img_icon), info.getAvatar());
    holder.addOnClickListener(R.id.img_icon);
    holder.setText(R.id.tv_nick_name, info.getName());
    holder.setText(R.id.tv_user_short_desc, info.getShortDesc());
    SPUtil.getString(mContext, "RelatedUserType");
    // Mutual liking is checked first: if both flags are true, the like-each-other image wins.
    // Otherwise isIsLike picks the cancel-like image, and its absence picks the like image.
    if (info.isIsLikeBothway()) {//相互喜欢
      ((ImageView) holder.getView(R.id.img_like_other)).setImageResource(R.drawable.img_like_each_other);
    } else {
      if (info.isIsLike()) {
        ((ImageView) holder.getView(R.id.img_like_other)).setImageResource(R.drawable.img_cancel_like);
      } else {
        ((ImageView) holder.getView(R.id.img_like_other)).setImageResource(R.drawable.img_like_other);
      }
    }
    holder.addOnClickListener(R.id.img_like_other);
  }
}
