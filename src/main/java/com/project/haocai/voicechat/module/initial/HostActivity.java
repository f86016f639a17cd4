package com.project.haocai.voicechat.module.initial;

import android.os.Bundle;
import android.view.View;

import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;

/**
 * 认证主播: the host-certification screen. Only its title bar so far.
 */
public class HostActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        initTitle("认证主播");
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
