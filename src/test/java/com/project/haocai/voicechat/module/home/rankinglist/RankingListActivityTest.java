/*
 * Checks the ranking list screen, whose list holds the top three in its first child and numbered
 * rows after it. The test reads header and row texts and checks how rows differ between women and
 * men. It also checks that avatars open the profile screen matching each user's sex, and that the
 * heart sends a like. `screen` is set by each test before the `row` and `heart` helpers read from
 * it.
 */
package com.project.haocai.voicechat.module.home.rankinglist;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.home.recommend.activity.MaleUserDetailActivity;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.project.haocai.voicechat.server.User;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h2000dp")
public class RankingListActivityTest extends AppTestBase {

    private RankingListActivity screen;

    /**
     * Waits until more than six children are attached, then scans from child 1. Child 0 is the
     * header holding the top three. A missing name fails with an AssertionError carrying that
     * name.
     */
    private View row(String name) {
        RecyclerView list = screen.findViewById(R.id.rv_ranking_list);
        waitUntil(() -> list.getChildCount() > 6);
        for (int i = 1; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_nick_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Returns the drawable resource id of 可可's heart icon. Each call looks the row up again, so it
     * reflects rebinding after a click.
     */
    private int heart() {
        return shadowOf(((ImageView) row("可可").findViewById(R.id.img_ranking_love)).getDrawable()).getCreatedFromResId();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void topThreeInHeaderThenNumberedRowsBySex() {
        login("13800000001", "1");
        screen = launch(RankingListActivity.class, new Intent());
        View woman = row("可可");
        RecyclerView list = screen.findViewById(R.id.rv_ranking_list);
        // `findViewById` on the whole list reaches into the header child, which holds the
        // top-three views.
        assertEquals("安然", text(list, R.id.tv_rank_first_name));
        assertTrue(text(list, R.id.tv_rank_third_value).matches("豪气值:\\d+"));
        // The first numbered row shows 4, because places one to three sit in the header.
        assertEquals("4", text(list.getChildAt(1), R.id.tv_order));
        assertEquals("魅力值:2300", text(woman, R.id.tv_ranking_num));
        assertEquals(" 30钻石/分钟", text(woman, R.id.tv_diamond_num));
        assertEquals(View.VISIBLE, woman.findViewById(R.id.img_ranking_love).getVisibility());
        View man = row("老周");
        assertEquals("豪气值:2600", text(man, R.id.tv_ranking_num));
        assertEquals(View.GONE, man.findViewById(R.id.tv_diamond_num).getVisibility());
        assertEquals(View.GONE, man.findViewById(R.id.img_ranking_love).getVisibility());
    }

    @Test
    public void avatarOpensProfileBySexAndHeartLikes() {
        User me = login("13705050032", "2");
        screen = launch(RankingListActivity.class, new Intent());
        row("可可").findViewById(R.id.img_icon).performClick();
        Intent profile = waitForStarted();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("6 可可 vc_u6", profile.getIntExtra("userId", 0) + " " + profile.getStringExtra("userName")
                + " " + profile.getStringExtra("userAccid"));
        // The third-place header avatar belongs to a man here, so it starts
        // MaleUserDetailActivity.
        screen.findViewById(R.id.img_rank_third_icon).performClick();
        assertEquals(MaleUserDetailActivity.class.getName(), waitForStarted().getComponent().getClassName());

        assertEquals(R.drawable.img_ranking_nolove, heart());
        row("可可").findViewById(R.id.img_ranking_love).performClick();
        // Polls until the heart switches to the liked drawable. Then the server user returned by
        // login must list user 6 among its likes.
        waitUntil(() -> heart() == R.drawable.img_ranking_love);
        assertTrue(me.likes.contains(6));
    }
}
