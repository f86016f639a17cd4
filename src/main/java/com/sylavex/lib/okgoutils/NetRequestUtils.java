/*
 * Sends each signed POST through netRequest and turns the server's response code into a callback,
 * a toast, a token refresh or a jump to the initial screen. Before each request it stamps the
 * current time into UserInfoManager and builds the base headers from AppInfo and UserInfoManager.
 * It then adds a SIGN header hashed over those headers, a fixed privatekey entry and the request
 * parameters. On code -999 it refreshes the token, logs in to the NIM SDK with the new token, then
 * repeats the original call. Requests are tagged with their Context, so cancelNetRequest can drop
 * them.
 */
package com.sylavex.lib.okgoutils;

import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.bean.TokenInfo;
import com.sylavex.lib.dialog.DialogMaker;
import com.sylavex.lib.okgoutils.bean.BaseResponse;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.ApplicationHolder;
import com.sylavex.lib.okgoutils.utils.EncryptUtils;
import com.sylavex.lib.okgoutils.utils.StringArraySortUtil;
import com.sylavex.lib.util.AppInfo;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.L;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.Map;

public class NetRequestUtils {

    /**
     * Same request, without a progress dialog.
     */
    public synchronized static void netRequest(final Context context, final Map<String, String> paraMap, final String url, final NetResultCallback netResultCallback) {
        netRequest(context, paraMap, url, false,netResultCallback);
    }

