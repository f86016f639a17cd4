/*
 * Tests UserDetailActivity, the main user profile screen, against the test server. It covers the
 * profile, album, tags, gifts and posts, the empty-profile fallbacks, the like toggle, chat and
 * voice, the complaint sheet, and the gift panel's send, purchase, recharge and back paths. It
 * also defines static view helpers (`openGifts`, `cell`, `cells`, `texts`, `res`) that the other
 * profile and match tests import. `open` launches the screen and waits by reflection for both the
 * detail and account fields. Gift tests also wait for the panel's account refetch before they
 * choose a cell.
 */
package com.project.haocai.voicechat.module.home.recommend.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.opensource.svgaplayer.SVGAImageView;
import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.discovery.activity.ReportActivity;
import com.project.haocai.voicechat.server.User;
import com.sylavex.lib.ui.GiveGiftsView;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserDetailActivityTest extends AppTestBase {

    @Test
    public void showsProfileAlbumTagsGiftsAndPosts() {
        User yu = login("13800000001", "1"); // other tests' gifts change her numbers: start from the seed's
        yu.charmNum = 5200;
        yu.heroNum = 0;
        // After resetting her numbers, the test logs in as the viewing user.
        login("13800000008", "2");
        Activity a = open(1, "vc_u1");
        RecyclerView posts = a.findViewById(R.id.rv_user_dynamic);
        waitUntil(() -> posts.getChildCount() == 2 && ((ImageView) a.findViewById(R.id.img_user_icon)).getDrawable() != null);
        assertEquals("ID:1 小雨 语音聊天价格:(30钻石)/分钟   22 Lv.6 5200 0", texts(a.getWindow().getDecorView(), R.id.tv_user_id, R.id.tv_user_name,
                R.id.tv_voice_chat_cost, R.id.tv_user_age, R.id.tv_user_level, R.id.tv_charm_num, R.id.tv_hero_num));
        // View.VISIBLE is 0, so the OR equals VISIBLE only when both badges are visible. For
        // example, 0 | 8 gives GONE and fails.
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_is_anchor).getVisibility() | a.findViewById(R.id.img_user_vip).getVisibility());
        assertEquals(R.drawable.img_user_recommend_online, res(a, R.id.img_user_status));
        String u = server.getBaseUrl() + "/static/u1p";
        // Reads the banner's private image list. The three album URLs are expected in order.
        assertEquals(Arrays.asList(u + "1.png", u + "2.png", u + "3.png"), ReflectionHelpers.getField(a.findViewById(R.id.banner_user_album), "mImages"));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rv_user_tag)).getChildCount());
        RecyclerView gifts = a.findViewById(R.id.rv_user_gifts);
        assertEquals("么么哒", ((TextView) gifts.getChildAt(1).findViewById(R.id.tv_gift_name)).getText());
        assertEquals(View.VISIBLE, posts.getChildAt(0).findViewById(R.id.ll_img_three).getVisibility());
        assertEquals(View.VISIBLE, posts.getChildAt(1).findViewById(R.id.rl_video).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_user_empty_dynamic).getVisibility());
        ((RecyclerView) a.findViewById(R.id.rv_user_album)).getChildAt(1).performClick();
        Intent viewer = waitForStarted();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(u + "2.png", viewer.getDataString());
    }

    @Test
    public void newUserShowsCoverEmptySectionsAndOfflineMark() {
        login("13800000008", "2");
        // Logging in with a new phone creates a fresh server user with no album, tags, gifts or
        // posts. appStatus 3 is then shown with the offline mark.
        User ta = server.userForToken((String) server.login("13900006001", "1").get("token"));
        ta.appStatus = 3;
        Activity a = open(ta.id, ta.yunxinAccid);
        waitUntil(() -> a.findViewById(R.id.rl_user_empty_dynamic).getVisibility() == View.VISIBLE);
        // With no album, the banner shows only the cover picture.
        assertEquals(Arrays.asList(server.getBaseUrl() + ta.coverPic), ReflectionHelpers.getField(a.findViewById(R.id.banner_user_album), "mImages"));
        // Only GONE (8) has bit 8 set among VISIBLE (0), INVISIBLE (4) and GONE, so the AND equals
        // GONE only when all four sections are gone.
        assertEquals(View.GONE, a.findViewById(R.id.ll_user_album).getVisibility() & a.findViewById(R.id.ll_user_tags).getVisibility()
                & a.findViewById(R.id.ll_user_gifts).getVisibility() & a.findViewById(R.id.rv_user_dynamic).getVisibility());
        assertEquals(R.drawable.img_user_recommend_offline, res(a, R.id.img_user_status));
    }

    @Test
    public void likeFlipsAtOnceAndIsStored() {
        login("13800000008", "2").likes.remove(2);
        Activity a = open(2, "vc_u2");
        a.findViewById(R.id.img_isLike).performClick();
        // The icon changes before any server reply.
        assertEquals(R.drawable.img_user_liked, res(a, R.id.img_isLike));
        // lastLike gives "id status", so "2 1" is a like request for user 2 with status 1.
        waitUntil(() -> lastLike().equals("2 1"));
        Activity again = open(2, "vc_u2");
        assertEquals(R.drawable.img_user_liked, res(again, R.id.img_isLike));
        again.findViewById(R.id.img_isLike).performClick();
        assertEquals(R.drawable.img_user_like, res(again, R.id.img_isLike));
        // The second click sends status 2 for the same user.
        waitUntil(() -> lastLike().equals("2 2"));
    }

    @Test
    public void chatOpensSessionAndVoiceCalls() {
        login("13800000008", "2");
        Activity a = open(1, "vc_u1");
        a.findViewById(R.id.ll_text_chat).performClick();
        assertEquals("vc_u1", NimUIKit.getLastP2PAccount());
        a.findViewById(R.id.ll_voice_chat).performClick();
        assertEquals("vc_u1,小雨,1,1", AVChatKit.getLastCall());
    }

    @Test
    public void voiceWithoutRightShowsServerMessage() {
        login("13800000009", "2");
        open(3, "vc_u3").findViewById(R.id.ll_voice_chat).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        assertEquals("开通VIP才能语音聊天 开通VIP", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_message, R.id.tv_sure));
    }

    @Test
    public void voiceWithMicDeniedShowsSettingsDialog() {
        login("13800000008", "2");
        // RECORD_AUDIO is denied for the app, and `denyRequestedPermissions` then answers the
        // runtime request with a refusal. The result must be a showing EasyAlertDialog.
        shadowOf(app).denyPermissions("android.permission.RECORD_AUDIO");
        open(1, "vc_u1").findViewById(R.id.ll_voice_chat).performClick();
        denyRequestedPermissions();
        assertTrue(ShadowDialog.getLatestDialog() instanceof EasyAlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void complaintSheetOpensReportOrCloses() {
        login("13800000008", "2");
        Activity a = open(1, "vc_u1");
        a.findViewById(R.id.img_complain).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.bt_report).performClick();
        Intent report = waitForStarted();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("vc_u1", report.getStringExtra("yunxinAccid"));
        // Choosing report both starts ReportActivity with the accid and dismisses the sheet.
        assertFalse(sheet.isShowing());
        a.findViewById(R.id.img_complain).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
        // The sheet is shown again and dismissed by cancel this time.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void giftPanelSendsChosenGift() {
        int before = login("13800000008", "2").diamondNum;
        Activity a = open(4, "vc_u4");
        Object account = ReflectionHelpers.getField(a, "mUserAccountInfo");
        ViewGroup grid = openGifts(a); // opening the panel fetches the account again: wait for it
        waitUntil(() -> cells(grid) == 8 && ReflectionHelpers.getField(a, "mUserAccountInfo") != account);
        // The first cell is 玫瑰, and the page holds all eight cells.
        assertEquals("玫瑰 8", name(cell(grid, 0)) + " " + cells(grid));
        a.findViewById(R.id.rl_give).performClick();
        // Giving with nothing selected only shows this toast.
        assertEquals("请先选择礼物", latestToast());
        cell(grid, 0).performClick();
        // A selected cell gets the lib_gift_selected background.
        assertEquals(R.drawable.lib_gift_selected, shadowOf(cell(grid, 0).getBackground()).getCreatedFromResId());
        a.findViewById(R.id.rl_give).performClick();
        // The rose costs 10, so the balance must fall from the starting value to that value minus
        // 10.
        waitForGiftSent(a, "" + (before - 10));
        List<IMMessage> sent = NIMClient.getService(MsgService.class).getSentMessages();
        IMMessage gift = sent.get(sent.size() - 1);
        // The sent message carries the gift name, a "gift" message type and the price in its
        // remote extension.
        assertEquals("vc_u4 玫瑰 gift 10", gift.getSessionId() + " " + gift.getRemoteExtension().get("giftName") + " "
                + gift.getRemoteExtension().get("messageType") + " " + gift.getRemoteExtension().get("giftPrice"));
        assertEquals(View.GONE, a.findViewById(R.id.view_give_gifts).getVisibility());
        assertTrue(((SVGAImageView) a.findViewById(R.id.svga_show_animation)).isAnimating());
    }

    @Test
    public void giftWithoutDiamondsOffersPurchase() {
        login("13800000009", "2");
        Activity a = open(4, "vc_u4");
        Object account = ReflectionHelpers.getField(a, "mUserAccountInfo");
        ViewGroup grid = openGifts(a); // opening the panel fetches the account again: wait for it
        waitUntil(() -> cells(grid) == 8 && ReflectionHelpers.getField(a, "mUserAccountInfo") != account);
        cell(grid, 1).performClick();
        a.findViewById(R.id.rl_give).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        assertEquals("钻石不足，请充值 购买钻石", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_message, R.id.tv_sure));
        // Running short of diamonds shows the purchase dialog and also hides the panel.
        assertEquals(View.GONE, a.findViewById(R.id.view_give_gifts).getVisibility());
    }

    @Test
    public void rechargeOpensTopUpAndBackClosesPanelOnly() {
        login("13800000008", "2");
        Activity a = open(4, "vc_u4");
        openGifts(a);
        a.findViewById(R.id.tv_recharge).performClick();
        // Top-up is started by an action made of the package name plus ".DiamondTopUpActivity", so
        // the test compares the action, not a component.
        assertEquals(app.getPackageName() + ".DiamondTopUpActivity", waitForStarted().getAction());
        openGifts(a);
        // The back key only closes the open panel. The bottom bar returns and the activity keeps
        // running.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, a.findViewById(R.id.view_give_gifts).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom).getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void openedWithoutNameOrAccidStaysEmpty() {
        login("13800000008", "2");
        Activity a = launch(UserDetailActivity.class, new Intent(app, UserDetailActivity.class).putExtra("userId", 1));
        // Without the name and accid extras, the name view stays empty.
        assertEquals("", ((TextView) a.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void accidLookupUsesLoadedIdForPostsAndGifts() {
        login("13800000008", "2");
        // Id -1 with a valid accid makes the screen look the user up by accid. The posts request
        // and the gift view must then use the loaded id 1.
        Activity a = open(-1, "vc_u1");
        RecyclerView posts = a.findViewById(R.id.rv_user_dynamic);
        waitUntil(() -> posts.getChildCount() == 2);
        assertEquals("1", lastRequest("/v1/action/getList").get("taId"));
        Object account = ReflectionHelpers.getField(a, "mUserAccountInfo");
        ViewGroup grid = openGifts(a); // opening the panel fetches the account again: wait for it
        waitUntil(() -> cells(grid) == 8 && ReflectionHelpers.getField(a, "mUserAccountInfo") != account);
        // The gift view is read through its static `giveGiftsView` field, whose `taId` must be the
        // loaded "1".
        assertEquals("1", ReflectionHelpers.getField(GiveGiftsView.giveGiftsView, "taId"));
    }

    /**
     * Passes "ta" as the name extra. The loaded detail replaces it in the shown name.
     */
    private Activity open(int id, String accid) {
        Intent i = new Intent(app, UserDetailActivity.class).putExtra("userId", id).putExtra("userName", "ta").putExtra("userAccid", accid);
        Activity a = launch(UserDetailActivity.class, i);
        waitUntil(() -> ReflectionHelpers.getField(a, "mUserDetailInfo") != null && ReflectionHelpers.getField(a, "mUserAccountInfo") != null);
        return a;
    }

    /** Frames (and so the SVGA) move on only with the clock, 16 ms a turn, so the animation is seen playing. */
    private void waitForGiftSent(Activity a, String diamonds) {
        // The wait ends only when both the success toast and the expected balance are shown, since
        // the two may update on different turns.
        ShadowChoreographer.setPaused(true);
        waitUntil(() -> {
            advance(16);
            return "赠送成功".equals(latestToast())
                    && diamonds.equals(((TextView) a.findViewById(R.id.tv_my_diamond_num)).getText().toString());
        });
    }

    /**
     * Returns "" when no like was sent, or else the id and status of the newest like request
     * joined by a space.
     */
    private String lastLike() {
        List<java.util.Map<String, String>> likes = server.getRequests("/v1/ta/like");
        return likes.isEmpty() ? "" : likes.get(likes.size() - 1).get("id") + " " + likes.get(likes.size() - 1).get("status");
    }

    /**
     * Only opens the panel and returns the gift grid. Its cells fill later, so callers poll
     * `cells` before choosing.
     */
    static ViewGroup openGifts(Activity a) {
        a.findViewById(R.id.ll_gifts).performClick();
        return a.findViewById(R.id.vp_grid_view);
    }

    /** The gift cell at the index of the page shown (two rows of four). */
    static View cell(ViewGroup grid, int i) {
        // Row is i / 4 and column is i % 4. For example, i = 5 gives row 1, column 1.
        return ((ViewGroup) grid.getChildAt(i / 4)).getChildAt(i % 4);
    }

    /**
     * Counts how many of the eight slots show a gift name, giving 0 while the grid has no
     * children. Callers wait for 8.
     */
    static int cells(ViewGroup grid) {
        int n = 0;
        for (int i = 0; i < 8; i++) {
            n += grid.getChildCount() > 0 && cell(grid, i).findViewById(R.id.tv_gifts_name) != null ? 1 : 0;
        }
        return n;
    }

    static String name(View cell) {
        return ((TextView) cell.findViewById(R.id.tv_gifts_name)).getText().toString();
    }

    /**
     * Joins the texts with a single space, adding none before the first. Any spaces inside a
     * view's text are kept, as the assertions above rely on.
     */
    static String texts(View root, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(sb.length() == 0 ? "" : " ").append(((TextView) root.findViewById(id)).getText());
        }
        return sb.toString();
    }

    /**
     * Returns the resource id the image view's current drawable was created from, as recorded by
     * Robolectric.
     */
    static int res(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void giftWhoseIconFailsToLoadGivesTheButtonBack() {
        // The balance is set to 100 so the expected result after sending the rose works out to 100
        // − 10 = 90.
        login("13900017301", "2").diamondNum = 100;
        Activity a = open(4, "vc_u4");
        Object account = ReflectionHelpers.getField(a, "mUserAccountInfo");
        ViewGroup grid = openGifts(a);
        waitUntil(() -> cells(grid) == 8 && ReflectionHelpers.getField(a, "mUserAccountInfo") != account);
        cell(grid, 0).performClick();
        // Points the chosen rose's icon at a URL the server does not serve, so the animation's
        // icon load fails.
        Object rose = ReflectionHelpers.getField(a.findViewById(R.id.view_give_gifts), "chosedItem");
        ReflectionHelpers.setField(rose, "icon", server.getBaseUrl() + "/missing");
        View give = a.findViewById(R.id.rl_give);
        give.performClick();
        // The give button is disabled while the send is in flight.
        assertFalse(give.isClickable());
        // After the failed icon load, the button becomes clickable again.
        waitUntil(give::isClickable);
        // The diamonds are still charged: 100 − 10 = 90.
        assertEquals("90", ((TextView) a.findViewById(R.id.tv_my_diamond_num)).getText().toString());
    }
}
