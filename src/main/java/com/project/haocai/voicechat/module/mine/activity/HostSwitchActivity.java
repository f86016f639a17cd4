/*
 * Takes both values from the launching Intent's extras in initData and renders them as text;
 * nothing is sent back, so the price can only be viewed on this screen.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;

import java.util.List;

/**
 * 主播开关: shows the current voice-chat price ("voiceChatCost") and the allowed prices
 * ("voiceChatCostRange", a Serializable list) passed by the mine tab.
 */
public class HostSwitchActivity extends BaseActivity {

    private TextView mTvVoiceChatCost;
    private TextView mTvVoiceChatCostRange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_switch);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTvVoiceChatCost = findViewById(R.id.tv_voice_chat_cost);
        mTvVoiceChatCostRange = findViewById(R.id.tv_voice_chat_cost_range);
    }

    @Override
    public void initData() {
        initTitle("主播开关");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTvVoiceChatCost.setText("当前价格：" + bundle.getString("voiceChatCost") + "钻石/分钟");
            // The list is used only through toString of each element, which join calls, so a range
            // of 1, 2, 5 shows as 可选价格：1、2、5.
            List<?> costRange = (List<?>) bundle.getSerializable("voiceChatCostRange");
            // A missing key gives null, which leaves the range label at its layout text.
            if (costRange != null) {
                mTvVoiceChatCostRange.setText("可选价格：" + TextUtils.join("、", costRange));
            }
        }
    }
}
