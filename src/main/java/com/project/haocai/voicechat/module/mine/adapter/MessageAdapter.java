/*
 * Lists plain strings. Each row shows its text and a delete control whose taps go to the adapter's
 * child-click callback, so the host decides what deleting does.
 */
package com.project.haocai.voicechat.module.mine.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.haocai.voicechat.R;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

  private List<String> data;
  private Context mContext;

  public MessageAdapter(Context mContext, int layoutResId, @Nullable List<String> data) {
    super(layoutResId, data);
    this.data = data;
    this.mContext = mContext;
  }

  @Override
  protected void convert(BaseViewHolder holder, String text) {
    holder.setText(R.id.tv_text, text);
    holder.addOnClickListener(R.id.ll_delete);
  }
}
