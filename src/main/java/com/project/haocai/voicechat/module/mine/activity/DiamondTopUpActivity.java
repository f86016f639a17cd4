/*
 * Loads the diamond goods once in initData and shows them in a three-column grid backed by
 * mGoodsInfoList. The chosen item is kept twice, in mGoodsInfo and in the adapter's select index,
 * and every path that changes one also changes the other. Either the server's isDefault flag or a
 * tap sets that choice, and 购买 passes the chosen id to PayWayDialogFragment. Registration with
 * EventBus runs from onCreate to onDestroy, so any NimMessageEvent posted while the screen is
 * alive closes it.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.mine.adapter.DiamondAdapter;
import com.project.haocai.voicechat.module.mine.bean.GoodsInfo;
import com.project.haocai.voicechat.support.view.PayWayDialogFragment;
import com.sylavex.lib.event.NimMessageEvent;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 钻石充值: lists the diamond goods, the tapped one is selected, 购买 opens the pay-way dialog for
 * it. Closes when a NimMessageEvent arrives (posted after a successful payment).
 */
public class DiamondTopUpActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRvList;
    private TextView mTvBuy;
    private DiamondAdapter mDiamondAdapter;
    /**
     * Shared with DiamondAdapter by reference and only ever cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing the current goods after notifyDataSetChanged.
     */
    private List<GoodsInfo> mGoodsInfoList = new ArrayList<>();
    /**
     * The goods 购买 acts on; it stays null until a loaded item carries isDefault 1 or the user taps
     * one, and while null a buy tap does nothing.
     */
    private GoodsInfo mGoodsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamond_top_up);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so unregister runs only when the registration made in onCreate is actually in
        // place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so finish() runs there; any NimMessageEvent closes the screen
     * whatever it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNimMessageEvent(NimMessageEvent nimMessageEvent) {
        finish();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTvBuy = findViewById(R.id.tv_buy);
        mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new GridLayoutManager(this, 3));
        mDiamondAdapter = new DiamondAdapter(this, R.layout.item_diamond, mGoodsInfoList);
        mRvList.setAdapter(mDiamondAdapter);
        mDiamondAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // No header, so the position is both the list index and the adapter position
                // DiamondAdapter compares with.
                mGoodsInfo = mGoodsInfoList.get(position);
                // A full refresh rebinds every cell, so both the previously selected cell and the
                // new one are redrawn.
                mDiamondAdapter.setSelectItem(position);
                mDiamondAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        initTitle("钻石充值");
        getGoodsDataList();
    }

    private void getGoodsDataList() {
        // type=diamond asks the goods endpoint for diamond packs rather than the other goods it
        // serves.
        Map<String, String> map = new ArrayMap<>();
        map.put("type", "diamond");
        NetRequestUtils.netRequest(this, map, ApiConfig.GetGoodsListUrl, true, new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                List<GoodsInfo> goodsInfoList = DataAnalysisUtil.jsonToArrayList(response, GoodsInfo.class);
                mGoodsInfoList.clear();
                mGoodsInfoList.addAll(goodsInfoList);
                // Scans every item without breaking, so if several carry isDefault 1 the last one
                // wins: flags [0, 1, 1] select index 2. With none set, nothing is selected and
                // mGoodsInfo keeps its earlier value, which is null on the first load.
                for (int i = 0; i < mGoodsInfoList.size(); i++) {
                    if (mGoodsInfoList.get(i).getIsDefault() == 1) {//设置默认选中
                        mDiamondAdapter.setSelectItem(i);
                        mGoodsInfo = mGoodsInfoList.get(i);
                    }
                }
                mDiamondAdapter.notifyDataSetChanged();
            }

            // A failed request leaves the grid empty and nothing selected on the first load, so 购买
            // stays inert.
            @Override
            public void onFail(String errorCode, String errorMsg) {
            }
        });
    }

    @Override
    public void setListener() {
        mTvBuy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy://购买
                callPayWayWindow();
                break;
        }
    }

    private void callPayWayWindow() {
        // nothing selected yet (e.g. goods list not loaded)
        if (mGoodsInfo == null)
            return;
        // A new dialog is built for each tap, and the only thing it receives is the goods id under
        // the key goodId.
        PayWayDialogFragment mPayWayDialogFragment = new PayWayDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("goodId", mGoodsInfo.getId());
        mPayWayDialogFragment.setArguments(bundle);
        mPayWayDialogFragment.show(getFragmentManager(), "");
    }
}
