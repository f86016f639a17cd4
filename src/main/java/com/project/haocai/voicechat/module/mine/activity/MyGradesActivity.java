/*
 * Requests the user's level details once, when initData runs, and shows them in text views and a
 * progress bar. The JSON response is parsed into a LevelInfoBean kept in mLevelInfoBean, and every
 * view update happens inside the success callback. On failure the callback does nothing, so the
 * views keep what the layout gave them.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.mine.bean.LevelInfoBean;

public class MyGradesActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvLevel;
    private TextView mTvBbeat;
    private TextView mTvExperienceNum;
    private LevelInfoBean mLevelInfoBean;
    private TextView mTvUpDiff;
    private TextView mTvUserLevel;
    private ProgressBar mProNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_grades);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTvLevel = findViewById(R.id.tv_level);
        mTvBbeat = findViewById(R.id.tv_beat);
        mTvExperienceNum = findViewById(R.id.tv_experienceNum);
        mTvUpDiff = findViewById(R.id.tv_upDiff);
        mTvUserLevel = findViewById(R.id.tv_user_level);
        mProNum = findViewById(R.id.pro_num);
    }

    @Override
    public void initData() {
        initTitle("我的等级");

        getLevelDetail();

    }

    private void getLevelDetail() {
        NetRequestUtils.netRequest(this, null, ApiConfig.GetLevelDetailUrL, new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                // The parsed bean is stored in a field, but only this callback reads it.
                mLevelInfoBean = DataAnalysisUtil.jsonToBean(response, LevelInfoBean.class);
                mTvLevel.setText(mLevelInfoBean.getLevel() + "");
                mTvBbeat.setText("击败全国" + mLevelInfoBean.getBeat() + "的用户");
                mTvExperienceNum.setText(" " + mLevelInfoBean.getExperienceNum());
                mTvUpDiff.setText(" " + mLevelInfoBean.getUpDiff());
                // The same level value appears twice: as a bare number in tv_level and with a "Lv.
                // " prefix in tv_user_level.
                mTvUserLevel.setText("Lv. " + mLevelInfoBean.getLevel());
                int maxLevel = mLevelInfoBean.getMaxLevel();
                // progress as a percentage of the maximum level
                if (maxLevel > 0) {
                    // Integer math with the multiply done first. For example, level 3 and max 20
                    // give 300 / 20 = 15, while 3 / 20 * 100 would give 0. The maxLevel > 0 guard
                    // prevents division by zero and leaves the bar unchanged otherwise.
                    mProNum.setProgress(mLevelInfoBean.getLevel() * 100 / maxLevel);
                }
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
