// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout): pulling down at the top refreshes, pulling up at the end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A frame around one content view. A pull down while the content cannot scroll further up calls
 * onRefresh; a pull up while it cannot scroll further down calls onLoadMore. The content follows
 * the finger at half speed and springs back on release; nothing else is drawn.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int mTouchSlop;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private float mDownY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** Stand-in for the user's pull down: calls the refresh listener now. */
    public void autoRefresh() {
        // SmartRefreshLayout's autoRefresh returns a boolean and first animates the header open;
        // here it returns nothing and the listener runs at once.
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    /** Stand-in for the user's pull up: calls the load-more listener now. */
    public void autoLoadMore() {
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    /** No indicator is shown, so there is nothing to hide. */
    @Override
    public void finishRefresh() {
    }

    /** No indicator is shown, so there is nothing to hide. */
    @Override
    public void finishLoadMore() {
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canPull(float dy) {
        View content = content();
        return content != null && (dy > mTouchSlop && !content.canScrollVertically(-1)
                || dy < -mTouchSlop && !content.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            mDragging = canPull(ev.getY() - mDownY);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    mDragging = canPull(dy);
                }
                if (mDragging && content != null) {
                    content.setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                if (mDragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // No refreshing state is kept, so each release past three touch slops calls
                    // the listener again, even before finishRefresh; SmartRefreshLayout instead
                    // triggers at the header height and ignores pulls while a refresh runs.
                    if (dy > 3 * mTouchSlop) {
                        autoRefresh();
                    } else if (dy < -3 * mTouchSlop) {
                        autoLoadMore();
                    }
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
