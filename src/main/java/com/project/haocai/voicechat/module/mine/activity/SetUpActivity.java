/*
 * Only logout is handled. It wipes stored user data through UserInfoManager, then starts
 * InitialActivity with flags that discard the current task, and finishes this screen.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.initial.InitialActivity;
import com.sylavex.lib.UserInfoManager;

/**
 * 设置: logging out clears the stored user data and returns to the entry screen in a new task.
 */
public class SetUpActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTvLogout = findViewById(R.id.tv_logout);
    }

    @Override
    public void initData() {
        initTitle("设置");
    }

    @Override
    public void setListener() {
        mTvLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_logout://退出登录
                // Cleared before navigating, so nothing stored for this user remains when
                // InitialActivity starts.
                UserInfoManager.removeAllData();
                Intent intent = new Intent(this, InitialActivity.class);
                // CLEAR_TASK works only together with NEW_TASK; combined, they remove every
                // activity of the task, so back cannot return to the signed-in screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }
}
