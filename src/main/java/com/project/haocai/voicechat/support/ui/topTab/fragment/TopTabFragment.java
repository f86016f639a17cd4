/*
 * Shows a two-page ViewPager with two text labels as its tab header, plus optional ranking and
 * anchor-certification buttons. The pages, titles, starting tab and button visibility are passed
 * in through newInstance. setListener and initData use views that only initView assigns, so they
 * rely on it running first. Tapping a label moves the pager, and a page change restyles both
 * labels, so the header and pager stay in step either way. The certification button fetches the
 * user's profile and, depending on the flags returned, opens HostActivity or shows a toast.
 */
package com.project.haocai.voicechat.support.ui.topTab.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseFragment;
import com.project.haocai.voicechat.module.home.rankinglist.RankingListActivity;
import com.project.haocai.voicechat.module.initial.HostActivity;
import com.project.haocai.voicechat.module.mine.bean.MineUserInfo;
import com.project.haocai.voicechat.support.ui.topTab.adapter.TopTabPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class TopTabFragment extends BaseFragment {

    // Fragment集合
    private List<Fragment> mFragmentList = new ArrayList<>();
    // 头部顶部Tab
    private List<String> mTopTitleList = new ArrayList<>();

    private ViewPager mVp;
    /**
     * Starting page index: 0 highlights the first label and any other value highlights the second;
     * initData also passes it to the pager.
     */
    private int currentItem;
    /**
     * When true, initData hides both the ranking and certification buttons; otherwise it shows
     * them.
     */
    private boolean hideSideBar;
    private static TopTabFragment sFragment;
    private View mView;
    private TabLayout mTl;
    private TextView mTvTabFirst;
    private TextView mTvTabSecond;
    private LinearLayout mLlTopTabRank;
    private LinearLayout mLlTopTabCertification;
    /**
     * Profile parsed by the last successful getBaseInfo call; each new response overwrites it.
     */
    private MineUserInfo mUserInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in mView because initView looks up every child view through it.
        mView = inflater.inflate(R.layout.fragment_top_tab, container, false);
        return mView;
    }

    /**
     * The values are stored only in fields, not in getArguments(), and the lists are kept by
     * reference, so later changes by the caller show through.
     */
    public static TopTabFragment newInstance(List<Fragment> mFragmentList, List<String> mTopTitleList, int currentItem, boolean hideSideBar) {
        TopTabFragment fragment = new TopTabFragment();
        fragment.mFragmentList = mFragmentList;
        fragment.mTopTitleList = mTopTitleList;
        fragment.currentItem = currentItem;
        fragment.hideSideBar = hideSideBar;
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTl = mView.findViewById(R.id.tl);
        mVp = mView.findViewById(R.id.vp);
        mTvTabFirst = mView.findViewById(R.id.tab);
        mTvTabSecond = mView.findViewById(R.id.tab1);
        // Styles the labels directly so they look right before any page event fires; an index of 1
        // or 5 both select the second style.
        if (currentItem == 0) {
            selectFirstItem();
        } else {
            selectSecondItem();
        }

        mLlTopTabRank = mView.findViewById(R.id.ll_top_tab_rank);
        mLlTopTabCertification = mView.findViewById(R.id.ll_top_tab_certification);
    }

    /**
     * Both labels keep size 17; only colour and weight swap, with pink bold for the selected label
     * and white normal for the other.
     */
    private void selectFirstItem() {
        mTvTabFirst.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.color_pink));
        mTvTabFirst.setTextSize(17);
        mTvTabFirst.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTvTabSecond.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.white));
        mTvTabSecond.setTextSize(17);
        mTvTabSecond.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    private void selectSecondItem() {
        mTvTabFirst.setTextSize(17);
        mTvTabFirst.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.white));
        mTvTabFirst.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mTvTabSecond.setTextSize(17);
        mTvTabSecond.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.color_pink));
        mTvTabSecond.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void setListener() {
        super.setListener();

        mTvTabFirst.setOnClickListener(this);
        mTvTabSecond.setOnClickListener(this);
        mLlTopTabRank.setOnClickListener(this);
        mLlTopTabCertification.setOnClickListener(this);

        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 restyle; any later page leaves the labels as they were.
                if (position == 0) {
                    selectFirstItem();
                } else if (position == 1) {
                    selectSecondItem();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        // With null or empty titles, the pager gets no adapter and the labels keep their layout
        // text.
        if (mTopTitleList == null || mTopTitleList.size() == 0) {
            return;
        }

        // Once the list is non-empty it must hold at least two titles, because index 1 is read
        // without a size check.
        mTvTabFirst.setText(mTopTitleList.get(0));
        mTvTabSecond.setText(mTopTitleList.get(1));

        if (hideSideBar) {
            mLlTopTabRank.setVisibility(View.GONE);
            mLlTopTabCertification.setVisibility(View.GONE);
        } else {
            mLlTopTabRank.setVisibility(View.VISIBLE);
            mLlTopTabCertification.setVisibility(View.VISIBLE);
        }

        // Viewpager适配器
        TopTabPageAdapter adapter = new TopTabPageAdapter(this.getChildFragmentManager(), getBaseActivity(), mFragmentList, mTopTitleList);
        // Uses the child fragment manager, so the pages are tied to this fragment's lifecycle.
        mVp.setAdapter(adapter);
        // Must come after setAdapter, because the pager has no pages to select before that.
        mVp.setCurrentItem(currentItem);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_top_tab_rank:
                // 查看排行榜
                getBaseActivity().startActivity(RankingListActivity.class);
                break;
            case R.id.ll_top_tab_certification:
                // 认证主播
                getBaseInfo();
                break;
            case R.id.tab:
                // Labels are restyled by onPageSelected when the page actually changes, not by the
                // click itself.
                mVp.setCurrentItem(0);
                break;
            case R.id.tab1:
                mVp.setCurrentItem(1);
                break;
        }
    }

    // 个人信息
    private void getBaseInfo() {
        ArrayMap<String, String> map = new ArrayMap<>();
        NetRequestUtils.netRequest(getContext(), map, ApiConfig.GetBaseInfoUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                mUserInfo = DataAnalysisUtil.jsonToBean(result, MineUserInfo.class);
                // Only sex value 1 goes on; any other value just shows the toast below.
                if (mUserInfo.getSex() == 1) {
                    // IsAnchor 1 stops at the toast; 0 and 2 both open HostActivity and differ
                    // only in the stored certification state; any other value does nothing.
                    if (mUserInfo.getIsAnchor() == 1) {
                        ToastUtils.showLong("已经是主播啦，无需再认证");
                    } else if (mUserInfo.getIsAnchor() == 0) {
                        // A stored state of "7" is cleared before opening; both branches open the
                        // same activity.
                        if (UserInfoManager.getHostCertificationState().equals("7")) {
                            UserInfoManager.setHostCertificationState("");
                            getBaseActivity().startActivity(HostActivity.class);
                        } else {
                            getBaseActivity().startActivity(HostActivity.class);
                        }
                    } else if (mUserInfo.getIsAnchor() == 2) {
                        // Stores "7", so a later call that sees IsAnchor 0 clears it again.
                        UserInfoManager.setHostCertificationState("7");
                        getBaseActivity().startActivity(HostActivity.class);
                    }
                } else {
                    ToastUtils.showLong("暂不支持男主播");
                }
            }

            // Failures are ignored: no toast appears and mUserInfo keeps its previous value.
            @Override
            public void onFail(String code, String message) {

            }
        });
    }
}
