/*
 * Tests ReceiveMatchActivity, the incoming-match screen. The screen is opened by delivering a NIM
 * custom notification to a running MainActivity and then launching the intent it started. The
 * tests check the shown name and price, the ringing player, the muted video, and refusing,
 * accepting, the VIP-rights failure and the 18-second timeout. `receive` stores the captured
 * intent in `mMatch` for assertions about its extras.
 */
package com.project.haocai.voicechat.module.home.recommend.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.project.haocai.voicechat.AppTestBase;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.main.MainActivity;
import com.sylavex.lib.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import static com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReceiveMatchActivityTest extends AppTestBase {

    private Intent mMatch;

    /** Media of a minute, so that looping (which Robolectric's player repeats at once) never comes due. */
    @Before
    public void setUpMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void notificationOpensScreenThatRingsAndPlaysVideoMuted() {
        login("13800000008", "2");
        // The JSON holds the caller's avatar, name, accid, id, per-minute cost and video URL, all
        // pointing at the test server.
        String json = notice();
        ReceiveMatchActivity a = receive(json);
        // The notification content is forwarded unchanged as the "data" extra.
        assertEquals(json, mMatch.getStringExtra("data"));
        assertEquals("小雨 30钻石/分钟", texts(a.getWindow().getDecorView(), R.id.tv_name, R.id.tv_voice_chat_cost));
        waitUntil(() -> ((android.widget.ImageView) a.findViewById(R.id.img_icon)).getDrawable() != null);
        MediaPlayer ring = ReflectionHelpers.getField(a, "mediaPlayer");
        assertEquals(R.raw.avchat_connecting, shadowOf(ring).getSourceResId());
        assertTrue(ring.isPlaying());
        VideoView video = a.findViewById(R.id.vv_receive_phone);
        assertEquals(server.getBaseUrl() + "/static/v1.mp4", shadowOf(video).getVideoPath());
        // A separate player is handed to the VideoView's prepared listener. That listener must
        // start it with the left volume at 0.
        MediaPlayer player = MediaPlayer.create(app, R.raw.avchat_connecting);
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isPlaying() && shadowOf(player).getLeftVolume() == 0f);
    }

    @Test
    public void refuseCloses() {
        login("13800000008", "2");
        ReceiveMatchActivity a = receive(notice());
        a.findViewById(R.id.refuse).performClick();
        // Refusing finishes the screen, and the one-key-match flag that `receive` set stays true.
        assertTrue(a.isFinishing() && UserInfoManager.getIsShowOneKeyMatch());
    }

    @Test
    public void receiveCalls() {
        login("13800000008", "2");
        ReceiveMatchActivity a = receive(notice());
        a.findViewById(R.id.receive).performClick();
        waitUntil(a::isFinishing);
        assertEquals("vc_u1,小雨,1,1", AVChatKit.getLastCall());
    }

    @Test
    public void receiveWithoutVoiceRightShowsServerMessage() {
        login("13800000009", "2");
        ReceiveMatchActivity a = receive(notice());
        a.findViewById(R.id.receive).performClick();
        // Polls until the latest dialog exists and has inflated its message view, since the server
        // answer arrives asynchronously.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        assertEquals("开通VIP才能语音聊天", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_message));
        assertFalse(a.isFinishing());
    }

    @Test
    public void closesAfter18sWithoutAnswer() {
        login("13800000008", "2");
        ReceiveMatchActivity a = receive(notice());
        // At 17000 ms the screen is still open. One more second, 18000 ms in all, closes it.
        advance(17000);
        assertFalse(a.isFinishing());
        advance(1000);
        assertTrue(a.isFinishing() && UserInfoManager.getIsShowOneKeyMatch());
    }

    private String notice() {
        return "{\"fromUserAvatar\":\"" + server.getBaseUrl() + "/static/u1.png\",\"fromUserName\":\"小雨\",\"fromYunxinAccid\":\"vc_u1\","
                + "\"fromUid\":1,\"voiceChatCost\":30,\"videoUrl\":\"" + server.getBaseUrl() + "/static/v1.mp4\"}";
    }

    /** Delivers the notification to the home screen and opens the screen it starts. */
    private ReceiveMatchActivity receive(String json) {
        // MainActivity must be running because it handles the notification and starts the match
        // screen.
        launch(MainActivity.class, new Intent());
        // The flag is set true before delivery, and the refuse and timeout tests check it
        // afterwards.
        UserInfoManager.setIsShowOneKeyMatch(true);
        CustomNotification n = new CustomNotification();
        n.setContent(json);
        NIMClient.deliverCustomNotification(n);
        // Skips any other activity starts until the one aimed at ReceiveMatchActivity. Robolectric
        // only records starts, so the screen is then launched from that captured intent.
        do {
            mMatch = waitForStarted();
        } while (!ReceiveMatchActivity.class.getName().equals(mMatch.getComponent().getClassName()));
        return launch(ReceiveMatchActivity.class, mMatch);
    }
}
