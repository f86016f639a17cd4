// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout): called on a pull down at the top.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Called when the user pulls down at the top of the content.
 */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
