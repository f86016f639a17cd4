/*
 * Shows a two-column grid of recommended users, with a banner header above it and two floating
 * buttons for one-key match and one-key say-hi. initView must run after onCreateView, because it
 * finds views through the stored root and then wires the adapter. initData then starts four
 * independent requests whose callbacks update the shared list, the banner and the buttons'
 * visibility. Refresh and load-more share one paging counter and one list, which the adapter reads
 * directly. Click handling routes the match button through a microphone permission request before
 * calling the match endpoint.
 */
package com.project.haocai.voicechat.module.home.recommend.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.bean.UserBaseInfo;
import com.sylavex.lib.dialogFragment.MesaageDialogFragment;
import com.sylavex.lib.dialogFragment.OneKeyMatchDialogFragment;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.GlideImageLoader;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseFragment;
import com.project.haocai.voicechat.module.home.recommend.activity.MaleUserDetailActivity;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.project.haocai.voicechat.module.home.recommend.adapter.RecommendAdapter;
import com.project.haocai.voicechat.module.home.recommend.bean.BannerInfo;
import com.project.haocai.voicechat.module.home.recommend.bean.OneKeyMatchInfo;
import com.project.haocai.voicechat.module.home.recommend.dialogFragment.OneKeyGreetDialogFragment;
import com.project.haocai.voicechat.module.home.recommend.dialogFragment.OneKeySayHiDialogFragment;
import com.project.haocai.voicechat.module.mine.bean.MineUserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommendFragment extends BaseFragment {

    /**
     * Computed once when the class loads, so every page request in the process sends the same
     * value. Math.random() is in [0,1), so *9+1 gives [1,10) and *100000 gives a six-digit int
     * from 100000 to 999999. For example, 0.5 gives 5.5*100000 = 550000, sent as "550000".
     */
    private static final String RANDOM_NUM = (int) ((Math.random() * 9 + 1) * 100000) + "";
    private View mView;
    private RecyclerView mRvrecommend;
    /**
     * The adapter is built on this same list object, so it is only cleared and appended to, never
     * reassigned; a new list would leave the adapter showing stale data.
     */
    private List<UserBaseInfo> mUserBaseInfoList = new ArrayList<>();
    private View mHeaderView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecommendAdapter mRecommendAdapter;
    /**
     * Page sent with each list request: refresh resets it to 1, load-more increments it before the
     * request, and a failed load-more decrements it again.
     */
    private int page = 1;
    private boolean isGetNewData = true;
    private ImageView mImgOnekeyMatch;
    /**
     * Filled by the banner request; its order matches mBannerPicUrlList, so a clicked banner
     * position indexes straight into this list.
     */
    private List<BannerInfo> mBannerInfoList = new ArrayList<>();
    private List<String> mBannerPicUrlList = new ArrayList<>();
    private Banner mBanner;
    private ImageView mImgOneKeySayHi;


    public static RecommendFragment newInstance() {
        return new RecommendFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initView looks up every child view through it.
        mView = inflater.inflate(R.layout.fragment_recommend, container, false);
        return mView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mRvrecommend = mView.findViewById(R.id.rv_recommend);
        mRvrecommend.setLayoutManager(new GridLayoutManager(getBaseActivity(), 2));
        // Inflated against the RecyclerView's parent only for layout params and not attached
        // (false); initAdapter adds it to the adapter as the header.
        mHeaderView = getLayoutInflater().inflate(R.layout.banner_top, (ViewGroup) mRvrecommend.getParent(), false);
        mBanner = mHeaderView.findViewById(R.id.banner_home);
        mSmartRefreshLayout = mView.findViewById(R.id.smart_refresh);
        mImgOnekeyMatch = mView.findViewById(R.id.img_one_key_match);
        mImgOneKeySayHi = mView.findViewById(R.id.img_one_key_say_hi);
        // Runs last because initAdapter uses the header, RecyclerView and refresh layout assigned
        // above.
        initAdapter();
    }

    @Override
    public void initData() {
        super.initData();
        // These requests are not chained; each callback touches only its own views, so they may
        // finish in any order.
        getBannerData();//获取轮播图数据
        getUserInfoData(true, true);//获取用户数据
        getOneKeyGreetData();//一键打招呼
        getMyBaseInfoData();
    }

    /**
     * Shows the say-hi button only when the profile's isAnchor equals 1 and hides it otherwise. A
     * parse exception is swallowed, leaving the button as the layout inflated it.
     */
    private void getMyBaseInfoData() {
        NetRequestUtils.netRequest(getBaseActivity(), null, ApiConfig.GetBaseInfoUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    MineUserInfo mineUserInfo = DataAnalysisUtil.jsonToBean(result, MineUserInfo.class);
                    if (mineUserInfo.getIsAnchor() == 1) {
                        mImgOneKeySayHi.setVisibility(View.VISIBLE);
                    } else {
                        mImgOneKeySayHi.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                }

            }

            @Override
            public void onFail(String code, String message) {

            }
        });

    }

    /**
     * The isGetNewData parameter shadows the field of the same name. When it is true, the success
     * callback clears the list before appending, which replaces its contents; when it is false,
     * the new page is added after the existing rows. The page value is read when the request is
     * built. For example, a load-more from page 1 sets page to 2, sends page=2 and appends its
     * users.
     */
    private void getUserInfoData(boolean isGetNewData, boolean isShowProgress) {
        Map<String, String> map = new ArrayMap<>();
        map.put("type", "rec");
        map.put("page", page + "");
        map.put("randomNum", RANDOM_NUM);
        map.put("styleNo", "1");
        NetRequestUtils.netRequest(getBaseActivity(), map, ApiConfig.GetTaListUrl, isShowProgress, new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (isGetNewData) {
                    mUserBaseInfoList.clear();
                }
                mUserBaseInfoList.addAll(DataAnalysisUtil.jsonToArrayList(result, UserBaseInfo.class));
                mRecommendAdapter.notifyDataSetChanged();
                // The match button becomes visible only after a user list has loaded at least
                // once.
                mImgOnekeyMatch.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(String code, String message) {
                // A failed load more steps back, so the same page is asked for again.
                if (!isGetNewData) {
                    page--;
                }
            }
        });
    }

    /**
     * Requests banners for the "recTab" scene. A null or empty result hides the banner and skips
     * setup.
     */
    private void getBannerData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("scene", "recTab");
        NetRequestUtils.netRequest(getBaseActivity(), map, ApiConfig.GetBannerUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                mBannerInfoList = DataAnalysisUtil.jsonToArrayList(result, BannerInfo.class);
                if (mBannerInfoList == null || mBannerInfoList.size() == 0) {
                    mBanner.setVisibility(View.GONE);
                    return;
                }
                // Cover URLs are collected in the same order as mBannerInfoList, which keeps click
                // positions aligned with banner data.
                for (BannerInfo bannerInfo : mBannerInfoList) {
                    mBannerPicUrlList.add(bannerInfo.getCoverPic());//获取图片url集合
                }
                setBanner(mBannerPicUrlList);
            }

            @Override
            public void onFail(String code, String message) {

            }
        });
    }

    @Override
    public void setListener() {
        super.setListener();
        // The fragment is the listener for both buttons, and onClick tells them apart by view
        // identity.
        mImgOnekeyMatch.setOnClickListener(this);
        mImgOneKeySayHi.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view == mImgOnekeyMatch) {
            // Asks for RECORD_AUDIO at runtime. If it is granted, the match request runs. If it is
            // denied, an OK/Cancel dialog offers to open the app's settings page, and Cancel does
            // nothing.
            PermissionUtils.permission("android.permission.RECORD_AUDIO")
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            getOneKeyMatchData();
                        }

                        @Override
                        public void onDenied() {
                            EasyAlertDialogHelper.createOkCancelDiolag(getBaseActivity(), "提示", "App需要访问麦克风权限才能正常使用", "去设置", "取消", true, new EasyAlertDialogHelper.OnDialogActionListener() {
                                @Override
                                public void doOkAction() {
                                    PermissionUtils.launchAppDetailsSettings();
                                }

                                @Override
                                public void doCancelAction() {

                                }
                            }).show();
                        }
                    })
                    .request();
        } else if (view == mImgOneKeySayHi) {
            OneKeySayHiDialogFragment oneKeySayHiDialogFragment = new OneKeySayHiDialogFragment();
            oneKeySayHiDialogFragment.show(getActivity().getFragmentManager(), "");
        }
    }

    /**
     * Shows the greet dialog only when the response parses to a non-empty user list. The raw JSON
     * string is passed under "data" rather than the parsed list. Any exception, including from
     * show(), is swallowed.
     */
    private void getOneKeyGreetData() {
        NetRequestUtils.netRequest(getBaseActivity(), null, ApiConfig.GetOneKeyGreetUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    List<UserBaseInfo> userBaseInfoList = new ArrayList<>();
                    userBaseInfoList.addAll(DataAnalysisUtil.jsonToArrayList(result, UserBaseInfo.class));
                    if (userBaseInfoList == null || userBaseInfoList.size() == 0) {
                        return;
                    }
                    OneKeyGreetDialogFragment oneKeyGreetDialogFragment = new OneKeyGreetDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("data", result);
                    oneKeyGreetDialogFragment.setArguments(bundle);
                    oneKeyGreetDialogFragment.show(getActivity().getFragmentManager(), "");
                } catch (Exception e) {
                }
            }

            @Override
            public void onFail(String code, String message) {

            }
        });
    }

    /**
     * Clears the show-one-key-match flag before the request, and onFail sets it back to true. On
     * success, the auto-answer flag is set to true before the response is parsed.
     */
    private void getOneKeyMatchData() {
        UserInfoManager.setIsShowOneKeyMatch(false);
        NetRequestUtils.netRequest(getBaseActivity(), null, ApiConfig.GetOneKeyMatchUrl, true, new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                UserInfoManager.setIsAutoAnswerPhone(true);
                OneKeyMatchInfo oneKeyMatchInfo = DataAnalysisUtil.jsonToBean(result, OneKeyMatchInfo.class);
                if (oneKeyMatchInfo == null) {
                    return;
                }
                // The dialog receives sendedCount from the response and is dismissed after 18000
                // ms (18 s) through a Handler on the calling thread.
                OneKeyMatchDialogFragment oneKeyMatchDialogFragment = new OneKeyMatchDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("sendedCount", oneKeyMatchInfo.getSendedCount());
                oneKeyMatchDialogFragment.setArguments(bundle);
                oneKeyMatchDialogFragment.show(getActivity().getFragmentManager(), "");
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        oneKeyMatchDialogFragment.dismissDialog();
                    }
                }, 18000);
            }

            @Override
            public void onFail(String code, String message) {
                UserInfoManager.setIsShowOneKeyMatch(true);
                String turnType = "";
                // Only these two codes show a message dialog: -104 maps to turnType "2" and -105
                // to "1", each passed with the server's message. Any other failure code only
                // restores the flag.
                if (code.equals("-104") || code.equals("-105")) {
                    if (code.equals("-104")) {
                        turnType = "2";
                    } else if (code.equals("-105")) {
                        turnType = "1";
                    }
                    MesaageDialogFragment messageDialogFragment = new MesaageDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", message);
                    bundle.putString("turnType", turnType);
                    messageDialogFragment.setArguments(bundle);
                    messageDialogFragment.show(getBaseActivity().getFragmentManager(), "");
                    return;
                }

            }
        });

    }

    /**
     * Loads images with Glide and advances every 5000 ms. A click looks up the BannerInfo at the
     * same position. An empty URL does nothing, and an ACTION_VIEW intent is started only when
     * some activity resolves it, so unhandled schemes are ignored.
     */
    private void setBanner(List<String> bannerPicUrlList) {
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(bannerPicUrlList);
        mBanner.setDelayTime(5000);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                BannerInfo bannerInfo = mBannerInfoList.get(position);
                if (TextUtils.isEmpty(bannerInfo.getUrl())) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerInfo.getUrl()));
                if (intent.resolveActivity(getBaseActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        mBanner.start();
    }

    private void initAdapter() {
        mRecommendAdapter = new RecommendAdapter(getBaseActivity(), R.layout.item_recommend, mUserBaseInfoList);
        mRecommendAdapter.addHeaderView(mHeaderView);
        mRvrecommend.setAdapter(mRecommendAdapter);
        // Refresh sends isShowProgress=false so the pull gesture is not overlaid by a progress
        // view.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                // Refresh reloads page one and replaces the list with it.
                page = 1;
                getUserInfoData(true, false);
                // Called right after the request is queued, so the refresh indicator closes before
                // the response arrives.
                refreshLayout.finishRefresh();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载
                page++;
                getUserInfoData(false, false);
                // As with refresh, the load-more indicator is closed without waiting for the
                // response.
                refreshLayout.finishLoadMore();
            }
        });

        // Opens a detail screen with the user's id, name and yunxin accid in the bundle. Users
        // whose sex equals 1 go to UserDetailActivity, and any other value goes to
        // MaleUserDetailActivity.
        mRecommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            UserBaseInfo userBaseInfo = mUserBaseInfoList.get(position);
            Bundle bundle = new Bundle();
            bundle.putInt("userId", userBaseInfo.getId());
            bundle.putString("userName", userBaseInfo.getName());
            bundle.putString("userAccid", userBaseInfo.getYunxinAccid());
            if (userBaseInfo.getSex() == 1) {
                getBaseActivity().startActivity(UserDetailActivity.class, bundle);
            } else {
                getBaseActivity().startActivity(MaleUserDetailActivity.class, bundle);
            }
        });
    }

}
