/*
 * Drives the splash screen: it fetches init data, then routes by login state. The chain starts in
 * initData and runs through asynchronous callbacks. The init reply is stored and its IMEI saved.
 * Without a stored token the user is sent to InitialActivity. With one, location permission is
 * requested, the coordinates are uploaded, and the user goes to MainActivity or InitialActivity
 * depending on the full-base-info flag. The splash finishes shortly after each route. A failed
 * init request offers a retry dialog, and a permission denial offers the app settings; in both
 * cases the splash stays open.
 */
package com.project.haocai.voicechat.module.initial;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.bean.InitInfo;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.LocationUtil;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.main.MainActivity;

import java.util.Map;

/**
 * 启动页
 */
public class WelComeActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setFullScreen(this);
        setContentView(R.layout.activity_welcome);
    }

@Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        // The whole routing chain starts here; this screen has no views or listeners to set up.
        getInitData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setListener() {

    }

    private void getInitData(){
        NetRequestUtils.netRequest(this, null, ApiConfig.InitDataUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                // The raw JSON is stored whole before parsing, so UserInfoManager holds the full
                // init reply and not only the IMEI taken from it.
                UserInfoManager.setInitData(result);
                InitInfo info = DataAnalysisUtil.jsonToBean(result, InitInfo.class);
                UserInfoManager.setUserImei(info.getIMEI());
                // A null or empty token means no login has been stored, so the user goes to the
                // entry screen without any location step.
                if (null == UserInfoManager.getUserToken() || TextUtils.isEmpty(UserInfoManager.getUserToken())) {
                    startActivity(InitialActivity.class);
                    // The splash is finished 1000 ms after the next screen is started, not at
                    // once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                } else {
                    getUserLocation();
                }
            }

            @Override
            public void onFail(String code, String message) {
                // Every failure, a network error ("99999") or a server code, offers a retry, since
                // no screen can be chosen without the init data.
                EasyAlertDialogHelper.createOkCancelDiolag(WelComeActivity.this, "提示", "App需要联网才能正常使用，请联网后重新进入APP", "再次尝试", "取消", false, new EasyAlertDialogHelper.OnDialogActionListener() {
                    @Override
                    public void doCancelAction() {

                    }

                    @Override
                    public void doOkAction() {
                        // Each retry issues a fresh init request with a new callback, so a second
                        // failure shows the dialog again; cancel does nothing and leaves the
                        // splash on screen.
                        getInitData();
                    }
                }).show();
            }
        });
    }
    // 获取用户位置
    private void getUserLocation() {
        // The upload happens only through onGranted; on denial the chain stops at a dialog that
        // can open the app's settings page.
        PermissionUtils.permission("android.permission.ACCESS_COARSE_LOCATION"
                , "android.permission.ACCESS_FINE_LOCATION")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        postLocationToServer();
                    }

                    @Override
                    public void onDenied() {
                        EasyAlertDialogHelper.createOkCancelDiolag(WelComeActivity.this, "提示"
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
        // Both coordinates are sent as strings under the keys "long" and "lat".
        Map<String, String> param = new ArrayMap<>();
        param.put("long", LocationUtil.getLongItude(getApplicationContext()));
        param.put("lat", LocationUtil.getLatitude(getApplicationContext()));

        NetRequestUtils.netRequest(WelComeActivity.this, param, ApiConfig.SubmitLocationInfoUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String result) {

                // Routing waits 1200 ms after the upload, and the finish waits another 1000 ms.
                // The splash therefore closes about 2.2 s after the server replies.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // LoginActivity stores this flag as the inverse of the server's
                        // needFullBaseInfo. A user whose profile still needs completing lands on
                        // the entry screen, which leads back to login.
                        if (UserInfoManager.getIsFullBaseInfo()) {
                            startActivity(MainActivity.class);
                        } else {
                            startActivity(InitialActivity.class);
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }
                }, 1200);

            }

            // A failed upload routes on all the same: the next screens don't need this location,
            // and the request layer has already said what failed.
            @Override
            public void onFail(String code, String message) {
                // The message only fills the parameter, since onSuccess ignores its argument; the
                // delayed routing runs exactly as on success.
                onSuccess(message);
            }
        });
    }
}
