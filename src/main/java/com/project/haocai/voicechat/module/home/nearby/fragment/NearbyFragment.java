/*
 * Shows a paged list of nearby users beneath a banner carousel, both filled by server requests
 * when the fragment's data is first loaded. The adapter was built on the same list object that the
 * requests clear and append to, so each reply only has to notify the adapter. Pull to refresh
 * reloads page one, pull up appends the next page, and both share one page counter. Tapping a row
 * or its message icon, or its voice icon once the microphone permission is granted, first fetches
 * account info by the tapped user's yunxinAccid. The VIP flag in that reply gates every action,
 * which then opens a profile, a chat session or a voice call.
 */
package com.project.haocai.voicechat.module.home.nearby.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylavex.lib.bean.UserAccountInfo;
import com.sylavex.lib.bean.UserBaseInfo;
import com.sylavex.lib.dialogFragment.MesaageDialogFragment;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.GlideImageLoader;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseFragment;
import com.project.haocai.voicechat.module.home.nearby.adapter.NearbyAdapter;
import com.project.haocai.voicechat.module.home.recommend.activity.MaleUserDetailActivity;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.project.haocai.voicechat.module.home.recommend.bean.BannerInfo;
import com.project.haocai.voicechat.support.nimConfig.SessionHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NearbyFragment extends BaseFragment {

    private View mView; // view对象
    private Banner mBanner; // 广告条对象
    private View mHeaderView; //  广告条的 view对象
    private RecyclerView mRvNearby; // 附近列表对象
    private SmartRefreshLayout mSmartRefreshLayout; // 刷新控件
    private NearbyAdapter mNearbyAdapter; // 附近列表的 adapter
    /**
     * The adapter is built on this exact list object, so it must be changed in place with clear
     * and addAll rather than reassigned, or the adapter would keep showing the old list.
     */
    private List<UserBaseInfo> mUserBaseInfoList = new ArrayList<>(); // 用户数据对象集合
    /**
     * Page number sent with each list request: it starts at 1, refresh sets it back to 1, and load
     * more raises it before asking.
     */
    private int page = 1; // 附近界面分页

    private boolean isGetNewData = true; // 判断是否获得新的数据
    private UserAccountInfo mUserAccountInfo; // 个人账号信息
    /**
     * (Math.random() * 9 + 1) lies in [1, 10), so multiplying by 100000 and truncating gives
     * 100000 to 999999, e.g. 0.5 gives 5.5 and then 550000. Being static, the value is fixed once
     * the class is initialised and is sent with every page request from every instance.
     */
    private static final String RANDOM_NUM = "" + (int) ((Math.random() * 9.0 + 1.0) * 100000.0); // 六位随机数
    /**
     * Banner entries from the server, in slide order; the click listener maps a slide position
     * straight into this list.
     */
    private List<BannerInfo> mBannerInfoList = new ArrayList<>();
    /**
     * Image URLs built from mBannerInfoList in the same order and handed to the banner.
     */
    private List<String> mBannerPicUrlList = new ArrayList<>();

    public static NearbyFragment newInstance() {
        return new NearbyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_nearby, container, false);
        return mView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRvNearby = mView.findViewById(R.id.rv_nearby);
        mRvNearby.setLayoutManager(new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.VERTICAL, false));
        // Inflated against the list's parent only to get layout parameters (attachToRoot false);
        // it is attached later as the adapter's header in initAdapter.
        mHeaderView = getLayoutInflater().inflate(R.layout.banner_top, (ViewGroup) mRvNearby.getParent(), false);
        mBanner = mHeaderView.findViewById(R.id.banner_home);
        mSmartRefreshLayout = mView.findViewById(R.id.smart_refresh);

        // Must run after the views above are found, since initAdapter uses mHeaderView, mRvNearby
        // and mSmartRefreshLayout.
        initAdapter();
    }


    @Override
    public void initData() {
        super.initData();
        // The banner and the first page load as two independent requests; the first page replaces
        // the list and shows the loading indicator.
        getBannerData();
        getUserInfoData(true, true);

    }

    /**
     * 获得用户信息的数据
     */
    private void getUserInfoData(boolean isGetNewData, boolean isShowLoading) {
        // Sends fixed "type" and "styleNo" values, the current page and RANDOM_NUM to the list
        // endpoint; isShowLoading is passed through to the request helper.
        Map<String, String> map = new ArrayMap<>();
        map.put("type", "near");
        map.put("page", page + "");
        map.put("randomNum", RANDOM_NUM);
        map.put("styleNo", "1");
        NetRequestUtils.netRequest(getBaseActivity(), map, ApiConfig.GetTaListUrl, isShowLoading, new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                // The parameter isGetNewData, not the field of the same name, is read here: true
                // (initial load, refresh) replaces the rows, and false (load more) appends the
                // parsed page after them.
                if (isGetNewData)
                    mUserBaseInfoList.clear();
                mUserBaseInfoList.addAll(DataAnalysisUtil.jsonToArrayList(result, UserBaseInfo.class));
                mNearbyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String code, String msg) { // 获得数据失败
                // A failed load more steps back, so the same page is asked for again.
                if (!isGetNewData)
                    page--;
            }
        });
    }

    /**
     * 首位轮播图数据
     */
    private void getBannerData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("scene", "nearTab");
        NetRequestUtils.netRequest(getBaseActivity(), map, ApiConfig.GetBannerUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                // The field is reassigned with the parsed list, and the click listener reads it at
                // click time, so slide positions index this latest reply.
                mBannerInfoList = DataAnalysisUtil.jsonToArrayList(result, BannerInfo.class);
                // With no entries the banner view is hidden and setBanner is never called, so no
                // carousel starts.
                if (mBannerInfoList == null || mBannerInfoList.size()== 0) {
                    mBanner.setVisibility(View.GONE);
                    return;
                }
                for (BannerInfo bannerInfo : mBannerInfoList) {
                    // Only cover pictures go to the banner, in the same order; each link stays in
                    // its BannerInfo and is looked up by position on click.
                    mBannerPicUrlList.add(bannerInfo.getCoverPic());
                }
                setBanner(mBannerPicUrlList);
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    /**
     * 广告轮播图
     *
     * @param bannerUrl 广告图片链接
     */
    private void setBanner(List<String> bannerUrl) {
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(bannerUrl);
        // Slides advance every 5000 ms.
        mBanner.setDelayTime(5000);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                BannerInfo bannerInfo = mBannerInfoList.get(position);

                // Slides without a link do nothing when tapped.
                if (TextUtils.isEmpty(bannerInfo.getUrl())) {
                    return;
                }
                Uri uri = Uri.parse(bannerInfo.getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                // resolveActivity returns null when no installed app handles the URI; checking it
                // first avoids an ActivityNotFoundException from startActivity.
                if (intent.resolveActivity(getBaseActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }

            }
        });
        // start() comes last so the loader, images, delay and listener set above are in effect.
        mBanner.start();
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        mNearbyAdapter = new NearbyAdapter(R.layout.item_nearby, mUserBaseInfoList);
        // The header is added before the adapter is set on the RecyclerView, so the banner is the
        // first item above the rows.
        mNearbyAdapter.addHeaderView(mHeaderView);
        mRvNearby.setAdapter(mNearbyAdapter);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh reloads page one and replaces the list; load more below advances the
                // page and appends.
                page = 1;
                getUserInfoData(true, false);
                // finishRefresh runs right after the request is sent, so the refresh indicator
                // closes without waiting for the reply.
                refreshlayout.finishRefresh();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: page 1 becomes 2 and page 2 is requested and appended; if that request
                // fails, page returns to 1 and the next pull asks for page 2 again.
                page++;
                getUserInfoData(false, false);
                refreshlayout.finishLoadMore();
            }
        });

        mNearbyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type 1 opens the user's detail page once the account check passes.
                UserBaseInfo userBaseInfo = mUserBaseInfoList.get(position);
                getUserAccountData(userBaseInfo, 1);
            }
        });

        mNearbyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                UserBaseInfo userBaseInfo = mUserBaseInfoList.get(position);
                // The message icon sends type 3 and the voice icon type 2; any other child view id
                // does nothing.
                if (view.getId() == R.id.img_nearby_message) { // 发送消息 聊天

                    getUserAccountData(userBaseInfo, 3);
                } else if (view.getId() == R.id.img_nearby_vocie_chat) {
                    // For a call, the account request is made only after RECORD_AUDIO is granted;
                    // on denial a dialog offers the app's system settings page instead.
                    PermissionUtils.permission("android.permission.RECORD_AUDIO").callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() { // 权限打开 网络通话
                            getUserAccountData(userBaseInfo, 2);
                        }

                        @Override
                        public void onDenied() { // 权限禁止弹出提示对话框
                            EasyAlertDialogHelper.createOkCancelDiolag(getBaseActivity(),
                                    "提示",
                                    "App需要访问麦克风权限才能正常使用", "去设置", "取消",
                                    true, new EasyAlertDialogHelper.OnDialogActionListener() {
                                        @Override
                                        public void doOkAction() {
                                            // Opens the app's system settings page so the user can
                                            // grant the permission by hand.
                                            PermissionUtils.launchAppDetailsSettings();
                                        }

                                        @Override
                                        public void doCancelAction() {
                                        }
                                    }).show();
                        }
                    }).request();

                }
            }
        });
    }

    /**
     * 获得个人账号状态 跳转到用户详细页面
     *
     * @param userBaseInfo : 个人用户对象数据
     * @param type         : 1 详情  2 邀请通话  3 发送消息
     */
    private void getUserAccountData(UserBaseInfo userBaseInfo, int type) {
        Map<String, String> map = new ArrayMap<>();
        // The tapped user's yunxinAccid is the only parameter; it is also the chat and call target
        // below.
        map.put("yunxinAccid", userBaseInfo.getYunxinAccid());
        NetRequestUtils.netRequest(getBaseActivity(), map, ApiConfig.UserAccountInfoUrl, true, new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                mUserAccountInfo = DataAnalysisUtil.jsonToBean(result, UserAccountInfo.class);
                // A reply that does not parse leaves mUserAccountInfo null, and nothing further
                // happens.
                if (mUserAccountInfo == null) {
                    return;
                }
                // An isVip of 0 blocks all three action types: the dialog with turnType "1" is
                // shown and the action is dropped.
                if (mUserAccountInfo.getIsVip() == 0) { // 判断是否是VIP
                    // 请购买vip
                    MesaageDialogFragment mesaageDialogFragment = new MesaageDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", "请购买VIP，解锁附近功能");
                    bundle.putString("turnType", "1");
                    mesaageDialogFragment.setArguments(bundle);
                    mesaageDialogFragment.show(getBaseActivity().getFragmentManager(), "");
                    return;
                }

                // Type values follow the javadoc; any other value does nothing after the checks.
                if (type == 1) { // 跳转个人页
                    Bundle bundle = new Bundle();
                    bundle.putInt("userId", userBaseInfo.getId());
                    bundle.putString("userName", userBaseInfo.getName());
                    bundle.putString("userAccid", userBaseInfo.getYunxinAccid());

                    // Sex 1 opens UserDetailActivity and every other value opens
                    // MaleUserDetailActivity; both get the same id, name and accid bundle.
                    if (userBaseInfo.getSex() == 1) // 性别 1 为女
                        getBaseActivity().startActivity(UserDetailActivity.class, bundle);
                    else
                        getBaseActivity().startActivity(MaleUserDetailActivity.class, bundle);
                } else if (type == 2) {
                    // 发出网络通话请求
                    outgoingCall(userBaseInfo);
                } else if (type == 3) {
                    SessionHelper.startP2PSession(getBaseActivity(), userBaseInfo.getYunxinAccid());
                }
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * 发出网络通话请求
     */
    private void outgoingCall(UserBaseInfo userBaseInfo) {
        // Reads the mUserAccountInfo set just before by getUserAccountData, so this is only called
        // from that success path; without the call right, the dialog shows the server's message
        // and redirect type.
        if (!mUserAccountInfo.isVoiceChatRight()) {  // 判断是否有发出网络通话请求权限
            MesaageDialogFragment mesaageDialogFragment = new MesaageDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("message", mUserAccountInfo.getVoiceChatRightMsg());
            bundle.putString("turnType", mUserAccountInfo.getVoiceChatRightRedirect() + "");
            mesaageDialogFragment.setArguments(bundle);
            mesaageDialogFragment.show(getBaseActivity().getFragmentManager(), "");
            return;
        }
        // Calls the tapped user's accid, passing their name as the display name.
        AVChatKit.outgoingCall(getBaseActivity(), userBaseInfo.getYunxinAccid(), userBaseInfo.getName(), 1, 1);
    }

    /**
     * Clicks in this screen are handled by the adapter and banner listeners set above.
     */
    @Override
    public void onClick(View v) {

    }
}
