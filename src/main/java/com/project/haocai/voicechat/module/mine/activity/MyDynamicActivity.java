/*
 * mPage is the only paging state. Refresh sets it to 1 and load-more increments it, each just
 * before calling getDynamicList, which copies it into both the request and its callback. Replies
 * land in mDynamicListBeanList, the list the adapter was built on. Success and failure alike end
 * both the refresh and the load-more spinner, so neither is left running after a reply.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.View;

import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.discovery.bean.DynamicListBean;
import com.project.haocai.voicechat.module.mine.adapter.MyDynamicAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的动态: the posts of the user whose id comes in the "id" extra, a page at a time; pull down
 * reloads page 1, pull up appends the next page.
 */
public class MyDynamicActivity extends BaseActivity {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRvMyDynamic;
    private MyDynamicAdapter mMyDynamicAdapter;
    private List<DynamicListBean> mDynamicListBeanList = new ArrayList<>();
    /**
     * Stays 0 until initData reads the extra; a missing id extra leaves it 0, and the request then
     * sends taId=0.
     */
    private int mUserId;
    /**
     * 1-based number of the most recently requested page.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamic);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mSmartRefreshLayout = findViewById(R.id.smart_refresh);
        mRvMyDynamic = findViewById(R.id.rv_my_dynamic);
        mRvMyDynamic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mMyDynamicAdapter = new MyDynamicAdapter(this, R.layout.item_my_dynamic, mDynamicListBeanList);
        mRvMyDynamic.setAdapter(mMyDynamicAdapter);
    }

    @Override
    public void setListener() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                getDynamicList();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, so after page 1 the first pull-up asks for page
                // 2.
                mPage++;
                getDynamicList();
            }
        });
    }

    @Override
    public void initData() {
        initTitle("我的动态");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mUserId = bundle.getInt("id");
        }
        // Runs after the extra is read so the first request carries the right taId; mPage is still
        // 1, so this load replaces the list.
        getDynamicList();
    }

    /**
     * Page 1 replaces the list, later pages are appended.
     */
    private void getDynamicList() {
        // Captured before the request so the callback judges the page it actually asked for: if a
        // refresh resets mPage while a page 3 request is in flight, that reply still appends
        // rather than clearing.
        final int page = mPage;
        Map<String, String> map = new ArrayMap<>();
        map.put("taId", mUserId + "");
        map.put("page", page + "");
        map.put("type", "all");
        NetRequestUtils.netRequest(this, map, ApiConfig.ACTION_LIST, new NetResultCallback() {
            @Override
            public void onSuccess(String json) {
                if (page == 1) {
                    mDynamicListBeanList.clear();
                }
                // The reply is parsed as an array of DynamicListBean; an empty page adds nothing
                // but still ends the spinners.
                mDynamicListBeanList.addAll(DataAnalysisUtil.jsonToArrayList(json, DynamicListBean.class));
                mMyDynamicAdapter.notifyDataSetChanged();
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFail(String code, String msg) {
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }
        });
    }
}
