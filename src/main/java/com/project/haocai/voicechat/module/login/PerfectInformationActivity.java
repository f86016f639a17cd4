/*
 * Inflates activity_perfect_information and sets the title in initData; no profile field is read
 * from the layout or sent to the server from this screen.
 */
package com.project.haocai.voicechat.module.login;

import android.os.Bundle;

import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;

/**
 * 完善个人信息: the screen new female users reach after login when the server asks for a full profile. Only its title bar so far.
 */
public class PerfectInformationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_information);
    }

    @Override
    public void initData() {
        initTitle("完善个人信息");
    }
}
