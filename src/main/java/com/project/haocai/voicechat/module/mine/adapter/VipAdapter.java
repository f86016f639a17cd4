/*
 * Shows VIP packages with name, description, original and real price, an optional tag badge and a
 * per-day cost. The background of the one row whose adapter position equals selectItem is
 * coloured. onBindViewHolder lets the superclass bind the text, then sets the background.
 */
package com.project.haocai.voicechat.module.mine.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.mine.bean.GoodsInfo;

import java.util.List;

public class VipAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {

  private List<GoodsInfo> infos;
  private Context mContext;
  /**
   * -1 matches no adapter position, so no row is yellow until setSelectItem is called. Setting it
   * does not redraw any rows by itself.
   */
  private int selectItem = -1;

  public VipAdapter(Context mContext, int layoutResId, @Nullable List<GoodsInfo> infos) {
    super(layoutResId, infos);
    this.infos = infos;
    this.mContext = mContext;
  }

  @Override
  protected void convert(BaseViewHolder holder, GoodsInfo info) {
    holder.getView(R.id.re_item_vip_bg);
    holder.setText(R.id.tv_vip_num, info.getName());
    holder.setText(R.id.tv_giving, info.getDescri());
    holder.setText(R.id.tv_origin_amount, "原价￥" + info.getOriginAmount());
    holder.setText(R.id.tv_price, info.getRealAmount());
    // getTag must not be null here. An empty tag hides the badge with setVisible, which keeps its
    // space in the layout.
    if (info.getTag().isEmpty()) {
      holder.setVisible(R.id.tv_bargain, false);
    } else {
      holder.setVisible(R.id.tv_bargain, true);
      holder.setText(R.id.tv_bargain, info.getTag());
    }
    holder.setText(R.id.tv_day_cost, info.getPricePerDay() + "元/天");
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, final int position) {
    super.onBindViewHolder(holder, position);
    // Both branches set a background because recycled holders keep their old one.
    if (position == selectItem) {
      holder.getView(R.id.re_item_vip_bg).setBackground(mContext.getResources().getDrawable(R.color.color_vip_yellow));
    } else {
      holder.getView(R.id.re_item_vip_bg).setBackground(mContext.getResources().getDrawable(R.color.white));
    }
  }

  public void setSelectItem(int position) {
    this.selectItem = position;
  }
}
