/*
 * Lists the users who viewed the current user in a three-column grid, under a header with a view
 * count and the user's icon, with pull-to-refresh and load-more paging. getDataList fetches page
 * `page` of type "4" related users. With REFRESH it clears the list first, with LOAD_MORE it
 * appends, and both end in initRvList. initRvList builds the adapter and listeners on its first
 * call and afterwards only notifies the adapter. page is shared state: refresh and onResume reset
 * it to 1, and load-more increments it before the request and decrements it on failure. Each cell
 * can toggle a like, with the local flag flipped before the server answers, or open a profile
 * screen chosen by sex.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.ImageloaderUtil;
import com.gcssloop.widget.RCImageView;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.home.recommend.activity.MaleUserDetailActivity;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.project.haocai.voicechat.module.mine.adapter.WhoSeenMeAdapter;
import com.project.haocai.voicechat.module.mine.bean.RelatedUserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class WhoSeenMeActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRvMyFootPrint;
    private SmartRefreshLayout mSmartRefreshLayout;
    private WhoSeenMeAdapter mFootPrintAdapter;
    private List<RelatedUserInfo> mRelatedUserInfoList;
    /**
     * Tags passed to getDataList so the callback knows whether to clear the list before appending.
     */
    private static final String LOAD_MORE = "1";
    private static final String REFRESH = "2";
    private int page = 1;
    private View mHeaderView;
    private TextView mTvCallNum;
    private RCImageView mImgUserIcon;
    /**
     * Shown in the header when the intent has no extras; extras replace it with their "viewNum"
     * value.
     */
    private String viewNum = "99";
    private String userIcon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_who_seen_me);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRvMyFootPrint = findViewById(R.id.rv_my_foot_print);
        // Inflated against the RecyclerView's parent only for layout params and not attached
        // (false); initRvList adds it to the adapter as a header.
        mHeaderView = getLayoutInflater().inflate(R.layout.who_see_top,
                (ViewGroup) mRvMyFootPrint.getParent(), false);
        mSmartRefreshLayout= findViewById(R.id.smart_refresh);
        mTvCallNum = mHeaderView.findViewById(R.id.tv_call_num);
        mImgUserIcon=mHeaderView.findViewById(R.id.img_user_icon);
        // Must exist before initRvList, because the adapter keeps this same object and getDataList
        // changes it in place.
        mRelatedUserInfoList = new ArrayList<>();
        // On this first call the list is empty, so this only builds the adapter, header and
        // listeners.
        initRvList();
    }

    @Override
    public void initData() {
        initTitle("谁看过我");
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            userIcon=bundle.getString("userIcon");
            viewNum=bundle.getString("viewNum");
        }
        mTvCallNum.setText(viewNum);
        ImageloaderUtil.load(mImgUserIcon,userIcon);
        getDataList(REFRESH);
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        getDataList(REFRESH);
    }

    private void getDataList(final String tag) {
        Map<String, String> stringStringMap = new ArrayMap<>();
        stringStringMap.put("type", "4");
        stringStringMap.put("page", page + "");
        NetRequestUtils.netRequest(this, stringStringMap, ApiConfig.GetRelatedUserList, new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                // tag is final so the callback can read it; a REFRESH response replaces the old
                // rows, while a LOAD_MORE response adds to them.
                if (REFRESH.equals(tag)) {
                    mRelatedUserInfoList.clear();
                }
                ArrayList<RelatedUserInfo> relatedUserInfoList =
                        DataAnalysisUtil.jsonToArrayList(response, RelatedUserInfo.class);
                mRelatedUserInfoList.addAll(relatedUserInfoList);
                initRvList();
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (LOAD_MORE.equals(tag)) {
                    page--;
                }
            }
        });

    }

    private void initRvList() {
        // The adapter is created once; since it shares mRelatedUserInfoList, later calls only need
        // to notify it.
        if (mFootPrintAdapter == null) {
            mFootPrintAdapter = new WhoSeenMeAdapter(this, R.layout.item_my_foot_print, mRelatedUserInfoList);
            mRvMyFootPrint.setLayoutManager(new GridLayoutManager(this, 3));
            mFootPrintAdapter.addHeaderView(mHeaderView);
            mRvMyFootPrint.setAdapter(mFootPrintAdapter);

            mFootPrintAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    switch (view.getId()) {
                        case R.id.img_foot_print_add_like:
                            // The item object is captured so the request callbacks change the same
                            // instance that was flipped here.
                            final RelatedUserInfo relatedUserInfo = mRelatedUserInfoList.get(position);
                            String status;
                            // The local flag is flipped before the request is sent, and flipped
                            // back if it fails; status carries the new state: "1" to like, "2" to
                            // unlike.
                            if (relatedUserInfo.isIsLike()) {
                                status = "2";
                                relatedUserInfo.setIsLike(false);
                            } else {
                                status = "1";
                                relatedUserInfo.setIsLike(true);
                            }
                            Map<String, String> stringStringMap = new ArrayMap<>();
                            stringStringMap.put("id", mRelatedUserInfoList.get(position).getId() + "");
                            stringStringMap.put("status", status);
                            NetRequestUtils.netRequest(WhoSeenMeActivity.this, stringStringMap, ApiConfig.LikeUrl, new NetResultCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    // This puts back the same object; the useful effect is the
                                    // notify, which redraws the like icon.
                                    mRelatedUserInfoList.set(position, relatedUserInfo);
                                    mFootPrintAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFail(String errorCode, String errorMsg) {
                                    // This inverts the current flag back to its value before the
                                    // tap. For example, with isLike false a tap sets it true and
                                    // sends "1"; a failure sets it false again.
                                    relatedUserInfo.setIsLike(!relatedUserInfo.isIsLike());
                                }
                            });
                            break;
                        case R.id.img_icon:
                            RelatedUserInfo clickedUserInfo = mRelatedUserInfoList.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putInt("userId", clickedUserInfo.getId());
                            bundle.putString("userName", clickedUserInfo.getName());
                            bundle.putString("userAccid", clickedUserInfo.getYunxinAccid());
                            // Sex 1 opens UserDetailActivity, and any other value opens
                            // MaleUserDetailActivity; both get the id, name and accid in the
                            // bundle.
                            if (clickedUserInfo.getSex()==1){
                                startActivity(UserDetailActivity.class, bundle);
                            }else {
                                startActivity(MaleUserDetailActivity.class, bundle);
                            }
                            break;

                    }
                }
            });

            mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // Reset before the REFRESH request so the cleared list restarts from the first
                    // page.
                    page = 1;
                    getDataList(REFRESH);
                    // Called right after the request is sent, not in its callback, so the
                    // indicator closes before the data arrives.
                    mSmartRefreshLayout.finishRefresh();
                }
            });
            mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // Example: after page 1, a load-more asks for page 2; if that fails, onFail
                    // sets page back to 1, so the next load-more asks for page 2 again.
                    page++;
                    getDataList(LOAD_MORE);
                    // As with refresh, the footer closes as soon as the request is sent.
                    mSmartRefreshLayout.finishLoadMore();
                }
            });

        } else {
            mFootPrintAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setListener() {

    }

    /**
     * setListener registers nothing here, so no view in this class is given this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
        }
    }
}
