/*
 * Shows an entry screen whose only action is a login image: tapping it opens LoginActivity and
 * closes this screen. The status bar is made transparent over the layout. The back key is returned
 * unhandled without reaching the base handler.
 */
package com.project.haocai.voicechat.module.initial;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.login.LoginActivity;

public class InitialActivity extends BaseActivity implements View.OnClickListener {
    private ImageView Ivllogin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial);

//        设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // Layout-fullscreen lets the content draw under the status bar, which the next line
            // makes transparent; the version check is there because setStatusBarColor needs
            // Lollipop.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }


    @Override
    public void initView(Bundle savedInstanceState) {

        Ivllogin = findViewById(R.id.iv_initial_login);
    }

    @Override
    public void initData() {

    }

    /**
     * 监听返回键
     **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning false here skips super.onKeyDown, so the base back handling never
                // starts.
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setListener() {
        Ivllogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_initial_login:
                startActivity(LoginActivity.class);
                // Finishing right after starting login removes this screen from the back stack.
                finish();
                break;
        }
    }
}
