/*
 * Shows a paged, pull-to-refresh list of image posts fetched from the server and opens a user
 * detail screen when a post's avatar is tapped. initData creates the shared list and asks for the
 * current page with the REFRESH tag. Each successful response is parsed into beans and put into
 * that one list, and initRvList either builds the adapter on the first call or just notifies it
 * afterwards. Refresh resets the page counter to 1 and load more raises it by one. A failed load
 * more lowers the counter again, so page always names the last page asked for.
 */
package com.project.haocai.voicechat.module.discovery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseFragment;
import com.project.haocai.voicechat.module.discovery.adapter.DynamicAdapter;
import com.project.haocai.voicechat.module.discovery.bean.DynamicListBean;
import com.project.haocai.voicechat.module.home.recommend.activity.MaleUserDetailActivity;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DynamicFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tags passed to getDiscoveryList: REFRESH makes a success replace the list, and LOAD_MORE
     * makes a failure undo the page increment.
     */
    private static final String LOAD_MORE = "1";
    private static final String REFRESH = "2";
    /**
     * The adapter is built on this very list object, so it is only ever cleared and appended to,
     * never reassigned, and the click handler reads rows from it by position.
     */
    private List<DynamicListBean> mDynamicListInfoArrayList;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRvDisvery;
    private DynamicAdapter mDiscoveryAdapter;
    private View mView;
    /**
     * 1-based page counter sent with each request, changed only by the refresh and load-more
     * listeners and by a failed load more.
     */
    private int page = 1;
    /**
     * Math.random() is in [0, 1), so the product lies in [100000, 1000000) and the cast gives a
     * six-digit number (0.5 gives 5.5 * 100000 = 550000). It is computed once per class load and
     * shared by every instance.
     */
    private static final String RANDOM_NUM = (int) ((Math.random() * 9 + 1) * 100000) + "";

    public static Fragment newInstance() {
        return new DynamicFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in mView because initView looks its children up through it, so onCreateView has to
        // run first.
        mView = inflater.inflate(R.layout.fragment_dynamic, container, false);
        return mView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRvDisvery = mView.findViewById(R.id.rv_discovery);
        mSmartRefreshLayout = mView.findViewById(R.id.smart_refresh);
    }

    @Override
    public void initData() {
        // Must exist before the first request, because onSuccess and initRvList both use it.
        mDynamicListInfoArrayList = new ArrayList<>();
        getDiscoveryList(REFRESH);

    }

    /**
     * 获取动态
     */
    private void getDiscoveryList(final String tag) {
        Map<String, String> map = new ArrayMap<>();
        map.put("taId", "");
        // The counter goes out as text, for example page 3 becomes "3".
        map.put("page", page + "");
        map.put("type", "image");

        NetRequestUtils.netRequest(getContext(), map, ApiConfig.ACTION_LIST, new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                // clear followed by addAll swaps the contents but keeps the same list object, so
                // the adapter still sees the data.
                if (REFRESH.equals(tag)) {
                    mDynamicListInfoArrayList.clear();
                }
                ArrayList<DynamicListBean> data = DataAnalysisUtil.jsonToArrayList(result, DynamicListBean.class);
                mDynamicListInfoArrayList.addAll(data);
                // Whether the list is attached or only refreshed is decided inside initRvList.
                initRvList();
            }

            @Override
            public void onFail(String code, String msg) {
                // A failed load more steps back, so the same page is asked for again.
                if (LOAD_MORE.equals(tag)) {
                    page--;
                }
            }
        });
    }

    /**
     * rv列表
     */
    private void initRvList() {

        // The adapter, layout manager and click listener are set up only on the first successful
        // response, so the list stays empty until one arrives.
        if (mDiscoveryAdapter == null) {
            mDiscoveryAdapter = new DynamicAdapter(getBaseActivity(), R.layout.item_dynamic, mDynamicListInfoArrayList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRvDisvery.setLayoutManager(layoutManager);
            mRvDisvery.setAdapter(mDiscoveryAdapter);
            mDiscoveryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.img_icon:
                            // The adapter's data is mDynamicListInfoArrayList itself, so its
                            // position indexes this list directly.
                            DynamicListBean dynamicListBean = mDynamicListInfoArrayList.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putInt("userId", dynamicListBean.getUid());
                            bundle.putString("userName", dynamicListBean.getUname());
                            bundle.putString("userAccid", dynamicListBean.getYunxinAccid());
                            // A sex value of 1 opens UserDetailActivity and any other value opens
                            // MaleUserDetailActivity, both with the same userId, userName and
                            // userAccid extras.
                            if (dynamicListBean.getSex() == 1) {
                                getBaseActivity().startActivity(UserDetailActivity.class, bundle);
                            } else {
                                getBaseActivity().startActivity(MaleUserDetailActivity.class, bundle);
                            }

                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            mDiscoveryAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void setListener() {
        // Set here rather than after the first load, so a failed first load can be retried.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 is set before the request so the refreshed list starts from the top.
                page = 1;
                getDiscoveryList(REFRESH);
                // The indicator is closed right away, before the response comes back.
                mSmartRefreshLayout.finishRefresh();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter is raised before the request, so page 2 asks for 3, and a failure
                // sets it back to 2.
                page++;
                getDiscoveryList(LOAD_MORE);
                mSmartRefreshLayout.finishLoadMore();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }
}
