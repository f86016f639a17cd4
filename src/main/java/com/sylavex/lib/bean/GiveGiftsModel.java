/*
 * An item for PageGridView. The grid calls getItemView to build the cell, and the gift's selected
 * flag is read at that moment.
 */
package com.sylavex.lib.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavex.lib.util.ImageloaderUtil;
import com.sylavex.penguin.R;
import com.wihaohao.PageGridView;

/**
 * One cell of the gift grid: icon and name of a gift, highlighted when it is the selected one.
 */
public class GiveGiftsModel implements PageGridView.ItemModel {

    private Context mContext;
    private GiftsInfo mGiftsInfo;

    public GiveGiftsModel(Context context, GiftsInfo giftsInfo) {
        this.mContext = context;
        this.mGiftsInfo = giftsInfo;
    }

    @Override
    public View getItemView(ViewGroup parent) {
        // A new view is inflated on every call, so the highlight changes only when the grid asks
        // for the view again.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_give_gifts, parent, false);
        ImageloaderUtil.load(view.findViewById(R.id.img_gifts_icon), mGiftsInfo.getIcon());
        ((TextView) view.findViewById(R.id.tv_gifts_name)).setText(mGiftsInfo.getName());
        // The background is the only place the selected flag shows; the model keeps no state of
        // its own besides the gift.
        view.setBackgroundResource(mGiftsInfo.isSelected() ? R.drawable.lib_gift_selected : R.drawable.lib_gift_normal);
        return view;
    }
}
