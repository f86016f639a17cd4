/*
 * Hosts the three main tabs and a listener for incoming custom notifications. initView builds the
 * two top-tab containers and the profile fragment, adds all three to one container and shows only
 * the first. Tab clicks run showFragment and selectTab together, so the visible fragment and the
 * coloured label stay in step. The notification observer is registered in initData and removed in
 * onDestroy, so it lives as long as the screen.
 */
package com.project.haocai.voicechat.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.discovery.DynamicFragment;
import com.project.haocai.voicechat.module.discovery.fragment.SmallVideoFragment;
import com.project.haocai.voicechat.module.home.nearby.fragment.NearbyFragment;
import com.project.haocai.voicechat.module.home.recommend.activity.ReceiveMatchActivity;
import com.project.haocai.voicechat.module.home.recommend.fragment.RecommendFragment;
import com.project.haocai.voicechat.module.mine.MineFragment;
import com.project.haocai.voicechat.support.ui.topTab.fragment.TopTabFragment;
import com.sylavex.lib.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页: three tabs (首页, 发现, 我的). The three fragments are added once and switched with
 * show/hide, so MineFragment refreshes through onHiddenChanged. Also listens for the incoming
 * one-key match notification and opens ReceiveMatchActivity while matches may be shown.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTabHome;
    private TextView mTvTabDiscovery;
    private TextView mTvTabMine;
    /**
     * Created once in initView and kept for the life of the screen; mCurrentFragment is always one
     * of these three and is the one not hidden.
     */
    private Fragment mHomeFragment;
    private Fragment mDiscoveryFragment;
    private Fragment mMineFragment;
    private Fragment mCurrentFragment;

    /**
     * The notification content is the CustomSystemNoticeInfo JSON that ReceiveMatchActivity parses
     * from its "data" extra.
     */
    private Observer<CustomNotification> mCustomNotificationObserver = new Observer<CustomNotification>() {
        // Runs for every custom notification; when UserInfoManager says matches may not be shown,
        // the notification is dropped without opening anything.
        @Override
        public void onEvent(CustomNotification customNotification) {
            if (UserInfoManager.getIsShowOneKeyMatch()) {
                Bundle bundle = new Bundle();
                bundle.putString("data", customNotification.getContent());
                startActivity(ReceiveMatchActivity.class, bundle);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same observer instance that initData registered, so it stops holding
        // this screen.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(mCustomNotificationObserver, false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTvTabHome = findViewById(R.id.tv_tab_home);
        mTvTabDiscovery = findViewById(R.id.tv_tab_discovery);
        mTvTabMine = findViewById(R.id.tv_tab_mine);

        // Each top-tab container gets its pages and titles as parallel lists: index 0 is both the
        // first page and its title. The last argument is the only difference between the home and
        // discovery containers.
        List<Fragment> homePages = new ArrayList<>();
        homePages.add(RecommendFragment.newInstance());
        homePages.add(NearbyFragment.newInstance());
        List<String> homeTitles = new ArrayList<>();
        homeTitles.add("推荐");
        homeTitles.add("附近");
        mHomeFragment = TopTabFragment.newInstance(homePages, homeTitles, 0, false);

        List<Fragment> discoveryPages = new ArrayList<>();
        discoveryPages.add(DynamicFragment.newInstance());
        discoveryPages.add(SmallVideoFragment.newInstance());
        List<String> discoveryTitles = new ArrayList<>();
        discoveryTitles.add("动态");
        discoveryTitles.add("视频");
        mDiscoveryFragment = TopTabFragment.newInstance(discoveryPages, discoveryTitles, 0, true);

        mMineFragment = MineFragment.newInstance();

        // All three fragments are added in one transaction and two are hidden, so each keeps its
        // views and state across tab switches instead of being recreated.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_main_container, mHomeFragment)
                .add(R.id.fl_main_container, mDiscoveryFragment)
                .add(R.id.fl_main_container, mMineFragment)
                .hide(mDiscoveryFragment)
                .hide(mMineFragment)
                .commit();
        // Matches the one fragment left shown above; showFragment hides whatever this points at.
        mCurrentFragment = mHomeFragment;
        selectTab(mTvTabHome);
    }

    @Override
    public void setListener() {
        mTvTabHome.setOnClickListener(this);
        mTvTabDiscovery.setOnClickListener(this);
        mTvTabMine.setOnClickListener(this);
    }

    @Override
    public void initData() {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(mCustomNotificationObserver, true);
    }

    @Override
    public void onClick(View v) {
        // Each case switches the fragment and the label together; any other view id does nothing.
        switch (v.getId()) {
            case R.id.tv_tab_home:
                showFragment(mHomeFragment);
                selectTab(mTvTabHome);
                break;
            case R.id.tv_tab_discovery:
                showFragment(mDiscoveryFragment);
                selectTab(mTvTabDiscovery);
                break;
            case R.id.tv_tab_mine:
                showFragment(mMineFragment);
                selectTab(mTvTabMine);
                break;
        }
    }

    private void showFragment(Fragment fragment) {
        // Tapping the tab already shown commits nothing, so no empty hide/show transaction runs.
        if (fragment == mCurrentFragment) {
            return;
        }
        // Hides the old fragment before showing the new one; both receive onHiddenChanged.
        getSupportFragmentManager().beginTransaction()
                .hide(mCurrentFragment)
                .show(fragment)
                .commit();
        mCurrentFragment = fragment;
    }

    /**
     * The chosen tab's text turns pink, the other two grey.
     */
    private void selectTab(TextView selected) {
        // Recolours all three labels every time, so the previous selection never stays pink.
        TextView[] tabs = {mTvTabHome, mTvTabDiscovery, mTvTabMine};
        for (TextView tab : tabs) {
            tab.setTextColor(ContextCompat.getColor(this,
                    tab == selected ? R.color.color_pink : R.color.color_text_title));
        }
    }
}
