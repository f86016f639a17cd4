package com.project.haocai.voicechat.module.mine.activity;

import android.os.Bundle;
import android.view.View;

import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;

/**
 * 在线反馈. Only its title bar so far.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        initTitle("在线反馈");
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
        }
    }
}
