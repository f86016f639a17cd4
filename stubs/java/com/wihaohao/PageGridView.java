// Stand-in for PageGridView (com.wihaohao): a paged grid of 8 items a page (4 columns x 2 rows), one page shown at a time.
package com.wihaohao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the current page of the data as two rows of four cells; each model builds its own cell.
 * A horizontal fling turns the page. Clicks report the item's index in the whole list.
 */
public class PageGridView<T extends PageGridView.ItemModel> extends LinearLayout {

    private static final int COLUMNS = 4;
    private static final int PAGE_SIZE = 8;

    private List<T> mData = new ArrayList<>();
    private int mPage;
    private OnItemClickListener mOnItemClickListener;
    private final GestureDetector mGestureDetector;

    public PageGridView(Context context) {
        this(context, null);
    }

    public PageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) <= Math.abs(vy)) {
                    return false;
                }
                setCurrentItem(vx < 0 ? mPage + 1 : mPage - 1);
                return true;
            }
        });
    }

    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        showPage(Math.min(mPage, pageCount() - 1));
    }

    /** Shows the given page (0-based); out-of-range pages are ignored. */
    public void setCurrentItem(int page) {
        if (page >= 0 && page < pageCount()) {
            showPage(page);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private int pageCount() {
        return Math.max(1, (mData.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    private void showPage(int page) {
        mPage = page;
        removeAllViews();
        for (int row = 0; row < PAGE_SIZE / COLUMNS; row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            for (int column = 0; column < COLUMNS; column++) {
                final int index = page * PAGE_SIZE + row * COLUMNS + column;
                View cell = index < mData.size() ? mData.get(index).getItemView(rowLayout) : new View(getContext());
                if (cell.getParent() != null) {
                    // A model may hand back the view it built for an earlier page.
                    ((ViewGroup) cell.getParent()).removeView(cell);
                }
                if (index < mData.size()) {
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(index);
                            }
                        }
                    });
                }
                rowLayout.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** A grid item that builds its own cell view. */
    public interface ItemModel {
        View getItemView(ViewGroup parent);
    }

    /** Reports a tapped item by its index in the whole list. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
