/*
 * Full-screen screen for an incoming match, built from a JSON notice passed under the "data"
 * extra. While shown, it loops a ringtone and, if the notice has a video URL, a muted looping
 * background video. It closes itself after 18 seconds unless it was already dismissed. Refuse
 * closes it. Accept checks microphone permission, fetches the caller's account data, then either
 * shows a dialog or finishes and places a voice call to the caller. The one-key-match flag in
 * UserInfoManager is held false while the screen is up, and set back to true on refuse or timeout.
 */
package com.project.haocai.voicechat.module.home.recommend.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.bean.UserAccountInfo;
import com.sylavex.lib.dialogFragment.MesaageDialogFragment;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.ImageloaderUtil;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.home.recommend.bean.CustomSystemNoticeInfo;
import com.project.haocai.voicechat.support.view.CustomVideoView;

import java.util.Map;

public class ReceiveMatchActivity extends BaseActivity {
    private CustomVideoView mVvReceivePhone;
    private ImageView imgBgReceivePhone;
    private CustomSystemNoticeInfo mCustomSystemNoticeInfo;
    private HeadImageView headImageView;
    private TextView mTvName, mTvVoiceChatCost;
    private LinearLayout mLlRefuse, mLlReceive;
    private MediaPlayer mediaPlayer;
    /**
     * onDestroy clears this only if it still points to this instance, so an older instance being
     * destroyed never clears a newer one.
     */
    public static ReceiveMatchActivity receiveMatchActivity;
    /**
     * Once true, the pending timeout does nothing. It is set on refuse and in onDestroy.
     */
    private boolean isDismiss = false;
    private UserAccountInfo mUserAccountInfo;
    private String allowChat = "disallow";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exposes the current instance through a static field until it is destroyed.
        receiveMatchActivity = this;
        UserInfoManager.setIsShowOneKeyMatch(false);
        // The match flag is cleared here and again in each onResume, so it stays false while this
        // screen is in front.
        ScreenUtils.setFullScreen(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String customNoticeInfo = extras.getString("data");
            // The notice fields read in initView, such as names, avatar, video URL, cost and
            // caller accid, all come from this parsed object.
            mCustomSystemNoticeInfo = DataAnalysisUtil.jsonToBean(customNoticeInfo, CustomSystemNoticeInfo.class);
        }

