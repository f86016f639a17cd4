/*
 * Tests the mine tab of MainActivity: profile text, counts and icons filled from the server's
 * user, which rows are shown for anchors, VIPs and plain users, the flipping VIP badge, and the
 * screen or toast each row leads to. openMine launches the activity, switches to the tab, keeps
 * the MineFragment's view in mMine and waits for the profile; text, shown, imageRes and tap all
 * read mMine, so it must be set first. tap turns a click into one comparable string, which lets
 * each test assert a row's whole outcome in a single equality.
 */
package com.project.haocai.voicechat.module.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.lzy.okgo.OkGo;
import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.main.MainActivity;
import com.project.haocai.voicechat.server.User;
import com.project.haocai.voicechat.support.view.Rotate3D;
import com.sylavex.lib.UserInfoManager;

import okhttp3.OkHttpClient;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Arrays;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends AppTestBase {
    private MainActivity mMain;
    private View mMine;

    /** Opens the third tab of the home screen and waits for baseInfo to fill it. */
    private void openMine() {
        mMain = launch(MainActivity.class, new Intent());
        mMain.findViewById(R.id.tv_tab_mine).performClick();
        // Only the MineFragment's view is kept; other fragments leave mMine unchanged.
        for (Fragment f : mMain.getSupportFragmentManager().getFragments()) {
            mMine = f instanceof MineFragment ? f.getView() : mMine;
        }
        // A non-empty nickname means the profile reply has been applied; waitForRequests then lets
        // any other requests finish.
        waitUntil(() -> text(R.id.mine_nikename).length() > 0);
        waitForRequests();
    }

    /**
     * Joins texts with single spaces, for example "a" and "b" give "a b".
     */
    private String text(int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(sb.length() > 0 ? " " : "").append(((TextView) mMine.findViewById(id)).getText());
        }
        return sb.toString();
    }

    /** Visibilities as digits: 0 visible, 4 invisible, 8 gone. */
    private String shown(int... ids) {
        // For example a visible, a gone and an invisible view give "084".
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(mMine.findViewById(id).getVisibility());
        }
        return sb.toString();
    }

    /**
     * Gives the resource id the drawable was created from; a view with no drawable fails here.
     */
    private int imageRes(int id) {
        return shadowOf(((ImageView) mMine.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the view: the screen it started as "Name{extras}", or else the latest toast. */
    private String tap(int id) {
        // getNextStartedActivity consumes the intent, so each tap sees only what its own click
        // started.
        mMine.findViewById(id).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        Bundle extras = next == null ? null : next.getExtras();
        // Copying extras into a TreeMap makes the printed form list keys alphabetically, e.g.
        // "MyWalletActivity{diamondNum=12, diamondWithdrawRate=0.1, sex=1}"; with no extras an
        // empty key set prints "{}". The regex keeps only the text after the last dot of the class
        // name.
        TreeMap<String, Object> map = new TreeMap<>();
        for (String key : extras == null ? new Bundle().keySet() : extras.keySet()) {
            map.put(key, extras.get(key));
        }
        return next == null ? latestToast() : next.getComponent().getShortClassName().replaceAll(".*\\.", "") + map;
    }

    @Test
    public void removedTabStopsFlippingAndDropsLateProfile() {
        login("13900017101", "2");
        // Built through a controller rather than launch so the test can pause and resume the
        // activity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        waitForRequests();
        Fragment mine = ReflectionHelpers.getField(main.get(), "mMineFragment");
        View badge = mine.getView().findViewById(R.id.ll_vip);
        main.pause().resume(); // asks for the profile again
        // commitNow removes the fragment at once, before the second profile reply arrives.
        main.get().getSupportFragmentManager().beginTransaction().remove(mine).commitNow();
        waitForRequests();
        // Counts the badge animations, then steps four seconds: an equal count means the removed
        // fragment stopped flipping and the late reply did not restart it.
        int flips = shadowOf(badge).getAnimations().size();
        advance(4000);
        assertEquals(flips, shadowOf(badge).getAnimations().size());
    }

    @Test
    public void offlineRowsNeedingProfileIgnoreTaps() {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // Every request throws, so the profile never loads.
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            throw new IOException("offline");
        }).build());
        try {
            login("13900017102", "1");
            mMain = launch(MainActivity.class, new Intent());
            mMine = ((Fragment) ReflectionHelpers.getField(mMain, "mMineFragment")).getView();
            waitForRequests();
            // Each of these rows must answer only with the network-failure toast and start no
            // screen.
            for (int id : new int[]{R.id.rb_balance_query, R.id.rb_as_host, R.id.rb_wallet, R.id.rb_seen,
                    R.id.rb_dynamic, R.id.rb_gifts_received, R.id.rb_host_switch}) {
                assertEquals("网络连接失败，请稍后再试", tap(id));
            }
        } finally {
            // Restores the shared client even when an assertion fails, so later tests are not left
            // offline.
            OkGo.getInstance().setOkHttpClient(client);
        }
    }

    @Test
    public void anchorVipSeesProfileCountsAndHostRows() {
        User fan1 = login("13900008002", "2");
        User fan2 = login("13900008003", "2");
        User me = login("13900008001", "1");
        me.isAnchor = 1;
        me.isVip = 1;
        me.charmNum = 450;
        me.heroNum = 70;
        me.diamondNum = 77;
        me.photos = Arrays.asList("/static/p1.png", "/static/p2.png");
        // Gives three viewers, four liked users and two fans (fan1 and fan2); only fan1 likes and
        // is liked back, so the counts read 3, 2, 4 and 1.
        me.viewers.addAll(Arrays.asList(1, 2, 3));
        me.likes.addAll(Arrays.asList(fan1.id, 8, 9, 10));
        fan1.likes.add(me.id);
        fan2.likes.add(me.id);
        // Stored sex starts at 0 so the later check of 1 proves the profile reply overwrote it.
        UserInfoManager.setUserSex(0);
        openMine();

        assertEquals("用户8001 ID:" + me.id + " Lv.3 450 70 3 2 4 1 77 77 已是主播", text(R.id.mine_nikename,
                R.id.mine_id, R.id.mine_level_value, R.id.mine_charm_value, R.id.mine_heroism_value,
                R.id.tv_seen_num, R.id.tv_wlike_num, R.id.tv_ilike_num, R.id.tv_eachlike_num,
                R.id.tv_diamond_balance_num, R.id.tv_balance_query_num, R.id.tv_as_host));
        // host switch, assistant, host mark and VIP mark shown; placeholder and mute gone; buy button invisible
        assertEquals("0000884", shown(R.id.rb_host_switch, R.id.rb_fate, R.id.iv_is_host, R.id.iv_is_vip,
                R.id.rb_empty, R.id.rb_mute, R.id.ll_kvip));
        assertEquals(R.drawable.img_mine_level_woman,
                shadowOf(mMine.findViewById(R.id.mine_level_value).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.img_mine_sex_woman, imageRes(R.id.iv_sex));
        // the stand-in server paints each image in a colour taken from its path
        int h = me.avatar.hashCode();
        // Each channel is 64 plus seven bits of the hash, so it falls between 64 and 191; the
        // pixel check fails until the loaded avatar replaces any placeholder.
        int avatar = Color.rgb(64 + (h & 0x7f), 64 + (h >> 8 & 0x7f), 64 + (h >> 16 & 0x7f));
        ImageView head = mMine.findViewById(R.id.iv_head);
        waitUntil(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(5, 5) == avatar);
        String base = server.getBaseUrl();
        // Photo paths are stored with the base URL prepended and joined by commas.
        assertEquals(base + "/static/p1.png," + base + "/static/p2.png", SPStaticUtils.getString("photos"));
        assertEquals(1, UserInfoManager.getUserSex());
        assertEquals("1", UserInfoManager.getIsAnchor());
        assertEquals("已经是主播啦，无需再认证", tap(R.id.rb_as_host));
    }

    @Test
    public void plainMaleUserGetsBuyButtonFlippingBadgeAndToasts() {
        login("13900008004", "2");
        openMine();
        // The reverse of the anchor VIP case: host switch, assistant, host mark and VIP mark gone;
        // placeholder, mute row and buy button visible.
        assertEquals("8888000", shown(R.id.rb_host_switch, R.id.rb_fate, R.id.iv_is_host, R.id.iv_is_vip,
                R.id.rb_empty, R.id.rb_mute, R.id.ll_kvip));
        assertEquals(R.drawable.img_mine_level,
                shadowOf(mMine.findViewById(R.id.mine_level_value).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.img_mine_sex_man, imageRes(R.id.iv_sex));

        View badge = mMine.findViewById(R.id.ll_vip);
        // No flip at first; after two seconds the first animation is a Rotate3D, and two seconds
        // more add further flips.
        assertTrue(shadowOf(badge).getAnimations().isEmpty());
        advance(2000);
        int flips = shadowOf(badge).getAnimations().size();
        assertTrue(flips > 0 && shadowOf(badge).getAnimations().get(0) instanceof Rotate3D);
        advance(2000);
        assertTrue(shadowOf(badge).getAnimations().size() > flips);

        assertEquals(R.drawable.img_mine_mute, imageRes(R.id.iv_mute));
        // Each mute tap toggles the icon, and a second tap brings it back.
        tap(R.id.rb_mute);
        assertEquals(R.drawable.img_mine_mute_off, imageRes(R.id.iv_mute));
        tap(R.id.rb_mute);
        assertEquals(R.drawable.img_mine_mute, imageRes(R.id.iv_mute));
        assertEquals("已绑定手机，无需再绑定", tap(R.id.rb_binding_mobile_phone));
        assertEquals("暂不支持男主播", tap(R.id.rb_as_host));
        // The male gift row opens its own screen with no extras.
        assertEquals("GiftsReceivedByMaleActivity{}", tap(R.id.rb_gifts_received));
    }

    @Test
    public void femaleNonAnchorApplyingOpensCertification() {
        User me = login("13900008005", "1");
        // With isAnchor 2 the host row opens HostActivity and the stored certification state
        // becomes "7".
        me.isAnchor = 2;
        openMine();
        assertEquals("HostActivity{}", tap(R.id.rb_as_host));
        assertEquals("7", UserInfoManager.getHostCertificationState());

        me.isAnchor = 0;
        me.name = "改名";
        // Switching away and back refetches the profile; waiting for the new name proves fresh
        // data arrived before the host row is tapped again, which must clear the stored state.
        mMain.findViewById(R.id.tv_tab_home).performClick();
        mMain.findViewById(R.id.tv_tab_mine).performClick();
        waitUntil(() -> text(R.id.mine_nikename).equals("改名"));
        assertEquals("HostActivity{}", tap(R.id.rb_as_host));
        assertEquals("", UserInfoManager.getHostCertificationState());
    }

    @Test
    public void everyRowOpensItsScreenWithItsExtras() {
        User me = login("13900008006", "1");
        me.isAnchor = 1;
        me.diamondNum = 12;
        me.voiceChatCost = 30;
        openMine();
        // The wallet string is shared because the balance and wallet rows must start the same
        // screen with the same extras.
        String wallet = "MyWalletActivity{diamondNum=12, diamondWithdrawRate=0.1, sex=1}";
        Object[][] rows = {
                {R.id.ll_kvip, "VipTopUpActivity{}"},
                {R.id.rb_member_center, "VipTopUpActivity{}"},
                {R.id.ll_setting, "SetUpActivity{}"},
                {R.id.rb_setting, "SetUpActivity{}"},
                {R.id.mine_edit, "PersonInfoActivity{}"},
                {R.id.rb_diamond_balance, "DiamondTopUpActivity{}"},
                {R.id.rb_balance_query, wallet},
                {R.id.rb_wallet, wallet},
                {R.id.rb_seen, "WhoSeenMeActivity{userIcon=" + server.getBaseUrl() + me.avatar + ", viewNum=0}"},
                {R.id.rb_wlike, "RelatedUserActivity{topTitle=谁喜欢我, type=2}"},
                {R.id.rb_ilike, "RelatedUserActivity{topTitle=我喜欢谁, type=1}"},
                {R.id.rb_eachlike, "RelatedUserActivity{topTitle=互相喜欢, type=5}"},
                {R.id.rb_level, "MyGradesActivity{}"},
                {R.id.rb_dynamic, "MyDynamicActivity{id=" + me.id + "}"},
                {R.id.rb_gifts_received, "GiftsReceivedActivity{diamondWithdrawRate=0.1}"},
                {R.id.rb_photo_album, "PhotoAlbumActivity{}"},
                {R.id.rb_feedback, "FeedBackActivity{}"},
                {R.id.rb_host_switch, "HostSwitchActivity{voiceChatCost=30, voiceChatCostRange=[10, 20, 30, 40, 50]}"},
                {R.id.rb_fate, "FateAssistantActivity{}"},
        };
        // Rows are tapped in table order; because tap consumes each started intent, one row's
        // screen cannot leak into the next row's result.
        for (Object[] row : rows) {
            assertEquals(row[1], tap((Integer) row[0]));
        }
    }
}
