// Stand-in for NineGridImageView 1.0.x (com.jaeger.ninegridimageview): up to nine images in a three-column grid of square cells.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out one image view per data item (at most nine) in rows of three square cells. The views come
 * from the adapter, which also loads each image and hears taps.
 */
public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX = 9;
    private static final int COLUMNS = 3;

    private final int mGap;
    private NineGridImageViewAdapter<T> mAdapter;
    private List<T> mData = new ArrayList<>();

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is fixed at 4dp, and the layout's XML attributes are never read; the library
        // takes its gap, single-image size, show style and maximum count from attributes.
        mGap = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        mAdapter = adapter;
    }

    /**
     * Replaces the shown images; a null list shows none.
     */
    public void setImagesData(List<T> data) {
        removeAllViews();
        mData = data == null ? new ArrayList<T>() : data;
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < Math.min(MAX, mData.size()); i++) {
            final int index = i;
            ImageView imageView = mAdapter.generateImageView(getContext());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.onItemImageClick(getContext(), index, mData);
                }
            });
            addView(imageView);
            mAdapter.onDisplayImage(getContext(), imageView, mData.get(i));
        }
    }

    private int cellSize(int width) {
        return (width - getPaddingLeft() - getPaddingRight() - (COLUMNS - 1) * mGap) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(Math.max(cell, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mGap;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + mGap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + mGap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
