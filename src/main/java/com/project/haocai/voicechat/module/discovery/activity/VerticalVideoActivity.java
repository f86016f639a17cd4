/*
 * Shows a vertically swiped feed of video posts, one page per DynamicListBean, and plays only the
 * selected page with a single shared IjkVideoView that is moved into that page's container.
 * initView reads the list, start index and page number from the intent, builds a looping player,
 * then getImageData inflates the pages, wires the page listener and starts the first video.
 * Selecting a page only records it and pauses; once scrolling settles on a different page, the
 * player is released, detached and re-added by startPlay. Landing on the last page fetches the
 * next server page, appends it to mList and rebuilds every page view. Tapping an avatar or the
 * voice icon fetches the poster's account info and, unless that reports no VIP, opens a profile or
 * starts a voice call.
 */
package com.project.haocai.voicechat.module.discovery.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.sylavex.lib.bean.UserAccountInfo;
import com.sylavex.lib.dialogFragment.MesaageDialogFragment;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.ui.ButtomDialogView;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.ImageloaderUtil;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.gcssloop.widget.RCImageView;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.discovery.adapter.VideoAdapter;
import com.project.haocai.voicechat.module.discovery.adapter.VideoController;
import com.project.haocai.voicechat.module.discovery.bean.DynamicListBean;
import com.project.haocai.voicechat.module.home.recommend.activity.MaleUserDetailActivity;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.project.haocai.voicechat.support.view.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 模仿抖音视频竖直播放
 */
public class VerticalVideoActivity extends BaseActivity implements View.OnClickListener {
    private VerticalViewPager mVerticalViewpager;
    /**
     * One player for the whole feed; startPlay re-parents it into the current page's container
     * instead of each page owning a player.
     */
    private IjkVideoView mIjkVideoView;
    /**
     * Reassigned while pages are built, ending on the last inflated page, and again in startPlay,
     * where it points at the current page's cover.
     */
    private ImageView mCover;
    /**
     * Items behind the pages, index-aligned with mViews; replaced by the intent's list in initView
     * and grown by getDouyinListData.
     */
    private List<DynamicListBean> mList = new ArrayList<>();
    private ImageView mIvBack;
    private ImageView mIvReport;

