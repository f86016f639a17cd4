/*
 * Shows another user's profile page. The user is picked by the id, name and accid passed in the
 * intent extras. Two independent requests run: one fills the header, tags and like state, and the
 * other loads account data used by the gift panel and by the voice-call check. Like, text chat,
 * gifts and voice call act only after both responses have been stored. The gift panel and the
 * bottom bar swap visibility: opening gifts hides the bar, and the back key, any click or an
 * incoming NimMessageEvent restores it. EventBus registration is held from onCreate until
 * onDestroy.
 */
package com.project.haocai.voicechat.module.home.recommend.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.bean.UserAccountInfo;
import com.sylavex.lib.bean.UserDetailInfo;
import com.sylavex.lib.dialogFragment.MesaageDialogFragment;
import com.sylavex.lib.event.NimMessageEvent;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.ui.GiveGiftsView;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.ImageloaderUtil;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.opensource.svgaplayer.SVGAImageView;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.home.recommend.adapter.UserTagAdapter;
import com.project.haocai.voicechat.support.nimConfig.SessionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaleUserDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLlAllPage;
    private ImageView mImgReturn;
    private ImageView mImgUserIcon;
    private TextView mTvUserId;
    private TextView mTvUserName;
    private TextView mTvUserLevel;
    private TextView mTvUserAge;
    private TextView mTvUserCity;
    private ImageView mImgIsLike;
    private ImageView mImgUserVip;
    private RecyclerView mRvUserTag;
    private LinearLayout mLlTextChat;
    private LinearLayout mLlVoiceChat;
    private LinearLayout mLlGifts;
    private GiveGiftsView mGiveGiftsView;

    private LinearLayout mLlBottom;
    private UserAccountInfo mUserAccountInfo;

    /**
     * 0 means no usable id was passed. -1 means the profile is looked up by accid and the real id
     * is filled in from the response.
     */
    private int mUserId = 0;
    private String mUserName = "";
    private String mUserAccid;
    /**
     * Seeded from the profile response, then flipped locally on each like tap.
     */
    private boolean isLike = false;
    /**
     * The same list instance is handed to the tag adapter, so tags appended here appear after
     * notifyDataSetChanged.
     */
    private List<String> mUserTagsList = new ArrayList<>();
    private UserDetailInfo mUserDetailInfo;
    private UserTagAdapter mUserTagAdapter;

    private SVGAImageView mSvgaImageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_male_user_detail);
        // Needed so onNimMessageEvent receives events. onDestroy unregisters only when still
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the gift panel open, back closes the panel and brings the bottom bar back
            // instead of leaving the page.
            if (mGiveGiftsView != null && mGiveGiftsView.getVisibility() == View.VISIBLE) {

                mLlBottom.setVisibility(View.VISIBLE);
                mGiveGiftsView.setVisibility(View.GONE);
                return false;
            } else {
                // With no panel open, back finishes the page and consumes the key.
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Delivered on the main thread. Any such event closes the gift panel. The SVGA animation plays
     * only when the event carries an IM message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNimMessageEvent(NimMessageEvent nimMessageEvent){
        mLlBottom.setVisibility(View.VISIBLE);
        mGiveGiftsView.setVisibility(View.GONE);
        if (nimMessageEvent.getImMessage() != null) {
            mSvgaImageView.startAnimation();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mLlAllPage = findViewById(R.id.ll_all_page);
        mImgReturn = findViewById(R.id.img_return);
        mImgUserIcon = findViewById(R.id.img_user_icon);
        mTvUserId = findViewById(R.id.tv_user_id);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvUserLevel = findViewById(R.id.tv_user_level);
        mTvUserAge = findViewById(R.id.tv_user_age);
        mTvUserCity = findViewById(R.id.tv_user_city);
        mImgIsLike = findViewById(R.id.img_isLike);
        mImgUserVip = findViewById(R.id.img_user_vip);
        mRvUserTag = findViewById(R.id.rv_user_tag);
        // Tags scroll horizontally in a single row.
        mRvUserTag.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mUserTagAdapter = new UserTagAdapter(R.layout.item_user_tag, mUserTagsList);
        mRvUserTag.setAdapter(mUserTagAdapter);
        mLlTextChat = findViewById(R.id.ll_text_chat);
        mLlVoiceChat = findViewById(R.id.ll_voice_chat);
        mLlGifts = findViewById(R.id.ll_gifts);
        mLlBottom = findViewById(R.id.ll_bottom);
        mGiveGiftsView = findViewById(R.id.view_give_gifts);
        mSvgaImageView = findViewById(R.id.svga_show_animation);


    }

    @Override
    public void initData() {
        super.initData();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt yields 0 when the key is missing, which the check below treats as no
            // user.
            mUserId = extras.getInt("userId");
            mUserName = extras.getString("userName");
            mUserAccid = extras.getString("userAccid");
        }
        // With a zero id or an empty or missing name or accid, no request is made. Both data
        // fields then stay null, and onClick ignores every control except return.
        if (mUserId == 0 || TextUtils.isEmpty(mUserName) || TextUtils.isEmpty(mUserAccid)) {
            return;
        }


        // The two requests are not chained, so either may finish first. With id -1, the account
        // request can run before the detail response replaces the id, and then it passes -1 to the
        // gift panel.
        getUserDetailData();
        getUserAccountData();
    }

    private void getUserAccountData() {
        Map<String, String> params = new ArrayMap<>();
        params.put("yunxinAccid", mUserAccid);
        // A failed request leaves mUserAccountInfo unchanged. Until one succeeds, onClick does
        // nothing beyond return.
        NetRequestUtils.netRequest(MaleUserDetailActivity.this, params, ApiConfig.UserAccountInfoUrl, new NetResultCallback() {
            @Override
            public void onFail(String code, String msg) {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    mUserAccountInfo = DataAnalysisUtil.jsonToBean(result, UserAccountInfo.class);
                    if (mUserAccountInfo == null) {
                        return;
                    }
                    // The gift panel is reached through a static instance. Without one, the
                    // balance is simply not pushed.
                    if (GiveGiftsView.giveGiftsView == null) {
                        return;
                    }
                    // Hands the gift panel the target's name, the id as text and the current
                    // diamond balance.
                    GiveGiftsView.giveGiftsView.setUserInfo(MaleUserDetailActivity.this, mUserName, mUserId + "", mUserAccountInfo.getDiamondNum(), 1);

                } catch (Exception e) {

                }
            }
        });
    }

    private void getUserDetailData() {
        Map<String, String> params = new ArrayMap<>();
        // For example, mUserId 42 sends {"id": "42"}, while -1 sends the accid under
        // "yunxinAccid".
        if (mUserId == -1) {
            params.put("yunxinAccid", mUserAccid);
        } else {
            params.put("id", mUserId + "");
        }
        NetRequestUtils.netRequest(MaleUserDetailActivity.this, params, ApiConfig.GetTaDetailUrl, true, new NetResultCallback() {
            @Override
            public void onFail(String code, String msg) {

            }

            @Override
            public void onSuccess(String result) {
                // Parse or view errors are swallowed, leaving the page unfilled and its actions
                // inactive.
                try {
                    mUserDetailInfo = DataAnalysisUtil.jsonToBean(result, UserDetailInfo.class);
                    if (mUserDetailInfo == null) {
                        return;
                    }
                    // Looked up by accid: the gift panel needs the real id from the profile.
                    if (mUserId == -1) {
                        mUserId = mUserDetailInfo.getId();
                    }
                    setUserInfoData(mUserDetailInfo);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Fills the header from the profile. Called once per successful detail response.
     */
    private void setUserInfoData(UserDetailInfo userDetailInfo) {
        ImageloaderUtil.load(mImgUserIcon, userDetailInfo.getAvatar());
        mTvUserId.setText("ID:" + userDetailInfo.getId());
        mTvUserName.setText(userDetailInfo.getName());
        mTvUserLevel.setText("Lv." + userDetailInfo.getLevel());
        mTvUserAge.setText("  " + userDetailInfo.getAge());

        // An empty or null city shows a fixed placeholder instead of a blank.
        if (TextUtils.isEmpty(userDetailInfo.getCity())) {
            mTvUserCity.setText("  保密");
        } else {
            mTvUserCity.setText("  " + userDetailInfo.getCity());
        }
        // Only the value 1 shows the VIP badge. Any other value hides it.
        if (userDetailInfo.getIsVip() == 1) {
            mImgUserVip.setVisibility(View.VISIBLE);
        } else {
            mImgUserVip.setVisibility(View.GONE);
        }
        isLike = userDetailInfo.isLike();
        if (userDetailInfo.isLike()) {
            mImgIsLike.setImageDrawable(getResources().getDrawable(R.drawable.img_user_liked));
        } else {
            mImgIsLike.setImageDrawable(getResources().getDrawable(R.drawable.img_user_like));
        }
        // Null or empty tags hide the list. Otherwise the tags are appended to the existing list,
        // not replacing it.
        if (userDetailInfo.getTags() == null || userDetailInfo.getTags().size() == 0) {
            mRvUserTag.setVisibility(View.GONE);
        } else {
            mUserTagsList.addAll(userDetailInfo.getTags());
            mUserTagAdapter.notifyDataSetChanged();
        }
        // Records this user's accid as the current chat partner in the shared user state.
        UserInfoManager.setIsChattingAccid(userDetailInfo.getYunxinAccid());
    }

    @Override
    public void setListener() {
        super.setListener();
        mLlAllPage.setOnClickListener(this);
        mImgReturn.setOnClickListener(this);
        mImgIsLike.setOnClickListener(this);
        mLlTextChat.setOnClickListener(this);
        mLlVoiceChat.setOnClickListener(this);
        mLlGifts.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Every click first closes the gift panel. The gifts branch below then reopens it, so
        // repeated taps leave it open.
        mGiveGiftsView.setVisibility(View.GONE);
        mLlBottom.setVisibility(View.VISIBLE);
        if (v == mImgReturn) {
            finish();
            return;
        }
        // Apart from return, every action waits until both the profile and the account data have
        // arrived.
        if (mUserDetailInfo == null || mUserAccountInfo == null) {
            return;
        }
        if (v == mImgIsLike) {
            // The icon and the flag change at once, without waiting for the like request to
            // answer.
            if (isLike) {
                like("2");
                mImgIsLike.setImageDrawable(getResources().getDrawable(R.drawable.img_user_like));
                isLike = false;
            } else {
                like("1");
                mImgIsLike.setImageDrawable(getResources().getDrawable(R.drawable.img_user_liked));
                isLike = true;

            }
            return;
        }
        if (v == mLlTextChat) {
            SessionHelper.startP2PSession(this, mUserDetailInfo.getYunxinAccid());
            return;
        }
        if (v == mLlGifts) {
            // Opening the panel also refetches account data, so the balance shown in it is
            // current.
            mGiveGiftsView.setVisibility(View.VISIBLE);
            mLlBottom.setVisibility(View.GONE);
            getUserAccountData();
            return;
        }
        if (v == mLlVoiceChat) {
            // Asks for microphone access. If granted, the call proceeds. If denied, a dialog
            // offers to open the app's system settings page.
            PermissionUtils.permission("android.permission.RECORD_AUDIO").callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    outgoingCall();
                }

                @Override
                public void onDenied() {
                    EasyAlertDialogHelper.OnDialogActionListener cancelListener = new EasyAlertDialogHelper.OnDialogActionListener() {
                        @Override
                        public void doOkAction() {
                            PermissionUtils.launchAppDetailsSettings();
                        }

                        @Override
                        public void doCancelAction() {

                        }
                    };
                    EasyAlertDialogHelper.createOkCancelDiolag(MaleUserDetailActivity.this,
                            "提示", "App需要访问麦克风权限才能正常使用", "去设置",
                            "取消", true, cancelListener)
                            .show();
                }
            }).request();
            return;
        }

    }

    /**
     * A call starts only when the account data grants voice chat. Otherwise a dialog shows the
     * server's message and its redirect type, and no call is made.
     */
    private void outgoingCall() {
        if (!mUserAccountInfo.isVoiceChatRight()) {
            MesaageDialogFragment dialog = new MesaageDialogFragment();
            Bundle args = new Bundle();
            args.putString("message", mUserAccountInfo.getVoiceChatRightMsg());
            args.putString("turnType", mUserAccountInfo.getVoiceChatRightRedirect() + "");
            dialog.setArguments(args);
            dialog.show(getFragmentManager(), "");
            return;
        }
        AVChatKit.outgoingCall(MaleUserDetailActivity.this, mUserDetailInfo.getYunxinAccid(), mUserDetailInfo.getName(), 1, 1);
    }


    /**
     * Sends the like state for the profile's id. Both the success and failure callbacks are empty,
     * so the local icon is never reconciled with the result.
     */
    private void like(String state) {
        if (mUserDetailInfo == null) {
            return;
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("id", mUserDetailInfo.getId() + "");
        params.put("status", state);//1-喜欢   2-取消喜欢
        NetRequestUtils.netRequest(MaleUserDetailActivity.this, params, ApiConfig.LikeUrl, new NetResultCallback() {
            @Override
            public void onFail(String code, String msg) {
            }

            @Override
            public void onSuccess(String result) {
            }
        });
    }


}
