/*
 * Signs a user in with a phone number, an SMS code and a chosen sex, then chains several
 * asynchronous steps before leaving. Tapping send validates the number, requests a code and runs a
 * 60-second countdown on the button. Tapping login validates both fields and posts phone, code and
 * sex. The reply is kept in loginInfo and its tokens are stored in UserInfoManager. Then location
 * permission is requested and the coordinates are uploaded; only after that does the NIM login run
 * and pick the next screen. From submit onward, the login button is disabled and a progress dialog
 * is shown until a step fails or NIM login succeeds.
 */
package com.project.haocai.voicechat.module.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.dialog.DialogMaker;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.LocationUtil;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.main.MainActivity;
import com.project.haocai.voicechat.module.login.bean.LoginInfoBean;
import com.project.haocai.voicechat.support.nimConfig.NimCache;

import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText Edphone, Edmsg;
    private Button TvGenMsg, Tvlogin;
    private ImageView mImgMale, mImgFemale;
    private TextView mTvSexMale, mTvSexFemale;
    /**
     * Because it defaults to "2", a user who never taps a sex image submits that value and, in
     * nimLogin, goes straight to MainActivity.
     */
    private String mStrSexType = "2"; // 1：女  2：男
    /**
     * Set in the login reply and read later by postLocationToServer and by the NIM callback, so it
     * must be filled before location() runs.
     */
    private LoginInfoBean loginInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mImgMale = findViewById(R.id.img_male);
        mImgFemale = findViewById(R.id.img_female);
        mTvSexMale = findViewById(R.id.tv_sex_male);
        mTvSexFemale = findViewById(R.id.tv_sex_female);
        Edphone = findViewById(R.id.et_username);
        Edmsg = findViewById(R.id.et_verification_code);
        TvGenMsg = findViewById(R.id.tv_post_code);
        Tvlogin = findViewById(R.id.tv_login);
        Edphone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit in the phone field makes the login button clickable again, undoing the
                // setClickable(false) done in loginsubmit.
                Tvlogin.setClickable(true);
            }
        });
        Edmsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same for the code field: any edit re-enables the login button.
                Tvlogin.setClickable(true);
            }
        });

    }

    @Override
    public void initData() {
        initTitle("登录");
    }

    @Override
    public void setListener() {
        TvGenMsg.setOnClickListener(this);
        Tvlogin.setOnClickListener(this);
        // Only the two images select a sex; the labels beside them are recolored but have no
        // listener.
        mImgMale.setOnClickListener(this);
        mImgFemale.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_post_code:
                // The empty check comes first so it gets its own message; after it, only the
                // length is checked, and it must be exactly 11 characters.
                if (TextUtils.isEmpty(Edphone.getText().toString())) {
                    ToastUtils.showLong("手机号不能为空");
                    return;
                }
                if (Edphone.getText().toString().length() != 11) {
                    ToastUtils.showLong("请输入正确的手机号");
                    return;
                }
                // The countdown starts whatever the request's outcome, because sendPhoneCode's
                // onFail does nothing.
                sendPhoneCode();
                new CountDownTimer(60000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Integer division drops the fraction: for example, 45,300 ms left shows
                        // "重新发送(45s)". The button is made unclickable on every tick, and onFinish
                        // restores it after 60,000 ms.
                        TvGenMsg.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
                        TvGenMsg.setClickable(false);
                    }

                    @Override
                    public void onFinish() {
                        TvGenMsg.setClickable(true);
                        TvGenMsg.setText("发送验证码");
                    }
                }.start();
                break;
            case R.id.tv_login:
                // The first failing check shows its toast and returns, and only when all four pass
                // is loginsubmit called. For example, a valid phone with the code "12345" shows
                // "请输入正确的验证码".
                if (TextUtils.isEmpty(Edphone.getText().toString())) {
                    ToastUtils.showLong("手机号不能为空");
                    return;
                } else if (Edphone.getText().toString().length() != 11) {
                    ToastUtils.showLong("请输入正确的手机号");
                    return;
                } else if (TextUtils.isEmpty(Edmsg.getText().toString())) {
                    ToastUtils.showLong("验证码不能为空");
                    return;
                } else if (Edmsg.getText().toString().length() != 6) {
                    ToastUtils.showLong("请输入正确的验证码");
                    return;
                } else {
                    loginsubmit();
                }
                break;

            // 选择男性
            case R.id.img_male:
                // Selecting a sex sets mStrSexType, turns the chosen label pink and the other back
                // to the title color, and swaps each image between its _h and _n drawable.
                mStrSexType = "2";
                mTvSexMale.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.color_pink));
                mTvSexFemale.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.color_text_title));

                mImgMale.setImageDrawable(getResources().getDrawable(R.drawable.register_male_h));
                mImgFemale.setImageDrawable(getResources().getDrawable(R.drawable.register_female_n));
                break;

            // 选择女性
            case R.id.img_female:
                mStrSexType = "1";
                mTvSexFemale.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.color_pink));
                mTvSexMale.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.color_text_title));

                mImgFemale.setImageDrawable(getResources().getDrawable(R.drawable.register_female_h));
                mImgMale.setImageDrawable(getResources().getDrawable(R.drawable.register_male_n));
                break;
        }
    }


    private void sendPhoneCode() {
        Map<String, String> param = new ArrayMap<>();
        param.put("phone", Edphone.getText().toString());
        NetRequestUtils.netRequest(LoginActivity.this, param, ApiConfig.SendPhoneCodeUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String result) {

                ToastUtils.showLong("验证码已发送，请查收");

            }

            @Override
            public void onFail(String code, String message) {
            }
        });
    }

    private void loginsubmit() {
        // The button is disabled and the progress dialog shown here. Every later failure path
        // (login reply, permission denial, location upload, NIM failure or exception) re-enables
        // and dismisses them; NIM success dismisses the dialog and finishes.
        Tvlogin.setClickable(false);
        DialogMaker.showProgressDialog(this);
        Map<String, String> param = new ArrayMap<>();
        param.put("phone", Edphone.getText().toString());
        param.put("code", Edmsg.getText().toString());
        param.put("sex", mStrSexType);
        NetRequestUtils.netRequest(LoginActivity.this, param, ApiConfig.LoginSubmitUrl, false, new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                // The parsed reply is kept in the field because two later async steps read it.
                loginInfo = DataAnalysisUtil.jsonToBean(result, LoginInfoBean.class);
                UserInfoManager.setUserPhone(Edphone.getText().toString());
                UserInfoManager.setUserToken(loginInfo.getToken());
                UserInfoManager.setUserNimAccid(loginInfo.getYunxinAccid());
                UserInfoManager.setUserNimToken(loginInfo.getYunxinToken());
                // The NIM account is set from the value just stored in UserInfoManager.
                NimCache.setAccount(UserInfoManager.getUserNimAccid());
                // The server's flag is inverted: needFullBaseInfo true stores IsFullBaseInfo
                // false, which WelComeActivity reads on the next launch.
                UserInfoManager.setIsFullBaseInfo(!loginInfo.isNeedFullBaseInfo());
                // NIM login does not run here; it runs only after location permission is granted
                // and the upload succeeds.
                location();
            }

            @Override
            public void onFail(String code, String message) {
                DialogMaker.dismissProgressDialog();
                Tvlogin.setClickable(true);
            }
        });
    }

    /**
     * The parameter supplies the NIM credentials, but the success callback reads the loginInfo
     * field through LoginActivity.this; both are the same object when called from
     * postLocationToServer.
     */
    public void nimLogin(LoginInfoBean loginInfo) {
        //登录云信服务器
        LoginInfo info = new LoginInfo(loginInfo.getYunxinAccid(), loginInfo.getYunxinToken());
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        if (mStrSexType.equals("2")) {
                            // 直接进入主页
                            UserInfoManager.setIsFullBaseInfo(true);
                            UserInfoManager.setUserSex(2);
                            startActivity(MainActivity.class);
                        } else {
                            UserInfoManager.setUserSex(1);
                            if (LoginActivity.this.loginInfo.isNeedFullBaseInfo()) {
                                // 去完善个人信息页面
                                startActivity(PerfectInformationActivity.class);
                            } else {
                                startActivity(MainActivity.class);
                            }
                        }
                        // Only this success path closes the login screen.
                        DialogMaker.dismissProgressDialog();
                        finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        Tvlogin.setClickable(true);
                        DialogMaker.dismissProgressDialog();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Tvlogin.setClickable(true);
                        DialogMaker.dismissProgressDialog();
                    }
                };
        // The login is asynchronous, so the screen stays on the progress dialog until one of the
        // three callbacks runs.
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);
    }

    /**
     * 定位
     */
    private void location() {
        PermissionUtils.permission("android.permission.ACCESS_COARSE_LOCATION"
                , "android.permission.ACCESS_FINE_LOCATION")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        postLocationToServer();

                    }

                    @Override
                    public void onDenied() {
                        // On denial, the button and dialog are reset before the settings prompt,
                        // so tapping login again repeats the whole submit from the start.
                        Tvlogin.setClickable(true);
                        DialogMaker.dismissProgressDialog();
                        EasyAlertDialogHelper.createOkCancelDiolag(LoginActivity.this, "提示"
                                , "App需要访问位置权限才能正常使用", "去设置", "取消"
                                , true, new EasyAlertDialogHelper.OnDialogActionListener() {
                                    @Override
                                    public void doCancelAction() {
                                    }

                                    @Override
                                    public void doOkAction() {
                                        PermissionUtils.launchAppDetailsSettings();
                                    }
                                }).show();
                    }
                }).request();
    }

    // 上传位置信息到服务器
    private void postLocationToServer() {
        Map<String, String> param = new ArrayMap<>();
        param.put("long", LocationUtil.getLongItude(getApplicationContext()));
        param.put("lat", LocationUtil.getLatitude(getApplicationContext()));

        NetRequestUtils.netRequest(LoginActivity.this, param, ApiConfig.SubmitLocationInfoUrl, false, new NetResultCallback() {
            @Override
            public void onSuccess(String result) {

                // The field set by loginsubmit's reply is passed on.
                nimLogin(loginInfo);
            }

            @Override
            public void onFail(String code, String message) {
                // Unlike the splash screen, a failed upload here stops the chain before NIM login
                // and leaves the user on this screen.
                Tvlogin.setClickable(true);
                DialogMaker.dismissProgressDialog();
            }
        });
    }
}
