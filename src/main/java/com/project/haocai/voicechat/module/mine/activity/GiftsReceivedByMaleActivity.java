/*
 * Inflates activity_gifts_received_by_male and titles it 礼物接收 like the female variant, but reads
 * no extras, so whatever Bundle opens it is ignored.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.os.Bundle;

import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;

/**
 * 礼物接收 for male users (opened with an empty Bundle). Only its title bar so far.
 */
public class GiftsReceivedByMaleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifts_received_by_male);
    }

    @Override
    public void initData() {
        initTitle("礼物接收");
    }
}
