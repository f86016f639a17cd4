/*
 * Exercises the discovery tab's image feed: rows bound from server data, the nine-image grid, taps
 * on images and avatars, paging and refresh, and the city fallback. The test waits for the adapter
 * to hold the first page of 10 rows and reads rows through their view holders. It then drives
 * SmartRefreshLayout and checks the page and type sent in the recorded list requests.
 */
package com.project.haocai.voicechat.module.discovery;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.main.MainActivity;
import com.project.haocai.voicechat.module.discovery.adapter.DynamicAdapter;
import com.project.haocai.voicechat.module.discovery.bean.DynamicListBean;
import com.project.haocai.voicechat.module.home.recommend.activity.MaleUserDetailActivity;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sylavex.lib.util.DataAnalysisUtil;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class DynamicFragmentTest extends AppTestBase {

    /**
     * Kept as a field because the waitUntil lambda assigns it, which a local variable would not
     * allow.
     */
    private RecyclerView mRv;

    @Test
    public void feedShowsRowsPagesAndOpensProfilesAndImages() {
        login("13800000002", "1");
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_tab_discovery).performClick();
        // 10 items is the first page.
        waitUntil(() -> (mRv = main.findViewById(R.id.rv_discovery)) != null && mRv.getAdapter() != null
                && mRv.getAdapter().getItemCount() == 10);

        View first = row(0);
        assertEquals("小雨", text(first, R.id.tv_nick_name));
        assertEquals("22", text(first, R.id.tv_age));
        assertEquals("今天的晚霞", text(first, R.id.tv_content));
        assertEquals("2024-05-20 18:30", text(first, R.id.tv_publishTime));
        assertEquals("杭州", text(first, R.id.tv_city));
        assertEquals(3, ((ViewGroup) first.findViewById(R.id.nineGrid)).getChildCount());
        // Row 1 has no text, so its content view is gone rather than empty.
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_content).getVisibility());
        // Row 2 fills all nine grid cells.
        assertEquals(9, ((ViewGroup) row(2).findViewById(R.id.nineGrid)).getChildCount());
        // Row 2 has no city, so the placeholder is shown instead.
        assertEquals("保密", text(row(2), R.id.tv_city));

        ((ViewGroup) row(0).findViewById(R.id.nineGrid)).getChildAt(1).performClick();
        // Tapping the second image of row 0 opens a view intent for that image's full URL on the
        // server.
        Intent viewer = waitForStarted();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(server.getBaseUrl() + "/static/a1_2.png", viewer.getDataString());
        row(0).findViewById(R.id.img_icon).performClick();
        Intent profile = waitForStarted();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the row's user id, here 1.
        assertEquals(1, profile.getIntExtra("userId", 0));
        row(4).findViewById(R.id.img_icon).performClick();
        // Row 4's user opens the male detail screen, so the profile screen chosen depends on the
        // row's user.
        assertEquals(MaleUserDetailActivity.class.getName(), waitForStarted().getComponent().getClassName());

        // The refresh layout is the list's direct parent.
        SmartRefreshLayout refresh = (SmartRefreshLayout) mRv.getParent();
        refresh.autoLoadMore();
        // Load-more appends one row (10 to 11) and asks for page 2.
        waitUntil(() -> mRv.getAdapter().getItemCount() == 11);
        assertEquals("2", lastListRequest().get("page"));
        refresh.autoRefresh();
        // Refresh replaces the list with page 1 again, bringing it back to 10 rows, and still asks
        // for type image.
        waitUntil(() -> mRv.getAdapter().getItemCount() == 10);
        assertEquals("1", lastListRequest().get("page"));
        assertEquals("image", lastListRequest().get("type"));

        // An entry whose city came as null shows the placeholder like an empty one.
        List<DynamicListBean> data = ((DynamicAdapter) mRv.getAdapter()).getData();
        // The replacement is parsed with the same JSON helper, so a literal null city reaches the
        // adapter unchanged.
        data.set(1, DataAnalysisUtil.jsonToArrayList("[{\"uname\":\"无城\",\"city\":null}]", DynamicListBean.class).get(0));
        mRv.getAdapter().notifyItemChanged(1);
        assertEquals("保密", text(row(1), R.id.tv_city));
    }

    /**
     * Scrolls so the row gets laid out, then waits for its holder; rows off screen have none.
     */
    private View row(int position) {
        mRv.scrollToPosition(position);
        waitUntil(() -> mRv.findViewHolderForAdapterPosition(position) != null);
        return mRv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Fetched once, so size and index refer to the same list of list requests.
     */
    private Map<String, String> lastListRequest() {
        List<Map<String, String>> requests = server.getRequests("/v1/action/getList");
        return requests.get(requests.size() - 1);
    }
}
