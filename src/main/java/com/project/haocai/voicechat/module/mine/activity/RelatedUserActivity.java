/*
 * Shows a paged, pull-to-refresh list of related users that is fetched from the server by the type
 * extra, and lets the user open a profile or toggle a like. initData reads the intent extras and
 * asks for page one, and onResume asks again each time the screen comes back. getDataList posts
 * type and page; on success it either replaces the list (refresh) or appends to it (load more),
 * then calls initRvList. initRvList builds the adapter and gesture listeners on the first success
 * and afterwards only notifies the adapter. The page field and the user list are shared by all of
 * these callbacks.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.home.recommend.activity.MaleUserDetailActivity;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.project.haocai.voicechat.module.mine.adapter.RelatedUserAdapter;
import com.project.haocai.voicechat.module.mine.bean.RelatedUserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的相关用户
 */
public class RelatedUserActivity extends BaseActivity {
    /**
     * topTitle and type come from the intent extras; isVip is compared with "0" in the guards of
     * both refresh gestures.
     */
    private String topTitle, type, isVip;
    /**
     * Tags passed to getDataList. On success REFRESH clears the list before adding and LOAD_MORE
     * appends; on failure only LOAD_MORE rolls page back.
     */
    private static final String LOAD_MORE = "1";
    private static final String REFRESH = "2";
    /**
     * One-based page number sent with every list request. Load more raises it before the call,
     * while refresh, onResume and a successful like reset it to 1.
     */
    private int page = 1;
    /**
     * The adapter is built on this same instance, so items are changed in place and
     * notifyDataSetChanged then shows them.
     */
    private List<RelatedUserInfo> mRelatedUserInfoList;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRvRelatedUser;
    private RelatedUserAdapter mRelatedUserAdapter;
    private TextView mTvSeeMore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_user);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRvRelatedUser = findViewById(R.id.rv_related_user);
        mSmartRefreshLayout = findViewById(R.id.smart_refresh);
        mTvSeeMore = findViewById(R.id.tv_see_more);
        mTvSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            topTitle = bundle.getString("topTitle");
            type = bundle.getString("type");
        }
        initTitle(topTitle);
        mRelatedUserInfoList = new ArrayList<>();
        getDataList(REFRESH);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the reload ask for page one. For example, after two load-mores page is 3, and
        // without the reset this refresh would put page 3 alone into the emptied list.
        page = 1;
        getDataList(REFRESH);
    }

    private void getDataList(String tag) {
        Map<String, String> parmams = new ArrayMap<>();
        parmams.put("type",type);
        parmams.put("page", page + "");
        NetRequestUtils.netRequest(RelatedUserActivity.this, parmams, ApiConfig.GetRelatedUserList, new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                // The list is cleared only once the answer arrives, so a failed refresh leaves the
                // old items on screen.
                if (REFRESH.equals(tag)){
                    mRelatedUserInfoList.clear();
                }
                ArrayList<RelatedUserInfo> relatedUserInfos = DataAnalysisUtil.jsonToArrayList(result,RelatedUserInfo.class);
                mRelatedUserInfoList.addAll(relatedUserInfos);
                initRvList();
            }

            @Override
            public void onFail(String code, String message) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (LOAD_MORE.equals(tag)) {
                    page--;
                }
            }
        });

    }

    private void initRvList() {
        // The first successful answer builds the adapter and registers the item and gesture
        // listeners, so they exist only after that answer; later answers only notify the adapter.
        if (mRelatedUserAdapter == null) {
            mRelatedUserAdapter = new RelatedUserAdapter(RelatedUserActivity.this, R.layout.item_related_user, mRelatedUserInfoList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(RelatedUserActivity.this, LinearLayoutManager.VERTICAL, false);
            mRvRelatedUser.setLayoutManager(layoutManager);
            mRvRelatedUser.setAdapter(mRelatedUserAdapter);
            mRelatedUserAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.img_icon:
                            RelatedUserInfo relatedUserInfo = mRelatedUserInfoList.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putInt("userId", relatedUserInfo.getId());
                            bundle.putString("userName", relatedUserInfo.getName());
                            bundle.putString("userAccid", relatedUserInfo.getYunxinAccid());
                            // A sex value of 1 opens UserDetailActivity and any other value opens
                            // MaleUserDetailActivity; both get the same id, name and accid extras.
                            if (relatedUserInfo.getSex() == 1) {
                                startActivity(UserDetailActivity.class, bundle);
                            } else {
                                startActivity(MaleUserDetailActivity.class, bundle);
                            }
                            break;
                        case R.id.img_like_other:
                            // Toggles the like: a user who is already liked is sent status "2",
                            // otherwise status "1".
                            if (mRelatedUserInfoList.get(position).isIsLike()) {
                                addlike(mRelatedUserInfoList.get(position).getId() + "", "2");
                            } else {
                                addlike(mRelatedUserInfoList.get(position).getId() + "", "1");
                            }
                            break;
                        default:
                    }
                }
            });

            mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // With isVip "0" and type "2", a list of three or fewer items makes the
                    // gesture return without sending any request.
                    if ("0".equals(isVip) && type.equals("2")) {
                        if (mRelatedUserInfoList.size() <= 3) {
                            return;
                        }
                    }
                    page = 1;
                    getDataList(REFRESH);
                    // The spinner is closed right after the request is sent, not when its answer
                    // comes back.
                    mSmartRefreshLayout.finishRefresh();
                }
            });

            mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    if ("0".equals(isVip) && type.equals("2")) {
                        if (mRelatedUserInfoList.size() <= 3) {
                            return;
                        }
                    }
                    // Raised before the request. For example, page 2 becomes 3 and that page is
                    // appended, and if the request fails the handler brings it back to 2.
                    page++;
                    getDataList(LOAD_MORE);
                    mSmartRefreshLayout.finishLoadMore();
                }
            });
        } else {
            mRelatedUserAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    private void addlike(String userId, String status) {
        Map<String, String> parmams = new ArrayMap<>();
        parmams.put("id", userId);
        parmams.put("status", status);
        NetRequestUtils.netRequest(RelatedUserActivity.this, parmams, ApiConfig.LikeUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                // A successful like reloads from page one so the new like state is drawn. Any
                // further pages that were loaded are dropped until they are loaded again.
                page = 1;
                getDataList(REFRESH);
            }

            @Override
            public void onFail(String code, String message) {

            }
        });
    }

}