    /**
     * synchronized covers only setup and enqueueing; execute is asynchronous, so the callbacks run
     * later, outside the lock.
     */
    public synchronized static void netRequest(final Context context, final Map<String, String> paraMap, final String url,final boolean showProgressDialog,final NetResultCallback netResultCallback) {
        if (showProgressDialog) {
            DialogMaker.showProgressDialog(context);
        }

        L.v("resultData","paraMap"+ GsonUtils.toJson(paraMap));
        // Must run before the headers are built, because baseHeaderParaMap copies this timestamp
        // into the "T" header, which is both signed and sent.
        UserInfoManager.setCurTimeStamp(AppInfo.getCurTimeStamp());
        PostRequest postRequest = OkGo.post(url).tag(context).headers(httpHeaderMap(paraMap,context));
        // paraMap goes out as form fields; it reaches the headers only as input to SIGN.
        postRequest.params(paraMap);
        postRequest.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                if (showProgressDialog) {
                    DialogMaker.dismissProgressDialog() ;
                }
                // Codes are handled in order below. A code not listed, such as -1, ends with no
                // callback, toast or navigation, so callers must not expect a reply for every
                // request.
                BaseResponse baseResponse = DataAnalysisUtil.jsonToBean(response.body().toString(), BaseResponse.class);

                int code = baseResponse.getCode();

                String resultData = GsonUtils.toJson(baseResponse);
                L.v("url:"+url,"baseResponse"+resultData);

                if (code == 0) {
                    // Only code 0 calls onSuccess, passing the data field rendered as a string by
                    // toString.
                    netResultCallback.onSuccess(baseResponse.getData().toString());
                    return;
                }

                if (code == -999){
                    L.v("刷新token:","token过期重新刷新token");
                    //token失效，先刷新token，再重新调用原来的url，失败则回到初始界面
                    NetRequestUtils.netRequest(context, null, ApiConfig.RefreshTokenUrl, new NetResultCallback() {
                        @Override
                        public void onSuccess(String resultData) {
                            TokenInfo tokenInfo = DataAnalysisUtil.jsonToBean(resultData, TokenInfo.class);
                            UserInfoManager.setUserToken(tokenInfo.getToken());
                            UserInfoManager.setUserNimToken(tokenInfo.getYunxinToken());
                            // The NIM login starts with the new token but does not hold up the
                            // retry below.
                            nimLogin(UserInfoManager.getUserNimAccid(), UserInfoManager.getUserNimToken());
                            NetRequestUtils.netRequest(context, paraMap, url, new NetResultCallback() {
                                @Override
                                public void onSuccess(String resultData) {
                                    netResultCallback.onSuccess(resultData);
                                }

                                @Override
                                public void onFail(String errorCode, String errorMsg) {
                                    toInitialActivity(context);
                                }
                            });
                        }

                        @Override
                        public void onFail(String errorCode, String errorMsg) {
                            toInitialActivity(context);
                        }
                    });
                    return;
                }

                // -998, -101 and -102 send the user to the initial screen without calling the
                // callback.
                if (code == -998){
                    toInitialActivity(context);
                    return;
                }

                if (code == -997){
                    ToastUtils.showLong("网络连接失败，请稍后再试");
                    return;
                }

                // -100 is the only code that both shows a toast and calls onFail. -104 and -105
                // call onFail silently, while -997, -103, -106, -201 and -202 only show a toast.
                if (code == -100) {
                    ToastUtils.showLong("提示："+baseResponse.getMsg());
                    netResultCallback.onFail(code + "", baseResponse.getMsg());
                    return;
                }

                if (code == -101) {
                    toInitialActivity(context);
                    return;
                }

                if (code == -102) {
                    toInitialActivity(context);
                    return;
                }

                if (code == -103) {
                    ToastUtils.showLong("code:"+code + " " + baseResponse.getMsg());
                    return;
                }

                if (code == -104) {
                    netResultCallback.onFail(code + "", baseResponse.getMsg());
                    return;
                }

                if (code == -105) {
                    netResultCallback.onFail(code + "", baseResponse.getMsg());
                    return;
                }

                if (code == -106) {
                    ToastUtils.showLong("提示："+baseResponse.getMsg());
                    return;
                }

                if (code == -201) {
                    ToastUtils.showLong("提示："+baseResponse.getMsg());
                    return;
                }

                if (code == -202) {
                    ToastUtils.showLong("提示："+baseResponse.getMsg());
                    return;
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Transport failures report the fixed code "99999" with an empty message. The
                // dialog is closed last here, whereas onSuccess closes it first.
                L.v("网络连接失败，请稍后再试:"+url,response.getException().getMessage());
                ToastUtils.showLong("网络连接失败，请稍后再试");
                netResultCallback.onFail("99999", "");
                if (showProgressDialog) {
                    DialogMaker.dismissProgressDialog() ;
                }
            }
        });

    }

    private static void toInitialActivity(Context context){
        Intent intent = new Intent();
        // The action is the package name plus ".InitialActivity". NEW_TASK is required because the
        // start goes through the application context, and nothing starts if
        // ApplicationHolder.instance is null.
        intent.setAction(context.getPackageName() + ".InitialActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (ApplicationHolder.instance != null) {
            ApplicationHolder.instance.startActivity(intent);
        }
    }

    private static void nimLogin(String account, String token) {
        LoginInfo loginInfo = new LoginInfo(account, token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {

                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                };
        // Each callback is empty, so the success or failure of this login changes nothing here.
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(callback);
    }

    /**
     * Requests are tagged with the Context they were made with, so that Context is the tag to pass.
     */
    public static void cancelNetRequest(Object tag) {
        OkGo.cancelTag(OkGo.getInstance().getOkHttpClient(), tag);
    }

    public static Map<String, String> baseHeaderParaMap() {
        // Built fresh on each call, so TOKEN and T reflect UserInfoManager at that moment.
        Map<String, String> baseHeaderParaMap = new ArrayMap<>();
        baseHeaderParaMap.put("PLATFORM", AppInfo.getPlatForm());
        baseHeaderParaMap.put("PLATFORMVERSION", AppInfo.getPlatFormVersion());
        baseHeaderParaMap.put("APPCODE", AppInfo.getAppCode());
        baseHeaderParaMap.put("VERSION", AppInfo.getVersion());
        baseHeaderParaMap.put("CHANNELCODE", AppInfo.getChannelCode());
        baseHeaderParaMap.put("TOKEN", UserInfoManager.getUserToken());
        baseHeaderParaMap.put("IMEI", UserInfoManager.getUserImei());
        baseHeaderParaMap.put("T", UserInfoManager.getCurTimeStamp());
        baseHeaderParaMap.put("DEVICEID", AppInfo.getDeviceId());
        baseHeaderParaMap.put("BUNDLEID", AppInfo.getBundleId());
        return baseHeaderParaMap;
    }

    public static Map<String, String> headerMap(Map<String, String> paraMap,Context context) {
        Map<String, String> headerMap = new ArrayMap<String, String>();
        headerMap.putAll(baseHeaderParaMap());
        // Added before paraMap, so a parameter with the same key replaces this entry. A parameter
        // named like a base header likewise replaces that value in the signing input.
        headerMap.put("privatekey","YOUR_PRIVATE_KEY");

        if (paraMap != null) {
            headerMap.putAll(paraMap);
        }
        return headerMap;
    }

    public static HttpHeaders httpHeaderMap(Map<String, String> paraMap,Context context) {
        String resultStr = StringArraySortUtil.gtStitchingString(headerMap(paraMap,context));//对所有参数按key的ASCII的值升序排列
        String signStr = EncryptUtils.getMd5(resultStr);
        HttpHeaders headers = new HttpHeaders();

        // Only the base entries are sent as headers; privatekey and the request parameters count
        // toward SIGN but are not sent here.
        for (String key : baseHeaderParaMap().keySet()) {
            headers.put(key, baseHeaderParaMap().get(key));
        }
        headers.put("SIGN", signStr);
        return headers;
    }

}
