/*
 * Takes the balance from the launching Intent's extras in initData and shows it in one TextView;
 * nothing is fetched, so it shows the value from when the screen opened.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;

/**
 * 我的钱包: shows the diamond balance passed in the "diamondNum" extra.
 */
public class MyWalletActivity extends BaseActivity {

    private TextView mTvDiamondNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTvDiamondNum = findViewById(R.id.tv_diamond_num);
    }

    @Override
    public void initData() {
        initTitle("我的钱包");
        Bundle bundle = getIntent().getExtras();
        // Without extras the label keeps its layout text; a missing diamondNum key reads 0, giving
        // 钻石余额：0.
        if (bundle != null) {
            mTvDiamondNum.setText("钻石余额：" + bundle.getInt("diamondNum"));
        }
    }
}
