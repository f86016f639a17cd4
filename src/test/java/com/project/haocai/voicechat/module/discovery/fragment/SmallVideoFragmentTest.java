/*
 * Checks the discovery tab's two-column video grid: its layout, bound names and titles, paging
 * through SmartRefreshLayout, the retry after a failed load-more, and what a cell tap hands to the
 * player. The requests the fragment sends are read back from the server's record of list calls.
 */
package com.project.haocai.voicechat.module.discovery.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.main.MainActivity;
import com.project.haocai.voicechat.module.discovery.activity.VerticalVideoActivity;
import com.project.haocai.voicechat.module.discovery.bean.DynamicListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class SmallVideoFragmentTest extends AppTestBase {

    private RecyclerView mRv;

    @Test
    public void gridShowsVideosPagesAndOpensThePlayer() {
        login("13800000009", "2");
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_tab_discovery).performClick();
        // The grid is found as soon as it exists; its items are checked after the tab switch.
        waitUntil(() -> (mRv = main.findViewById(R.id.rv_videos)) != null);
        View tabs = mRv;
        // Climbs parents from the grid until one contains tab1, the top tab clicked below.
        while (tabs.findViewById(R.id.tab1) == null) {
            tabs = (View) tabs.getParent();
        }
        tabs.findViewById(R.id.tab1).performClick();
        // Needs all five items and cell 1 laid out before the layout checks.
        waitUntil(() -> mRv.getAdapter() != null && mRv.getAdapter().getItemCount() == 5 && cell(1) != null);

        assertEquals(2, ((GridLayoutManager) mRv.getLayoutManager()).getSpanCount());
        // Two spans and equal tops put cells 0 and 1 side by side in one row.
        assertEquals(cell(0).getTop(), cell(1).getTop());
        assertEquals("小雨", ((TextView) cell(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("唱首歌给你听", ((TextView) cell(0).findViewById(R.id.tv_title)).getText().toString());

        SmartRefreshLayout refresh = (SmartRefreshLayout) mRv.getParent();
        refresh.autoLoadMore();
        // Load-more asks for page 2, and refresh goes back to page 1, always with type video.
        waitUntil(() -> "2".equals(lastListRequest().get("page")));
        refresh.autoRefresh();
        waitUntil(() -> "1".equals(lastListRequest().get("page")));
        assertEquals("video", lastListRequest().get("type"));
        server.failNext("/v1/action/getList"); // a failed load-more asks for the same page again
        refresh.autoLoadMore();
        // Lets the failing call, and anything it triggers, finish before the next load-more.
        waitForRequests();
        refresh.autoLoadMore();
        waitForRequests();
        // After the failure and the retry, the last request is still page 2, not 3.
        assertEquals("2", lastListRequest().get("page"));

        cell(1).performClick();
        Intent player = waitForStarted();
        assertEquals(VerticalVideoActivity.class.getName(), player.getComponent().getClassName());
        // The intent carries the tapped index, a page value of 2 at this point, and the grid's
        // items as the serializable "urllist".
        assertEquals(1, player.getIntExtra("position", -1));
        assertEquals(2, player.getIntExtra("page", 1));
        // Unchecked cast of the serializable extra to the item list.
        List<DynamicListBean> list = (List<DynamicListBean>) player.getSerializableExtra("urllist");
        assertEquals(5, list.size());
        assertEquals("vc_u2", list.get(1).getYunxinAccid());
    }

    private View cell(int position) {
        // Returns null when the position is not laid out, so it can serve inside waitUntil
        // conditions.
        RecyclerView.ViewHolder holder = mRv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private Map<String, String> lastListRequest() {
        // Fetched once, so size and index refer to the same list of list requests.
        List<Map<String, String>> requests = server.getRequests("/v1/action/getList");
        return requests.get(requests.size() - 1);
    }
}
