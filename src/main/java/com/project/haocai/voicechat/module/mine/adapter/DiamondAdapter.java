/*
 * Shows diamond packages as rows with the package name and a ￥-prefixed real amount, and
 * highlights the one row whose adapter position equals selectItem. convert fills the text and
 * stores the row's views in fields. onBindViewHolder then restyles those same views, so the two
 * methods share that state and convert must run first.
 */
package com.project.haocai.voicechat.module.mine.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.mine.bean.GoodsInfo;

import java.util.List;

public class DiamondAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {

  private List<GoodsInfo> infos;
  private Context mContext;
  /**
   * Adapter position of the highlighted row. -1 matches no position, so nothing is highlighted
   * until setSelectItem is called.
   */
  private int selectItem = -1;
  private LinearLayout mLlDiamond;
  private TextView mTvDiamondNumber;
  private TextView mTvDiamondPrice;

  public DiamondAdapter(Context mContext, int layoutResId, @Nullable List<GoodsInfo> infos) {
    super(layoutResId, infos);
    this.infos = infos;
    this.mContext = mContext;
  }

  @Override
  protected void convert(BaseViewHolder holder, GoodsInfo info) {
    mLlDiamond = holder.getView(R.id.ll_diamond);
    mTvDiamondNumber = holder.getView(R.id.tv_diamond_number);
    mTvDiamondPrice = holder.getView(R.id.tv_diamond_price);
    mTvDiamondNumber.setText(info.getName());
    mTvDiamondPrice.setText("￥ " + info.getRealAmount());
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, final int position) {
    super.onBindViewHolder(holder, position);
    // Running convert again here points the view fields at this holder's views before they are
    // styled. Position minus the header count gives the data index: with one header, adapter
    // position 3 reads item 2.
    DiamondAdapter.this.convert(holder, getItem(position - getHeaderLayoutCount()));
    if (position == selectItem) {
      mLlDiamond.setBackground(mContext.getResources().getDrawable(R.drawable.img_item_diamond_bg));
      mTvDiamondNumber.setTextColor(mContext.getResources().getColor(R.color.white));
      mTvDiamondPrice.setTextColor(mContext.getResources().getColor(R.color.white));
    } else {
      mLlDiamond.setBackground(mContext.getResources().getDrawable(R.drawable.img_item_diamond_nobg));
      mTvDiamondNumber.setTextColor(mContext.getResources().getColor(R.color.color_text_dianum));
      mTvDiamondPrice.setTextColor(
          mContext.getResources().getColor(R.color.color_text_diaprice));
    }
  }

  /**
   * Only records the position; the highlight changes when rows are next bound.
   */
  public void setSelectItem(int position) {
    this.selectItem = position;
  }
}
