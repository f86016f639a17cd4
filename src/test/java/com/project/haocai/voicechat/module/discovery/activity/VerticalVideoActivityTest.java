/*
 * Tests the full-screen vertical video player reached from the discovery tab's video grid. open
 * logs in, taps a grid cell, launches VerticalVideoActivity from the intent that tap started, and
 * waits for a video URL. The playing page is found by searching the pager's view tree for the
 * video view, and swipes are synthesized as touch events. VIP and diamond checks are read from
 * dialog fragments with an empty tag, and calls from AVChatKit's recorded last call.
 */
package com.project.haocai.voicechat.module.discovery.activity;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.netease.nim.avchatkit.AVChatKit;
import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.main.MainActivity;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.project.haocai.voicechat.server.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VerticalVideoActivityTest extends AppTestBase {

    /**
     * Set by open, then used by every helper below.
     */
    private VerticalVideoActivity mPlayer;

    @Test
    public void playsTappedVideoSwipesReportsAndCloses() {
        open("13800000009", "2", 0);
        // Cell 0 starts video v7 from the server.
        assertEquals(server.getBaseUrl() + "/static/v7.mp4", playingUrl());
        assertEquals("小雨", ((TextView) playingPage().findViewById(R.id.tv_name)).getText().toString());
        View pager = mPlayer.findViewById(R.id.verticalviewpager);
        swipeUp(pager);
        // Robolectric draws no frames: run the pager's per-frame scroll step as drawing would.
        waitUntil(() -> {
            // Each round moves the clock about one frame, 16 ms, before the scroll step.
            advance(16);
            pager.computeScroll();
            // Done once the player has been handed the next video's URL.
            return (server.getBaseUrl() + "/static/v10.mp4").equals(playingUrl());
        });
        assertEquals("糖糖", ((TextView) playingPage().findViewById(R.id.tv_name)).getText().toString());

        mPlayer.findViewById(R.id.iv_report).performClick();
        // The report dialog's button starts ReportActivity with the playing user's account.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_report).performClick();
        Intent report = waitForStarted();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("vc_u2", report.getStringExtra("yunxinAccid"));
        mPlayer.findViewById(R.id.iv_back).performClick();
        assertTrue(mPlayer.isFinishing());
    }

    @Test
    public void openedOnTheLastVideoAsksForTheNextPage() {
        open("13800000009", "2", 4);
        // Opening on index 4, the last of five, makes the player ask for page 2. The server has
        // nothing more, so a no-more-data toast appears.
        waitUntil(() -> "无更多数据了".equals(latestToast()));
        List<Map<String, String>> requests = server.getRequests("/v1/action/getList");
        assertEquals("2", requests.get(requests.size() - 1).get("page"));
    }

    @Test
    public void avatarWithoutVipShowsTheVipPrompt() {
        // This user is not VIP in the server data, so tapping the avatar shows the VIP dialog.
        open("13800000002", "1", 0);
        playingPage().findViewById(R.id.iv_head).performClick();
        // The dialog fragment is added with an empty tag, which is how the test finds it.
        waitUntil(() -> mPlayer.getFragmentManager().findFragmentByTag("") != null);
        DialogFragment dialog = (DialogFragment) mPlayer.getFragmentManager().findFragmentByTag("");
        assertEquals("请购买VIP，解锁视频功能", ((TextView) dialog.getDialog().findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void vipOpensProfileAndCalls() {
        open("13800000008", "2", 0);
        playingPage().findViewById(R.id.iv_head).performClick();
        Intent profile = waitForStarted();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(1, profile.getIntExtra("userId", 0));
        playingPage().findViewById(R.id.img_yuyin).performClick();
        // The voice button must reach AVChatKit with the playing user's account and name at the
        // start of the recorded call.
        waitUntil(() -> "vc_u1,小雨,1,1".equals(AVChatKit.getLastCall()));
    }

    @Test
    public void vipWithoutDiamondsGetsTheVoiceRightPrompt() {
        User me = login("13900000071", "2");
        // The user is made VIP on the server before the app loads anything. open is then given a
        // null phone so it skips its own login.
        me.isVip = 1;
        open(null, null, 0);
        // The test relies on this new user having no diamonds, so the voice button shows the
        // top-up prompt.
        playingPage().findViewById(R.id.img_yuyin).performClick();
        waitUntil(() -> mPlayer.getFragmentManager().findFragmentByTag("") != null);
        DialogFragment dialog = (DialogFragment) mPlayer.getFragmentManager().findFragmentByTag("");
        assertEquals("钻石不足，请充值", ((TextView) dialog.getDialog().findViewById(R.id.tv_message)).getText().toString());
    }

    /** Logs in (unless phone is null), taps the grid cell on the discovery tab and opens what it starts. */
    private void open(String phone, String sex, int position) {
        if (phone != null) {
            login(phone, sex);
        }
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_tab_discovery).performClick();
        RecyclerView[] rv = new RecyclerView[1];
        // The video grid holds five cells on its first page.
        waitUntil(() -> (rv[0] = main.findViewById(R.id.rv_videos)) != null && rv[0].getAdapter() != null
                && rv[0].getAdapter().getItemCount() == 5);
        rv[0].scrollToPosition(position);
        // Scrolls first, because only laid-out positions have a holder to click.
        waitUntil(() -> rv[0].findViewHolderForAdapterPosition(position) != null);
        rv[0].findViewHolderForAdapterPosition(position).itemView.performClick();
        // Robolectric records started activities without creating them, so the started intent is
        // launched by hand.
        mPlayer = launch(VerticalVideoActivity.class, waitForStarted());
        // Waits until the player has been handed a URL.
        waitUntil(() -> playingUrl() != null);
    }

    /** The page that holds the player. */
    private View playingPage() {
        // The view two levels above the IjkVideoView is taken as the page that holds the name,
        // avatar and call views.
        return (View) find(mPlayer.findViewById(R.id.verticalviewpager), IjkVideoView.class).getParent().getParent();
    }

    /** The URL the player was last given. */
    private String playingUrl() {
        VideoView video = find(mPlayer.findViewById(R.id.verticalviewpager), VideoView.class);
        // Null until a VideoView exists. Otherwise the shadow reports the last URI set on it.
        return video == null ? null : shadowOf(video).getVideoURIString();
    }

    /**
     * Depth-first search that returns the first view of the class, the root included, or null if
     * there is none.
     */
    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        // The loop condition also covers views that are not groups, which have no children to
        // visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void swipeUp(View pager) {
        // All events share one down time so the pager reads them as a single gesture.
        long t = SystemClock.uptimeMillis();
        float x = pager.getWidth() / 2f;
        float bottom = pager.getHeight() * 0.8f;
        // The finger goes down at 80% of the height.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bottom, 0));
        // Five moves, 10 ms apart, each 12% of the height higher, reach 20% (0.8 - 5 x 0.12). That
        // makes a fast upward drag of 60% of the height.
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, bottom - i * pager.getHeight() * 0.12f, 0));
        }
        // Lifting at 20% after 60 ms ends the fling that moves the pager to the next page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, pager.getHeight() * 0.2f, 0));
    }
}
