/*
 * Shows the VIP goods in a two-column grid, shows the user's name and VIP status, and opens a
 * pay-way dialog for the chosen goods. initData starts two separate requests. The goods request
 * appends the items, marks the default one as selected and stores it in mGoodsInfo. The account
 * request fills in the header texts. Tapping a cell replaces mGoodsInfo and the adapter's
 * selection, and the buy button passes that item's id to PayWayDialogFragment. Any NimMessageEvent
 * posted while the activity is registered finishes it.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.bean.UserAccountInfo;
import com.sylavex.lib.event.NimMessageEvent;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.mine.adapter.VipAdapter;
import com.project.haocai.voicechat.module.mine.bean.AlipayInfo;
import com.project.haocai.voicechat.module.mine.bean.GoodsInfo;
import com.project.haocai.voicechat.support.view.PayWayDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * VIP充值
 */
public class VipTopUpActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRvList;
    private VipAdapter mVipAdapter;
    /**
     * The same list object is handed to VipAdapter, so appending here and notifying the adapter
     * updates the grid; in this class it is only appended to, never cleared.
     */
    private List<GoodsInfo> mGoodsInfoList = new ArrayList<>();
    private UserAccountInfo mUserAccountInfo;
    private TextView mTvUsername;
    private TextView mTvUserType;
    private TextView mTvBuy;
    /**
     * The goods the buy button pays for; it stays null until the list loads with a default item or
     * the user taps a cell.
     */
    private GoodsInfo mGoodsInfo;
    private AlipayInfo mAlipayInfo;
    /**
     * Set on every onCreate to the newest instance and cleared when that instance is destroyed.
     */
    public static VipTopUpActivity vipTopUpActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_top_up);
        vipTopUpActivity = this;
        // Paired with the unregister in onDestroy, which checks isRegistered first so it cannot
        // unregister twice.
        EventBus.getDefault().register(this);
        //屏蔽一键匹配提醒
        UserInfoManager.setIsShowOneKeyMatch(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cleared only if the static still points at this instance, so destroying an older
        // instance does not wipe out a newer one's reference.
        if (vipTopUpActivity == this) vipTopUpActivity = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //屏蔽一键匹配提醒
        UserInfoManager.setIsShowOneKeyMatch(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNimMessageEvent(NimMessageEvent nimMessageEvent) {
        // The event's content is not read; any message closes the screen.
        finish();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTvUsername = findViewById(R.id.tv_user_name);
        mTvUserType = findViewById(R.id.tv_user_type);
        mTvBuy = findViewById(R.id.tv_buy);
        mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new GridLayoutManager(this, 2));
        mVipAdapter = new VipAdapter(this, R.layout.item_vip_top_up, mGoodsInfoList);
        mRvList.setAdapter(mVipAdapter);
        mVipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection is kept in two places: here for the buy button and in the adapter
                // for the highlight; notifyDataSetChanged rebinds every cell with the new
                // selection.
                mGoodsInfo = mGoodsInfoList.get(position);
                mVipAdapter.setSelectItem(position);
                mVipAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        initTitle("VIP充值");
        getGoodsDataList();
        getUserAccountData();
    }

    private void getGoodsDataList() {
        Map<String, String> stringStringMap = new ArrayMap<>();
        stringStringMap.put("type", "vip");
        NetRequestUtils.netRequest(VipTopUpActivity.this, stringStringMap, ApiConfig.GetGoodsListUrl, true, new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                List<GoodsInfo> goodsInfoList = DataAnalysisUtil.jsonToArrayList(response, GoodsInfo.class);
                // A null parse result leaves the grid empty and mGoodsInfo null, the same result
                // as onFail, which does nothing.
                if (goodsInfoList == null)
                    return;
                // Each item with isDefault 1 overwrites the selection, so if two are flagged the
                // later one wins; if none are flagged nothing is selected until a tap. Index i
                // matches the adapter position only because the list is still empty before this
                // first addAll.
                for (int i = 0; i < goodsInfoList.size(); i++) {
                    if (goodsInfoList.get(i).getIsDefault() == 1) {//设置默认选中
                        mVipAdapter.setSelectItem(i);
                        mGoodsInfo = goodsInfoList.get(i);
                    }
                }
                mGoodsInfoList.addAll(goodsInfoList);
                mVipAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
            }
        });
    }

    private void getUserAccountData() {
        NetRequestUtils.netRequest(VipTopUpActivity.this, null, ApiConfig.UserAccountInfoUrl, true,
                new NetResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The parsed result is kept in the field and also passed on to fill the
                        // views.
                        mUserAccountInfo = DataAnalysisUtil.jsonToBean(response, UserAccountInfo.class);
                        if (mUserAccountInfo == null)
                            return;
                        setUserAccountData(mUserAccountInfo);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {

                    }
                });
    }

    private void setUserAccountData(UserAccountInfo mUserAccountInfo) {
        mTvUsername.setText(mUserAccountInfo.getName());
        // Only isVip == 1 shows the expiry time; any other value shows the ordinary-user label.
        if (mUserAccountInfo.getIsVip() == 1)
            mTvUserType.setText("VIP到期时间：" + mUserAccountInfo.getVipLimitTime());
        else
            mTvUserType.setText("普通用户");
    }

    @Override
    public void setListener() {
        mTvBuy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy:
                callPayWayWindow();
                break;
        }
    }

    private void callPayWayWindow() {
        // nothing selected yet (e.g. goods list not loaded)
        if (mGoodsInfo == null)
            return;
        PayWayDialogFragment mPayWayDialogFragment = new PayWayDialogFragment();
        Bundle bundle = new Bundle();
        // The dialog receives only the goods id, under the key "goodId".
        bundle.putInt("goodId", mGoodsInfo.getId());
        mPayWayDialogFragment.setArguments(bundle);
        mPayWayDialogFragment.show(getFragmentManager(), "");
    }

}
