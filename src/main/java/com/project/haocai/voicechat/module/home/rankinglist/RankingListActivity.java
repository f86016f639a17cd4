/*
 * Shows the ranking list. initView builds the RecyclerView, the adapter over mRankListInfoList and
 * a header whose three columns are held in parallel arrays indexed 0 to 2. initData sets the title
 * and loads page 1; the success callback splits the result between mTopRankListInfoList and
 * mRankListInfoList, fills the header and refreshes the adapter. Header icons go through onClick
 * and openTopUserDetail, row children through the adapter's child-click listener; both end in
 * openUserDetail or like, which change the shared RankListInfo objects in place.
 */
package com.project.haocai.voicechat.module.home.rankinglist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.home.rankinglist.adapter.RankingAdapter;
import com.project.haocai.voicechat.module.home.rankinglist.bean.RankListInfo;
import com.project.haocai.voicechat.module.home.recommend.activity.MaleUserDetailActivity;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 排行榜: the first three of /v1/rank/getList go into the one header view, the rest into the list
 * (RankingAdapter numbers its rows from 4 because of that header). Avatars open the profile, the
 * heart likes or unlikes.
 */
public class RankingListActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRvRankingList;
    private RankingAdapter mRankingAdapter;
    /**
     * Places 4..n, the adapter's data.
     */
    private List<RankListInfo> mRankListInfoList = new ArrayList<>();
    /**
     * Places 1..3, shown in the header.
     */
    private List<RankListInfo> mTopRankListInfoList = new ArrayList<>();
    /**
     * Header views by place: index 0 is first place, matching the order of mTopRankListInfoList.
     */
    private ImageView[] mImgTopIcons = new ImageView[3];
    private TextView[] mTvTopNames = new TextView[3];
    private TextView[] mTvTopValues = new TextView[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRvRankingList = findViewById(R.id.rv_ranking_list);
        mRvRankingList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter gets mRankListInfoList itself, which is why getRankList clears and refills
        // that list rather than replacing it.
        mRankingAdapter = new RankingAdapter(this, R.layout.item_ranking, mRankListInfoList);
        // Inflated against the RecyclerView for its layout params but not attached; addHeaderView
        // attaches it.
        View header = getLayoutInflater().inflate(R.layout.header_ranking, mRvRankingList, false);
        mImgTopIcons[0] = header.findViewById(R.id.img_rank_first_icon);
        mImgTopIcons[1] = header.findViewById(R.id.img_rank_second_icon);
        mImgTopIcons[2] = header.findViewById(R.id.img_rank_third_icon);
        mTvTopNames[0] = header.findViewById(R.id.tv_rank_first_name);
        mTvTopNames[1] = header.findViewById(R.id.tv_rank_second_name);
        mTvTopNames[2] = header.findViewById(R.id.tv_rank_third_name);
        mTvTopValues[0] = header.findViewById(R.id.tv_rank_first_value);
        mTvTopValues[1] = header.findViewById(R.id.tv_rank_second_value);
        mTvTopValues[2] = header.findViewById(R.id.tv_rank_third_value);
        mRankingAdapter.addHeaderView(header);
        mRvRankingList.setAdapter(mRankingAdapter);
    }

    @Override
    public void setListener() {
        // Relies on initView having filled the array; setListener runs after it.
        for (ImageView imgTopIcon : mImgTopIcons) {
            imgTopIcon.setOnClickListener(this);
        }
        mRankingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position counts data rows only (the header is not included).
                RankListInfo rankListInfo = mRankListInfoList.get(position);
                switch (view.getId()) {
                    case R.id.img_icon:
                        openUserDetail(rankListInfo);
                        break;
                    case R.id.img_ranking_love:
                        like(rankListInfo);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        // initTitle works here because the content view was set in onCreate, before these hooks
        // run.
        initTitle("排行榜");
        getRankList();
    }

    private void getRankList() {
        Map<String, String> map = new ArrayMap<>();
        // Only the first page is requested; no further pages are loaded.
        map.put("page", "1");
        NetRequestUtils.netRequest(this, map, ApiConfig.GetRankListUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                List<RankListInfo> rankListInfos = DataAnalysisUtil.jsonToArrayList(data, RankListInfo.class);
                // Both lists are cleared first, so a repeated load replaces rather than appends.
                mTopRankListInfoList.clear();
                mRankListInfoList.clear();
                for (int i = 0; i < rankListInfos.size(); i++) {
                    // Split by index: with 10 results, indexes 0 to 2 go to the header and 3 to 9,
                    // seven rows, to the list; with 2 results the list stays empty and the third
                    // column is not filled.
                    if (i < 3) {
                        mTopRankListInfoList.add(rankListInfos.get(i));
                    } else {
                        mRankListInfoList.add(rankListInfos.get(i));
                    }
                }
                setTopThree();
                mRankingAdapter.notifyDataSetChanged();
            }

            // On failure nothing changes and the screen keeps what it showed before.
            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * Fills the header columns; a column without a ranked user stays empty. The value follows
     * RankingAdapter: hero value for sex 2, charm value otherwise.
     */
    private void setTopThree() {
        for (int i = 0; i < mTopRankListInfoList.size(); i++) {
            RankListInfo info = mTopRankListInfoList.get(i);
            // The same index i picks both the user and the header column, so place i+1 lands in
            // column i.
            ImageloaderUtil.load(mImgTopIcons[i], info.getAvatar());
            mTvTopNames[i].setText(info.getName());
            if (info.getSex() == 2) {
                mTvTopValues[i].setText("豪气值:" + info.getHeroNum());
            } else {
                mTvTopValues[i].setText("魅力值:" + info.getCharmNum());
            }
        }
    }

    private void openUserDetail(RankListInfo rankListInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("userId", rankListInfo.getId());
        bundle.putString("userName", rankListInfo.getName());
        bundle.putString("userAccid", rankListInfo.getYunxinAccid());
        // Sex 1 opens UserDetailActivity and any other value MaleUserDetailActivity; both get the
        // same three extras.
        if (rankListInfo.getSex() == 1) {
            startActivity(UserDetailActivity.class, bundle);
        } else {
            startActivity(MaleUserDetailActivity.class, bundle);
        }
    }

    /**
     * status 1 likes, 2 unlikes; the row's flag flips once the server accepted it.
     */
    private void like(final RankListInfo rankListInfo) {
        Map<String, String> map = new ArrayMap<>();
        map.put("id", rankListInfo.getId() + "");
        map.put("status", rankListInfo.isIsLike() ? "2" : "1");
        NetRequestUtils.netRequest(this, map, ApiConfig.LikeUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                // Changes the object held in the adapter's list, so notifyDataSetChanged redraws
                // the heart from it.
                rankListInfo.setIsLike(!rankListInfo.isIsLike());
                mRankingAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each header icon maps to the index of its column in the parallel arrays and in
        // mTopRankListInfoList.
        switch (v.getId()) {
            case R.id.img_rank_first_icon:
                openTopUserDetail(0);
                break;
            case R.id.img_rank_second_icon:
                openTopUserDetail(1);
                break;
            case R.id.img_rank_third_icon:
                openTopUserDetail(2);
                break;
        }
    }

    private void openTopUserDetail(int index) {
        // With fewer than three ranked users, taps on the empty columns do nothing.
        if (index < mTopRankListInfoList.size()) {
            openUserDetail(mTopRankListInfoList.get(index));
        }
    }
}
