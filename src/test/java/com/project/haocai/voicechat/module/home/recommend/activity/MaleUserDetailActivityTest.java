/*
 * Tests MaleUserDetailActivity, a profile screen. It covers the field texts, the like toggle, chat
 * and voice entry, and sending a gift from the gift panel. It reuses the static view helpers of
 * UserDetailActivityTest. The local `open` launches the screen with an id, a name and an accid,
 * then waits by reflection until both the detail and account fields are loaded. Every test except
 * the one without extras expects that wait to have happened before it clicks anything.
 */
package com.project.haocai.voicechat.module.home.recommend.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.opensource.svgaplayer.SVGAImageView;
import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivityTest.cell;
import static com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivityTest.cells;
import static com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivityTest.openGifts;
import static com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivityTest.res;
import static com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MaleUserDetailActivityTest extends AppTestBase {

    @Test
    public void showsFieldsWithSecretCity() {
        login("13800000001", "1");
        Activity a = open(10, "vc_u10");
        waitUntil(() -> ((ImageView) a.findViewById(R.id.img_user_icon)).getDrawable() != null);
        // `texts` joins the views with one space. The wider gaps come from leading spaces in the
        // level, age and city texts themselves.
        assertEquals("ID:10 小林 Lv.2   24   保密", texts(a.getWindow().getDecorView(), R.id.tv_user_id, R.id.tv_user_name,
                R.id.tv_user_level, R.id.tv_user_age, R.id.tv_user_city));
        assertEquals(View.GONE, a.findViewById(R.id.img_user_vip).getVisibility());
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rv_user_tag)).getChildCount());
    }

    @Test
    public void likeFlipsAtOnceAndIsStored() {
        // Removes user 11 from the viewer's likes so the screen opens unliked. The request count
        // taken next lets the test wait for exactly one new like call.
        login("13800000001", "1").likes.remove(11);
        int likes = server.getRequests("/v1/ta/like").size();
        open(11, "vc_u11").findViewById(R.id.img_isLike).performClick();
        waitUntil(() -> server.getRequests("/v1/ta/like").size() > likes);
        // A fresh screen reads the stored state, so it must show the liked icon.
        Activity again = open(11, "vc_u11");
        assertEquals(R.drawable.img_user_liked, res(again, R.id.img_isLike));
        again.findViewById(R.id.img_isLike).performClick();
        // The icon flips back right away, without waiting for the server.
        assertEquals(R.drawable.img_user_like, res(again, R.id.img_isLike));
        // The newest like request carries status 2, the reverse of the first click.
        waitUntil(() -> "2".equals(lastRequest("/v1/ta/like").get("status")));
    }

    @Test
    public void chatOpensSessionAndVoiceCalls() {
        login("13800000001", "1");
        Activity a = open(12, "vc_u12");
        a.findViewById(R.id.ll_text_chat).performClick();
        assertEquals("vc_u12", NimUIKit.getLastP2PAccount());
        a.findViewById(R.id.ll_voice_chat).performClick();
        assertEquals("vc_u12,明明,1,1", AVChatKit.getLastCall());
    }

    @Test
    public void giftPanelSendsChosenGift() {
        int before = login("13800000001", "1").diamondNum;
        Activity a = open(10, "vc_u10");
        // The old account object is kept so the wait below can tell by identity when the panel's
        // refetch has replaced it.
        Object account = ReflectionHelpers.getField(a, "mUserAccountInfo");
        ViewGroup grid = openGifts(a); // opening the panel fetches the account again: wait for it
        waitUntil(() -> cells(grid) == 8 && ReflectionHelpers.getField(a, "mUserAccountInfo") != account);
        cell(grid, 1).performClick();
        a.findViewById(R.id.rl_give).performClick();
        // Pausing the choreographer stops frames from running on their own, and each poll then
        // advances the clock by 16 ms.
        ShadowChoreographer.setPaused(true); // the SVGA moves on only with the clock, 16 ms a turn
        waitUntil(() -> {
            advance(16);
            return "赠送成功".equals(latestToast());
        });
        // The cell at index 1 costs 20 here, so the shown balance is the starting balance minus
        // 20.
        assertEquals("" + (before - 20), ((TextView) a.findViewById(R.id.tv_my_diamond_num)).getText());
        List<IMMessage> sent = NIMClient.getService(MsgService.class).getSentMessages();
        // The newest sent message must go to the recipient's accid and name the gift in its remote
        // extension.
        assertEquals("vc_u10 么么哒", sent.get(sent.size() - 1).getSessionId() + " " + sent.get(sent.size() - 1).getRemoteExtension().get("giftName"));
        assertEquals(View.GONE, a.findViewById(R.id.view_give_gifts).getVisibility());
        assertTrue(((SVGAImageView) a.findViewById(R.id.svga_show_animation)).isAnimating());
    }

    @Test
    public void openedWithoutNameOrAccidStaysEmpty() {
        login("13800000001", "1");
        // Launched with only an id, the screen has no name or accid, and clicking gifts leaves the
        // panel hidden.
        Activity a = launch(MaleUserDetailActivity.class, new Intent(app, MaleUserDetailActivity.class).putExtra("userId", 10));
        a.findViewById(R.id.ll_gifts).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.view_give_gifts).getVisibility());
    }

    /**
     * Passes "ta" as the name. Tests that assert the name see the one loaded from the server.
     */
    private Activity open(int id, String accid) {
        Intent i = new Intent(app, MaleUserDetailActivity.class).putExtra("userId", id).putExtra("userName", "ta").putExtra("userAccid", accid);
        Activity a = launch(MaleUserDetailActivity.class, i);
        waitUntil(() -> ReflectionHelpers.getField(a, "mUserDetailInfo") != null && ReflectionHelpers.getField(a, "mUserAccountInfo") != null);
        return a;
    }
}
