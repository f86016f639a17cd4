// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout): the layout as the listeners see it.
package com.scwang.smartrefresh.layout.api;

/**
 * Ends a refresh or a load-more started by a pull.
 */
public interface RefreshLayout {

    /**
     * Returns nothing here, while SmartRefreshLayout's finishRefresh and finishLoadMore return the
     * layout so calls can be chained.
     */
    void finishRefresh();

    void finishLoadMore();
}
