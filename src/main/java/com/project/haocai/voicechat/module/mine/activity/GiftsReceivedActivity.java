/*
 * Reads the rate from the launching Intent's extras in initData and writes it into one TextView;
 * nothing is fetched from the network.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;

/**
 * 礼物接收 for female users: shows the diamond withdraw rate passed in "diamondWithdrawRate".
 */
public class GiftsReceivedActivity extends BaseActivity {

    private TextView mTvDiamondWithdrawRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifts_received);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTvDiamondWithdrawRate = findViewById(R.id.tv_diamond_withdraw_rate);
    }

    @Override
    public void initData() {
        initTitle("礼物接收");
        Bundle bundle = getIntent().getExtras();
        // Without extras the label keeps its layout text. With extras but no diamondWithdrawRate
        // key, getDouble returns 0.0 and the label reads 钻石提现比例：0.0; a rate of 0.5 shows as 0.5.
        if (bundle != null) {
            mTvDiamondWithdrawRate.setText("钻石提现比例：" + bundle.getDouble("diamondWithdrawRate"));
        }
    }
}
