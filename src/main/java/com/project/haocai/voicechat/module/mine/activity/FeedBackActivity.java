/*
 * Inflates activity_feed_back and sets the 在线反馈 title in initData; nothing is read from the layout
 * or sent anywhere.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.os.Bundle;

import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;

/**
 * 在线反馈. Only its title bar so far.
 */
public class FeedBackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    public void initData() {
        initTitle("在线反馈");
    }
}