    /**
     * Start index from the intent; Bundle.getInt gives 0 when the key is absent.
     */
    private int position;
    /**
     * (Math.random() * 9 + 1) lies in [1, 10), so after multiplying by 100000 and truncating this
     * is a six-digit string from 100000 to 999999, fixed once per class load.
     */
    private static final String RANDOM_NUM = "" + (int) ((Math.random() * 9 + 1) * 100000);
    private VideoController mVideoController;
    /**
     * Index of the item whose video was last loaded; report, avatar and voice taps read this
     * rather than mCurrentItem, so they act on what is playing even while a swipe is in progress.
     */
    private int mPlayingPosition;
    /**
     * These widget fields end up holding the views of the last page inflated; each page's
     * listeners find their item through mPlayingPosition, not through these fields.
     */
    private TextView mTvInfo;
    private RCImageView mIvHead;
    private TextView mTvTitle;
    private TextView mTvName;
    private ImageView mYuyin;
    private VideoAdapter mVideoAdapter;
    /**
     * The first list comes from the intent with the last page it holds, so the first fetch after
     * it asks for the page after that.
     */
    private int page = 1;
    /**
     * One inflated page per mList item, same order; this list is what VideoAdapter pages through.
     */
    private List<View> mViews = new ArrayList<>();
    /**
     * Page last reported as selected; it differs from mPlayingPosition until scrolling settles and
     * startPlay runs.
     */
    private int mCurrentItem;
    /**
     * Last account info loaded by getUserAccountData; outgoingCall reads it, so it must be set
     * before a call is placed.
     */
    private UserAccountInfo mUserAccountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertical_video);
        // On API 21 and up the layout extends under a transparent status bar, so the video can
        // fill the top of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mVerticalViewpager = findViewById(R.id.verticalviewpager);
        mIvBack = findViewById(R.id.iv_back);
        mIvReport = findViewById(R.id.iv_report);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Unchecked cast; the caller must put a Serializable list of DynamicListBean under
            // "urllist".
            mList = (List<DynamicListBean>) extras.getSerializable("urllist");
            position = extras.getInt("position");
            page = extras.getInt("page", 1);
        }
        // Starting from the intent's index makes the first startPlay load that item's video.
        mCurrentItem = position;
        mIjkVideoView = new IjkVideoView(VerticalVideoActivity.this);
        // Looping is configured once here; the same config stays on the player across every page
        // it moves to.
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .setLooping()  //循环播放
                .build();
        mIjkVideoView.setPlayerConfig(playerConfig);
        mVideoController = new VideoController(this);
        mIjkVideoView.setVideoController(mVideoController);

        // Must run after the player and controller exist, because the startPlay it posts uses
        // both.
        getImageData();
    }

    @Override
    public void setListener() {
        mIvBack.setOnClickListener(this);
        mIvReport.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_report:
                // The report icon opens a bottom dialog with report and cancel buttons; both
                // dismiss it.
                View dialogView = LayoutInflater.from(this).inflate(R.layout.item_buttom_dialog_view, null);
                ButtomDialogView buttomDialog = new ButtomDialogView(VerticalVideoActivity.this, dialogView, true, true);
                TextView btReport = dialogView.findViewById(R.id.bt_report);
                btReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buttomDialog.dismiss();
                        Bundle bundle = new Bundle();
                        // Reports the poster of the playing item, looked up by mPlayingPosition at
                        // tap time.
                        bundle.putString("yunxinAccid", mList.get(mPlayingPosition).getYunxinAccid());
                        startActivity(ReportActivity.class, bundle);
                    }
                });
                TextView btCancel = dialogView.findViewById(R.id.bt_cancel);
                btCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buttomDialog.dismiss();
                    }
                });
                buttomDialog.show();
                break;
        }
    }

    /**
     * 开始播放
     */
    private void startPlay() {
        // Requires mCurrentItem to be a valid index into mViews, which holds because pages and
        // views are built from the same list.
        View view = mViews.get(mCurrentItem);
        FrameLayout container = view.findViewById(R.id.container);
        mCover = view.findViewById(R.id.cover_img);
        // Copies the page's first-frame cover into the controller thumbnail so something shows
        // while the stream loads.
        mVideoController.setSelect(false);
        if (mCover != null)
            if (mCover.getDrawable() != null) {
                mVideoController.getThumb().setImageDrawable(mCover.getDrawable());
            }
        // A view can have only one parent, so the player is taken out of whatever container held
        // it before; removeAllViews clears every child of that old container, not only the player.
        ViewGroup parent = (ViewGroup) mIjkVideoView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        container.addView(mIjkVideoView);
        // The URL comes from mList at the same index as the page view, relying on the two lists
        // staying aligned.
        mIjkVideoView.setUrl(mList.get(mCurrentItem).getVideo().getUrl());
        mIjkVideoView.setScreenScale(5);
        mIjkVideoView.start();
        // Recorded only after start, so taps keep targeting the previous item until the new video
        // is set.
        mPlayingPosition = mCurrentItem;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the controller's play icon while the screen is in the background.
        mIjkVideoView.pause();
        if (mVideoController != null) {
            mVideoController.getIvPlay().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIjkVideoView.resume();
        if (mVideoController != null) {
            mVideoController.setSelect(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared player is released once here, as the activity goes away.
        mIjkVideoView.release();
    }

    public void getImageData() {
        // Builds one page per item; the view's position in mViews equals the item's index in
        // mList.
        for (DynamicListBean mDynamicListBean : mList) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_video_item, null);
            mCover = view.findViewById(R.id.cover_img);
            mYuyin = view.findViewById(R.id.img_yuyin);
            mIvHead = view.findViewById(R.id.iv_head);
            mTvInfo = view.findViewById(R.id.tv_info);
            mTvTitle = view.findViewById(R.id.tv_title);
            mTvName = view.findViewById(R.id.tv_name);
            // The cover shows the video's first frame, loaded asynchronously by Glide.
            Glide.with(this).load(mDynamicListBean.getVideo().getFirstFrameUrl()).into(mCover);
            ImageloaderUtil.load(mIvHead, mDynamicListBean.getAvatar());
            mTvName.setText(mDynamicListBean.getUname());
            mTvTitle.setText(mDynamicListBean.getTitle());
            // Age is shown with a 岁 suffix, e.g. 23 becomes "23岁".
            mTvInfo.setText(mDynamicListBean.getAge() + "岁");
            mIvHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the playing item, not the loop's item; type 1 means open the profile.
                    getUserAccountData(mList.get(mPlayingPosition), 1);
                }
            });
            mYuyin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A voice call needs RECORD_AUDIO; when granted, type 2 asks for a call, and
                    // when denied, a dialog offers to open the app's settings page.
                    PermissionUtils.permission("android.permission.RECORD_AUDIO")
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    getUserAccountData(mList.get(mPlayingPosition), 2);
                                }

                                @Override
                                public void onDenied() {
                                    EasyAlertDialogHelper.createOkCancelDiolag(VerticalVideoActivity.this, "提示", "App需要访问麦克风权限才能正常使用", "去设置", "取消", true, new EasyAlertDialogHelper.OnDialogActionListener() {
                                        @Override
                                        public void doOkAction() {
                                            PermissionUtils.launchAppDetailsSettings();
                                        }

                                        @Override
                                        public void doCancelAction() {

                                        }
                                    }).show();
                                }
                            }).request();
                }
            });
            mViews.add(view);
        }
        mVideoAdapter = new VideoAdapter(mViews);
        mVerticalViewpager.setAdapter(mVideoAdapter);
        mVerticalViewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onPageSelected(int position) {
                // Selection only records the index and pauses; the player switch waits for the
                // scroll to settle in onPageScrollStateChanged.
                mCurrentItem = position;
                mIjkVideoView.pause();
                // Reaching the last page loads more, e.g. an intent list of 10 items with page 1:
                // selecting index 9 bumps page to 2 and asks for page 2.
                if (mCurrentItem == mList.size() - 1) {
                    ToastUtils.showShort("加载中，请稍后");
                    page++;
//                    加载下一页数据
                    getDouyinListData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Settling back on the page already playing keeps the current playback.
                if (mPlayingPosition == mCurrentItem) return;
                // Only when scrolling stops is the old stream released and the player detached
                // before startPlay attaches it to the new page.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mIjkVideoView.release();
                    ViewParent parent = mIjkVideoView.getParent();
                    if (parent != null && parent instanceof FrameLayout) {
                        ((FrameLayout) parent).removeView(mIjkVideoView);
                    }
                    startPlay();
                }
            }
        });
        // Pages are built in list order, so the intent's position selects the matching page. Set
        // after the listener, so opening on the last page also asks for the next one.
        if (position != -1) {
            mVerticalViewpager.setCurrentItem(position);
        }
        // Deferred through the view's message queue so the adapter and current item are applied
        // before the first video is attached.
        mVerticalViewpager.post(new Runnable() {
            @Override
            public void run() {
                startPlay();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void getDouyinListData() {
        // Requests video posts for the current page with an empty taId.
        Map<String, String> values = new ArrayMap<>();
        values.put("taId", "");
        values.put("page", page + "");
        values.put("type", "video");
        NetRequestUtils.netRequest(this, values, ApiConfig.ACTION_LIST
                , new NetResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        ArrayList<DynamicListBean> list = DataAnalysisUtil.jsonToArrayList(result, DynamicListBean.class);
                        // An empty page shows a no-more-data toast and leaves page as incremented,
                        // so the next last-page visit asks for the following page number.
                        if (list.size() != 0) {
                            // New items are appended, then every page view is rebuilt from the
                            // whole list, keeping mViews aligned with mList; the rebuilt views are
                            // new objects, so the player's current container is no longer in
                            // mViews until startPlay runs again.
                            mList.addAll(list);
                            mViews.clear();
                            for (DynamicListBean mDynamicListBean : mList) {
                                View view = LayoutInflater.from(VerticalVideoActivity.this).inflate(R.layout.view_video_item, null);
                                mCover = view.findViewById(R.id.cover_img);
                                mYuyin = view.findViewById(R.id.img_yuyin);
                                mIvHead = view.findViewById(R.id.iv_head);
                                mTvInfo = view.findViewById(R.id.tv_info);
                                mTvTitle = view.findViewById(R.id.tv_title);
                                mTvName = view.findViewById(R.id.tv_name);
                                Glide.with(VerticalVideoActivity.this).load(mDynamicListBean.getVideo().getFirstFrameUrl()).into(mCover);
                                ImageloaderUtil.load(mIvHead, mDynamicListBean.getAvatar());
                                mTvName.setText(mDynamicListBean.getUname());
                                mTvTitle.setText(mDynamicListBean.getTitle());
                                mTvInfo.setText(mDynamicListBean.getAge() + "岁");
                                mIvHead.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getUserAccountData(mList.get(mPlayingPosition), 1);
                                    }
                                });
                                mYuyin.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        PermissionUtils.permission("android.permission.RECORD_AUDIO")
                                                .callback(new PermissionUtils.SimpleCallback() {
                                                    @Override
                                                    public void onGranted() {
                                                        getUserAccountData(mList.get(mPlayingPosition), 2);
                                                    }

                                                    @Override
                                                    public void onDenied() {
                                                        EasyAlertDialogHelper.createOkCancelDiolag(VerticalVideoActivity.this, "提示", "App需要访问麦克风权限才能正常使用", "去设置", "取消", true, new EasyAlertDialogHelper.OnDialogActionListener() {
                                                            @Override
                                                            public void doOkAction() {
                                                                PermissionUtils.launchAppDetailsSettings();
                                                            }

                                                            @Override
                                                            public void doCancelAction() {

                                                            }
                                                        }).show();
                                                    }
                                                }).request();
                                    }
                                });
                                mViews.add(view);
                            }
                            // The adapter gets the rebuilt list and is told to refresh so the new
                            // pages can be swiped to.
                            mVideoAdapter.setmViews(mViews);
                            mVideoAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort("无更多数据了");
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // Steps back, so the failed page is asked for again.
                        page--;
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void outgoingCall(DynamicListBean mDynamicListBean) {
        // Without voice-chat rights, a message dialog shows the server's message and redirect type
        // instead of calling.
        if (!mUserAccountInfo.isVoiceChatRight()) {
            MesaageDialogFragment dialog = new MesaageDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("message", mUserAccountInfo.getVoiceChatRightMsg());
            bundle.putString("turnType", mUserAccountInfo.getVoiceChatRightRedirect() + "");
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), "");
            return;
        }
        // Places the outgoing call to the item's account ID and shows its name.
        AVChatKit.outgoingCall(this, mDynamicListBean.getYunxinAccid(), mDynamicListBean.getUname(), 1, 1);
    }

    /**
     * Loads the poster's account info by account ID, then acts by type: 1 opens the profile page,
     * 2 places a voice call.
     */
    private void getUserAccountData(DynamicListBean mDynamicListBean, int type) {
        Map<String, String> map = new android.support.v4.util.ArrayMap<>();
        map.put("yunxinAccid", mDynamicListBean.getYunxinAccid());
        NetRequestUtils.netRequest(this, map, ApiConfig.UserAccountInfoUrl
                , true, new NetResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // A response that does not parse leaves mUserAccountInfo null and ends
                        // here with nothing shown.
                        mUserAccountInfo = DataAnalysisUtil.jsonToBean(result, UserAccountInfo.class);
                        if (mUserAccountInfo == null) {
                            return;
                        }
                        // An isVip of 0 stops both actions and shows a buy-VIP dialog with
                        // turnType "1".
                        if (mUserAccountInfo.getIsVip() == 0) {
                            MesaageDialogFragment dialog = new MesaageDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("message", "请购买VIP，解锁视频功能");
                            bundle.putString("turnType", "1");
                            dialog.setArguments(bundle);
                            dialog.show(getFragmentManager(), "");
                            return;
                        }
                        if (type == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("userId", mDynamicListBean.getUid());
                            bundle.putString("userName", mDynamicListBean.getUname());
                            bundle.putString("userAccid", mDynamicListBean.getYunxinAccid());
                            // Sex 1 opens UserDetailActivity; any other value opens
                            // MaleUserDetailActivity, both with ID, name and account ID.
                            if (mDynamicListBean.getSex() == 1) {
                                startActivity(UserDetailActivity.class, bundle);
                            } else {
                                startActivity(MaleUserDetailActivity.class, bundle);
                            }
                            return;
                        }
                        if (type == 2) {
                            outgoingCall(mDynamicListBean);
                            return;
                        }

                    }

                    @Override
                    public void onFail(String code, String msg) {
                    }
                });
    }
}
