package com.project.haocai.voicechat.module.mine.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.home.recommend.activity.MaleUserDetailActivity;
import com.project.haocai.voicechat.server.User;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.List;
import java.util.Map;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RelatedUserActivityTest extends AppTestBase {

    @Test
    public void whoLikesMeRowLikesBackAndTurnsMutual() {
        User me = login("13800000003", "1");
        try {
            RecyclerView rv = open("谁喜欢我", "2");
            assertEquals("阿杰", text(rv, 0, R.id.tv_nick_name));
            assertEquals("周末爱爬山", text(rv, 0, R.id.tv_user_short_desc));
            assertEquals(R.drawable.img_like_other, icon(rv, 0));
            // Liking back the first row sends a request, and once it completes the icon switches
            // to the mutual one.
            cell(rv, 0, R.id.img_like_other).performClick();
            waitForRequests();
            assertEquals(R.drawable.img_like_each_other, icon(rv, 0));
        } finally {
            // Takes back the like the tap added, so the shared user is left as it was.
            me.likes.remove(8);
        }
    }

    @Test
    public void afterLoadMoreAnUnlikeReloadsPageOne() {
        User me = login("13800000012", "2");
        // Eleven liked users make one full page of ten, plus one more on page two.
        me.likes.clear();
        for (int id = 1; id <= 11; id++) {
            me.likes.add(id);
        }
        try {
            RecyclerView rv = open("我喜欢谁", "1");
            assertEquals(10, rv.getAdapter().getItemCount());
            assertEquals(R.drawable.img_cancel_like, icon(rv, 0));
            SmartRefreshLayout refresh = ((android.app.Activity) rv.getContext()).findViewById(R.id.smart_refresh);
            refresh.autoLoadMore();
            waitForRequests();
            // Load-more appends the eleventh user.
            assertEquals(11, rv.getAdapter().getItemCount());

            cell(rv, 0, R.id.img_like_other).performClick();
            waitForRequests();
            List<Map<String, String>> asked = server.getRequests("/v1/user/getRelatedUserList");
            // After the unlike, the list reloads from page 1 instead of keeping the appended page,
            // so ten rows remain and a different user heads the list.
            assertEquals("1", asked.get(asked.size() - 1).get("page"));
            assertEquals(10, rv.getAdapter().getItemCount());
            assertEquals("小林", text(rv, 0, R.id.tv_nick_name));

            cell(rv, 0, R.id.img_icon).performClick();
            Intent profile = waitForStarted();
            assertEquals(MaleUserDetailActivity.class.getName(), profile.getComponent().getClassName());
            // Tapping the avatar opens the profile of the new first row, user 10.
            assertEquals(10, profile.getIntExtra("userId", 0));

            refresh.autoRefresh();
            waitForRequests();
            asked = server.getRequests("/v1/user/getRelatedUserList");
            // A pull refresh also asks for page 1.
            assertEquals("1", asked.get(asked.size() - 1).get("page"));
        } finally {
            me.likes.clear();
        }
    }

    /** Opens the list with the extras MineFragment passes. */
    private RecyclerView open(String title, String type) {
        // Waits for the first list request, then checks that the title extra is shown before
        // returning the list.
        RelatedUserActivity a = launch(RelatedUserActivity.class,
                new Intent().putExtra("topTitle", title).putExtra("type", type));
        waitForRequests();
        assertEquals(title, ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        return a.findViewById(R.id.rv_related_user);
    }

    private int icon(RecyclerView rv, int position) {
        // Returns the resource id the like icon's drawable was created from.
        return shadowOf(((ImageView) cell(rv, position, R.id.img_like_other)).getDrawable()).getCreatedFromResId();
    }

    private String text(RecyclerView rv, int position, int id) {
        return ((TextView) cell(rv, position, id)).getText().toString();
    }

    private View cell(RecyclerView rv, int position, int id) {
        // The position must be laid out, or findViewHolderForAdapterPosition returns null.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }
}
