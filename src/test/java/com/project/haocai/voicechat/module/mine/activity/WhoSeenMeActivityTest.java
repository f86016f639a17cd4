/*
 * Checks the who-viewed-me grid. Viewers seeded on the server-side user fill a three-column grid
 * whose first cell shows the view count from the extras. A viewer's heart likes them, their avatar
 * opens their profile, and load-more and refresh page through the viewers. A second test checks
 * that a failed like or a failed load-more changes nothing and that the next try repeats the same
 * request.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.project.haocai.voicechat.server.User;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.List;
import java.util.Map;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WhoSeenMeActivityTest extends AppTestBase {

    @Test
    public void gridLikesOpensProfilePagesAndCloses() {
        User me = login("13800000010", "2");
        // Seeds ids 1 to 9 plus 11 and 12: eleven viewers, without id 10.
        me.viewers.clear();
        for (int id = 1; id <= 9; id++) {
            me.viewers.add(id);
        }
        me.viewers.addAll(java.util.Arrays.asList(11, 12));
        // Viewer 1 starts unliked, so the heart shows the not-liked icon.
        me.likes.remove(1);
        try {
            WhoSeenMeActivity a = launch(WhoSeenMeActivity.class, new Intent()
                    .putExtra("userIcon", server.getBaseUrl() + "/static/u10.png").putExtra("viewNum", "11"));
            RecyclerView rv = a.findViewById(R.id.rv_my_foot_print);
            waitForRequests();
            // Eleven items: the count cell at position 0 plus a first page of ten viewers, so
            // viewer 1 sits at position 1.
            assertEquals(11, rv.getAdapter().getItemCount());
            assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
            assertEquals("11", ((TextView) cell(rv, 0, R.id.tv_call_num)).getText().toString());
            assertEquals("小雨", ((TextView) cell(rv, 1, R.id.tv_name)).getText().toString());
            assertEquals(R.drawable.img_user_like, heart(rv));

            cell(rv, 1, R.id.img_foot_print_add_like).performClick();
            waitForRequests();
            // The like request carries status 1, and the server records the like on viewer 1.
            assertEquals("1", lastRequest("/v1/ta/like").get("status"));
            assertTrue(me.likes.contains(1));
            assertEquals(R.drawable.img_user_liked, heart(rv));

            cell(rv, 1, R.id.img_icon).performClick();
            Intent profile = waitForStarted();
            assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
            assertEquals(1, profile.getIntExtra("userId", 0));

            SmartRefreshLayout refresh = a.findViewById(R.id.smart_refresh);
            refresh.autoLoadMore();
            waitForRequests();
            // Load-more appends the eleventh viewer: 12 items.
            assertEquals(12, rv.getAdapter().getItemCount());
            refresh.autoRefresh();
            waitForRequests();
            // Refresh drops the second page and goes back to ten viewers plus the count cell.
            assertEquals(11, rv.getAdapter().getItemCount());

            a.findViewById(R.id.ll_return).performClick();
            assertTrue(a.isFinishing());
        } finally {
            // The seeded viewers and the new like are removed even on failure, because the user is
            // shared between tests.
            me.viewers.clear();
            me.likes.remove(1);
        }
    }

    @Test
    public void failedLikeAndLoadMoreChangeNothing() {
        User me = login("13900017201", "2");
        // Eleven viewers, so a second page exists.
        for (int id = 1; id <= 11; id++) {
            me.viewers.add(id);
        }
        WhoSeenMeActivity a = launch(WhoSeenMeActivity.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.rv_my_foot_print);
        waitForRequests();
        // The first like fails. The second tap must send it again and succeed, leaving exactly one
        // like.
        server.failNext("/v1/ta/like");
        cell(rv, 1, R.id.img_foot_print_add_like).performClick();
        waitForRequests();
        cell(rv, 1, R.id.img_foot_print_add_like).performClick();
        waitForRequests();
        assertEquals("[1]", "" + me.likes);

        SmartRefreshLayout refresh = a.findViewById(R.id.smart_refresh);
        // After a failed load-more, the retry must ask for page 2 again and append only the one
        // remaining row.
        server.failNext("/v1/user/getRelatedUserList");
        refresh.autoLoadMore();
        waitForRequests();
        refresh.autoLoadMore();
        waitForRequests();
        List<Map<String, String>> asked = server.getRequests("/v1/user/getRelatedUserList");
        assertEquals("2", asked.get(asked.size() - 1).get("page"));
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    private int heart(RecyclerView rv) {
        // Returns the resource id of the heart drawable on viewer 1's cell.
        return shadowOf(((ImageView) cell(rv, 1, R.id.img_foot_print_add_like)).getDrawable()).getCreatedFromResId();
    }

    private View cell(RecyclerView rv, int position, int id) {
        // The position must be laid out, or findViewHolderForAdapterPosition returns null.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }
}