        setContentView(R.layout.activity_receive_match);
        // A Handler built without a looper posts to the thread that created it. After 18000 ms (18
        // s), a screen not yet dismissed closes itself and sets the match flag back to true.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDismiss) {
                    finish();
                    UserInfoManager.setIsShowOneKeyMatch(true);
                }
            }
        }, 18000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfoManager.setIsShowOneKeyMatch(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and frees the looping ringtone player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (mVvReceivePhone != null) {
            mVvReceivePhone.stopPlayback();
        }
        // Marks the screen dismissed, so a timeout still pending after destruction neither calls
        // finish nor changes the flag.
        isDismiss = true;
        if (receiveMatchActivity == this) {
            receiveMatchActivity = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the screen closes only through refuse, accept or the timeout.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Loops a bundled sound as the ringtone until the screen is destroyed.
        mediaPlayer = MediaPlayer.create(this, R.raw.avchat_connecting);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();


        // Without a video URL, the video views are never looked up. mVvReceivePhone then stays
        // null, and onDestroy skips stopPlayback.
        if (!TextUtils.isEmpty(mCustomSystemNoticeInfo.getVideoUrl())) {
            imgBgReceivePhone = findViewById(R.id.img_bg_receive_phone);
            mVvReceivePhone = findViewById(R.id.vv_receive_phone);

            mVvReceivePhone.setVideoPath(mCustomSystemNoticeInfo.getVideoUrl());
            mVvReceivePhone.seekTo(0);
            mVvReceivePhone.requestFocus();

            mVvReceivePhone.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The video is muted so the ringtone stays the only sound. The still
                    // background is hidden once the video can play.
                    mediaPlayer.setVolume(0f, 0f);
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                    imgBgReceivePhone.setVisibility(View.GONE);
                }
            });

            mVvReceivePhone.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog of its own.
                    mVvReceivePhone.stopPlayback();
                    return true;
                }
            });
        }
        headImageView = findViewById(R.id.img_icon);
        ImageloaderUtil.load(headImageView, mCustomSystemNoticeInfo.getFromUserAvatar());
        mTvName = findViewById(R.id.tv_name);

        mTvName.setText(mCustomSystemNoticeInfo.getFromUserName());
        mTvVoiceChatCost = findViewById(R.id.tv_voice_chat_cost);
        // A cost of 0 hides the label. A cost of 20 shows "20钻石/分钟".
        if (mCustomSystemNoticeInfo.getVoiceChatCost() == 0) {
            mTvVoiceChatCost.setVisibility(View.GONE);
        } else {
            mTvVoiceChatCost.setVisibility(View.VISIBLE);
            mTvVoiceChatCost.setText(mCustomSystemNoticeInfo.getVoiceChatCost() + "钻石/分钟");
        }
        mLlRefuse = findViewById(R.id.refuse);
        mLlRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Refuse closes the screen, marks it dismissed for the timer and lets one-key
                // match show again.
                finish();
                isDismiss = true;
                UserInfoManager.setIsShowOneKeyMatch(true);
            }
        });

        mLlReceive = findViewById(R.id.receive);
        mLlReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.permission("android.permission.RECORD_AUDIO").callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // Account data is requested only after microphone access is granted. The
                        // call itself follows from that response.
                        getUserAccountData();
                    }

                    @Override
                    public void onDenied() {
                        EasyAlertDialogHelper.OnDialogActionListener cancelListener =new EasyAlertDialogHelper.OnDialogActionListener(){
                            @Override
                            public void doOkAction() {
                                PermissionUtils.launchAppDetailsSettings();
                            }

                            @Override
                            public void doCancelAction() {

                            }
                        };
                        EasyAlertDialogHelper.createOkCancelDiolag(ReceiveMatchActivity.this,
                                "提示", "App需要访问麦克风权限才能正常使用", "去设置",
                                "取消", true, cancelListener)
                                .show();
                    }
                }).request();

            }
        });
    }
    private void getUserAccountData() {
        Map<String, String> params = new ArrayMap<>();
        // Looks up the account data by the caller's accid from the notice. On failure nothing
        // happens, and the screen stays open until refuse or timeout.
        params.put("yunxinAccid", mCustomSystemNoticeInfo.getFromYunxinAccid());
        NetRequestUtils.netRequest(ReceiveMatchActivity.this, params, ApiConfig.UserAccountInfoUrl, new NetResultCallback() {
            @Override
            public void onFail(String code, String msg) {
            }

            @Override
            public void onSuccess(String result) {
                mUserAccountInfo = DataAnalysisUtil.jsonToBean(result, UserAccountInfo.class);
                if (mUserAccountInfo == null) {
                    return;
                }
                outgoingCall();

            }
        });
    }
    private void outgoingCall() {
        // Without voice-chat rights, a dialog shows the server's message and redirect type, and
        // the screen stays open.
        if (!mUserAccountInfo.isVoiceChatRight()) {
            MesaageDialogFragment dialog = new MesaageDialogFragment();
            Bundle args = new Bundle();
            args.putString("message", mUserAccountInfo.getVoiceChatRightMsg());
            args.putString("turnType", mUserAccountInfo.getVoiceChatRightRedirect() + "");
            dialog.setArguments(args);
            dialog.show(getFragmentManager(), "");
            return;
        }
        // The screen finishes before the call starts, and the call goes to the caller's accid and
        // name.
        finish();
        AVChatKit.outgoingCall(ReceiveMatchActivity.this, mCustomSystemNoticeInfo.getFromYunxinAccid(), mCustomSystemNoticeInfo.getFromUserName(), 1, 1);
    }

    @Override
    public void initData() {
        // Only the base setup runs, because the notice data is already read in onCreate.
        super.initData();

    }
}
