/*
 * Adapter for the picked-image grid. getItemCount and getItemViewType derive the trailing add cell
 * from the list size and mSelectMax, and onBindViewHolder reuses one layout for both cell kinds by
 * toggling which child is visible. Taps go to the two listener interfaces: the add listener comes
 * in the constructor, the item listener through a setter.
 */
package com.project.haocai.voicechat.module.discovery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.project.haocai.voicechat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked images followed by one "add" cell, shown while fewer than selectMax images are
 * picked. The add cell calls onAddPicClick; a picked image calls onItemClick with its position in
 * the list.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * View-type tags returned by getItemViewType; one layout serves both, so onCreateViewHolder
     * ignores them.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;
    private Context mContext;
    private List<LocalMedia> mList = new ArrayList<>();
    /**
     * Upper bound on picked images; at this count the add cell disappears.
     */
    private int mSelectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Called when the add cell is tapped.
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    /**
     * Called when a picked image is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
        mContext = context;
        mOnAddPicClickListener = onAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        mSelectMax = selectMax;
    }

    /**
     * Keeps the given list itself, so later changes to it show after notifyDataSetChanged.
     */
    public void setList(List<LocalMedia> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add cell while below the limit: with mSelectMax 9, 3 images give
        // 4 items and 9 images give 9.
        return mList.size() < mSelectMax ? mList.size() + 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell is the slot just past the last image; when the list is full no position
        // reaches mList.size(), so every cell is a picture.
        return position == mList.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Both visibilities and the click listener are set on every bind, because a recycled
        // holder may have shown the other kind before.
        if (getItemViewType(position) == TYPE_ADD) {
            holder.mImg.setVisibility(View.GONE);
            holder.mTvAdd.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
        } else {
            holder.mTvAdd.setVisibility(View.GONE);
            holder.mImg.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mList.get(position).getPath()).into(holder.mImg);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is read at tap time, so it follows inserts and removals
                        // made after this bind.
                        mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                    }
                }
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTvAdd;

        ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            mTvAdd = view.findViewById(R.id.tv_add);
        }
    }
}
