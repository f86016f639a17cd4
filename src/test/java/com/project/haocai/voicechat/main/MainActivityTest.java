/*
 * Checks MainActivity's bottom tabs and the home top bar against the in-process server. Each test
 * logs a user in, launches the activity, then clicks views and waits for server answers, toasts or
 * started intents. The home fragment is taken as the first fragment in the manager. Changes to a
 * server user's fields show that the mine tab reloads each time it is shown, and that
 * certification routes by the user's anchor state.
 */
package com.project.haocai.voicechat.main;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.home.rankinglist.RankingListActivity;
import com.project.haocai.voicechat.module.initial.HostActivity;
import com.project.haocai.voicechat.server.User;
import com.sylavex.lib.UserInfoManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    private MainActivity main;

    /**
     * Finds a view inside the first added fragment, which these tests treat as the home tab.
     */
    private View home(int id) {
        return main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(id);
    }

    /**
     * Class name of the next activity the app starts, waiting until one appears.
     */
    private String started() {
        return waitForStarted().getComponent().getClassName();
    }

    @Test
    public void tabsShowOneFragmentAndMineRefreshesWhenShown() {
        User me = login("13705050030", "2");
        main = launch(MainActivity.class, new Intent());
        TextView name = main.findViewById(R.id.mine_nikename);
        // The mine tab's first load must show the server's current name.
        waitUntil(() -> me.name.equals(name.getText().toString()));
        // The name is changed on the server after the first load. Reselecting the mine tab must
        // then show the new name, which proves it reloads whenever it is shown.
        me.name = "改过的名字";
        main.findViewById(R.id.tv_tab_mine).performClick();
        waitUntil(() -> "改过的名字".equals(name.getText().toString()));
        // Fragments are in the order they were added. The checks below show index 0 is home, 1 is
        // discovery and 2 is mine.
        Fragment[] tabs = main.getSupportFragmentManager().getFragments().toArray(new Fragment[0]);
        assertTrue(tabs[0].isHidden() && tabs[1].isHidden() && !tabs[2].isHidden());
        main.findViewById(R.id.tv_tab_discovery).performClick();
        waitUntil(() -> !tabs[1].isHidden() && tabs[2].isHidden());
        // Discovery's own rank entry, which has the same id, is hidden, while home's stays
        // visible.
        assertEquals(View.GONE, tabs[1].getView().findViewById(R.id.ll_top_tab_rank).getVisibility());
        assertEquals(View.VISIBLE, home(R.id.ll_top_tab_rank).getVisibility());
    }

    @Test
    public void topTabMovesPagerAndHighlightAndRankOpensList() {
        login("13800000008", "2");
        main = launch(MainActivity.class, new Intent());
        TextView first = (TextView) home(R.id.tab);
        TextView second = (TextView) home(R.id.tab1);
        assertEquals("附近", second.getText().toString());
        // A top-tab click takes effect at once, with no waiting. It moves the pager to that tab's
        // index and styles the tab pink and bold, while the other tab turns white and normal.
        second.performClick();
        assertEquals(1, ((ViewPager) home(R.id.vp)).getCurrentItem());
        assertEquals(ContextCompat.getColor(app, R.color.color_pink), second.getCurrentTextColor());
        assertEquals(Typeface.BOLD, second.getTypeface().getStyle());
        assertEquals(Typeface.NORMAL, first.getTypeface().getStyle());
        assertEquals(ContextCompat.getColor(app, R.color.white), first.getCurrentTextColor());
        first.performClick();
        assertEquals(0, ((ViewPager) home(R.id.vp)).getCurrentItem());
        assertEquals(ContextCompat.getColor(app, R.color.color_pink), first.getCurrentTextColor());
        home(R.id.ll_top_tab_rank).performClick();
        // The rank entry starts the ranking list screen.
        assertEquals(RankingListActivity.class.getName(), started());
    }

    @Test
    public void certificationRefusesMenAndAnchors() {
        // A sex "2" user is told that male anchors are not supported, so this app treats "2" as
        // men.
        login("13800000008", "2");
        main = launch(MainActivity.class, new Intent());
        home(R.id.ll_top_tab_certification).performClick();
        waitUntil(() -> "暂不支持男主播".equals(latestToast()));
        // Logging in again mid-test replaces the stored session. This "1" user is already an
        // anchor in the server data, so certification is refused.
        login("13800000001", "1");
        home(R.id.ll_top_tab_certification).performClick();
        waitUntil(() -> "已经是主播啦，无需再认证".equals(latestToast()));
    }

    @Test
    public void certificationOpensHostScreenByAnchorState() {
        User me = login("13705050031", "1");
        main = launch(MainActivity.class, new Intent());
        // With isAnchor 2, HostActivity opens and the stored certification state becomes "7".
        me.isAnchor = 2;
        home(R.id.ll_top_tab_certification).performClick();
        assertEquals(HostActivity.class.getName(), started());
        assertEquals("7", UserInfoManager.getHostCertificationState());
        // With isAnchor 0, HostActivity still opens, but the state is empty. The stored state
        // therefore follows the server on every click.
        me.isAnchor = 0;
        home(R.id.ll_top_tab_certification).performClick();
        assertEquals(HostActivity.class.getName(), started());
        assertEquals("", UserInfoManager.getHostCertificationState());
    }
}
