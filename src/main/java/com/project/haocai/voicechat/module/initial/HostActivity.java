/*
 * Inflates activity_host and titles the screen 认证主播 in initData; nothing is loaded from the
 * network and no input is handled.
 */
package com.project.haocai.voicechat.module.initial;

import android.os.Bundle;

import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;

/**
 * 认证主播: the host-certification screen. Only its title bar so far.
 */
public class HostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);
    }

    @Override
    public void initData() {
        initTitle("认证主播");
    }
}
