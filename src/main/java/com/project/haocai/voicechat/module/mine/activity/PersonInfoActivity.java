/*
 * Only the label row is wired. A tap starts LabelActivity for a result, and onActivityResult
 * writes the returned tags into mTvLabel. Nothing is saved to the server from here, so the tags
 * shown last only as long as this screen does.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.sylavex.lib.UserInfoManager;

import java.util.ArrayList;

/**
 * 编辑资料: the 标签 row opens LabelActivity for the user's sex and shows the tags it returns
 * (result code 2, "chooseList").
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Matched in onActivityResult so that only LabelActivity's reply updates the tags.
     */
    private static final int REQUEST_LABEL = 1;

    private LinearLayout mLlLabel;
    private TextView mTvLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mLlLabel = findViewById(R.id.ll_label);
        mTvLabel = findViewById(R.id.tv_label);
    }

    @Override
    public void initData() {
        initTitle("编辑资料");
    }

    @Override
    public void setListener() {
        mLlLabel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_label://标签
                Intent intent = new Intent(this, LabelActivity.class);
                // The sex comes from UserInfoManager's stored user data, not from anything on this
                // screen.
                intent.putExtra("sex", UserInfoManager.getUserSex());
                startActivityForResult(intent, REQUEST_LABEL);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LabelActivity answers with result code 2, not RESULT_OK.
        if (requestCode == REQUEST_LABEL && resultCode == 2 && data != null) {
            ArrayList<String> chooseList = data.getStringArrayListExtra("chooseList");
            if (chooseList != null) {
                // Tags are joined with single spaces, so [旅行, 音乐] shows as 旅行 音乐, and an empty
                // list clears the label.
                mTvLabel.setText(TextUtils.join(" ", chooseList));
            }
        }
    }
}
