/*
 * Shows video posts in a two-column grid and pages through them with pull-to-refresh and
 * load-more. The callbacks share a page counter and one list: getRecList asks the list action for
 * the current page with type "video", a refresh result replaces the list and a load-more result is
 * appended, then initRv either builds the adapter over that list or notifies it. Tapping a cell
 * opens the vertical video player with the tapped position, the page reached and the whole list.
 */
package com.project.haocai.voicechat.module.discovery.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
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
import com.project.haocai.voicechat.module.discovery.activity.VerticalVideoActivity;
import com.project.haocai.voicechat.module.discovery.adapter.SmallVideoAdapter;
import com.project.haocai.voicechat.module.discovery.bean.DynamicListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmallVideoFragment extends BaseFragment implements View.OnClickListener {

    private View mView;
    private RecyclerView mRvVideo;
    private List<DynamicListBean> mDynamicListInfoArrayList;
    private SmallVideoAdapter mShortVideoAdapter;
    private static final String RANDOM_NUM = (int)((Math.random()*9+1)*100000) +"";
    private static final String LOAD_MORE = "1";
    private static final String REFRESH = "2";

    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * 1-based page of the latest request; reset to 1 by refresh, raised by load-more and lowered
     * again if that load fails.
     */
    private int page = 1;

    public static Fragment newInstance() {
        return new SmallVideoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_small_video,container,false);
        return mView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRvVideo = mView.findViewById(R.id.rv_videos);
        mSmartRefreshLayout = mView.findViewById(R.id.smart_refresh);
    }

    @Override
    public void setListener() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getRecList(REFRESH);
                // The indicator is closed right after the request is sent, not when its answer
                // comes back.
                mSmartRefreshLayout.finishRefresh();
            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before asking, so from page 1 a load-more requests "2"; if that fails the
                // counter returns to 1 and the next pull asks for 2 again.
                page ++ ;
                getRecList(LOAD_MORE);
                mSmartRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void initData() {
        // The list must exist before any response arrives, since every success callback clears or
        // appends to it; being an ArrayList, it can later be passed on as Serializable.
        mDynamicListInfoArrayList = new ArrayList<>();
        getRecList(REFRESH);
    }

    private void getRecList(String tag){
        Map params = new ArrayMap();
        // taId is sent empty, and the page travels as a decimal string.
        params.put("taId", "");
        params.put("page", page+"");
        params.put("type", "video");
        NetRequestUtils.netRequest(getContext(), params, ApiConfig.ACTION_LIST, new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                // A refresh drops the old items before adding the new page while load-more keeps
                // them, so the list holds every page fetched since the last refresh.
                if (REFRESH.equals(tag)){
                    mDynamicListInfoArrayList.clear();
                }
                ArrayList<DynamicListBean> dynamicList = DataAnalysisUtil.jsonToArrayList(data,DynamicListBean.class);
                mDynamicListInfoArrayList.addAll(dynamicList);
                initRv();
            }

            // The list is left as it was; a failed load-more steps the page back so it is asked
            // for again.
            @Override
            public void onFail(String errorCode, String errorMsg) {
                if (LOAD_MORE.equals(tag)){
                    page--;
                }
            }
        });
    }

    private void initRv() {
        // The first successful load creates the adapter over the fragment's list and a two-span
        // grid; later loads only notify, relying on the adapter reading the same list the
        // callbacks change.
        if (mShortVideoAdapter == null){
            mShortVideoAdapter = new SmallVideoAdapter(getBaseActivity(), R.layout.item_small_video, mDynamicListInfoArrayList);
            mRvVideo.setLayoutManager(new GridLayoutManager(getBaseActivity(),2));
            mRvVideo.setAdapter(mShortVideoAdapter);
        }else {
            mShortVideoAdapter.notifyDataSetChanged();
        }

        // The click listener is set again after every load, each time replacing the previous one.
        mShortVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle mBundle = new Bundle();
                mBundle.putInt("position",position);
                // The player goes on from the last page the grid has loaded.
                mBundle.putInt("page",page);
                mBundle.putSerializable("urllist",((Serializable) mDynamicListInfoArrayList));
                getBaseActivity().startActivity(VerticalVideoActivity.class,mBundle);
            }
        });
    }



    @Override
    public void onClick(View v) {
       switch (v.getId()){
           default:
       }
    }
}
