/*
 * Grid layout manager with vertical scrolling turned off.
 */
package com.project.haocai.voicechat.module.discovery.helper;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that does not scroll by itself, so inside a form (or a scroll view) it is measured to
 * its full height and shows every row.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * With this false the RecyclerView cannot scroll its own rows, so scrolling is left to the
     * container around it.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
