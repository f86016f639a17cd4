/*
 * Shows a dialog that cannot be cancelled, for paying for one goods id read from its arguments, by
 * either WeChat or Alipay. Tapping a method marks its icon, requests order data from the server
 * and dismisses the dialog at once. The network callbacks therefore finish after dismissal and use
 * the Activity captured in onAttach through mContext. The Alipay path runs PayTask on a worker
 * thread, passes the result map to the main thread through mHandler and uploads it. The WeChat
 * path saves the pay id and app id in UserInfoManager, checks that the client is installed, and
 * sends a PayReq through the SDK from a worker thread.
 */
package com.project.haocai.voicechat.support.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.event.NimMessageEvent;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.mine.bean.AlipayInfo;
import com.project.haocai.voicechat.module.mine.bean.WeChatPayInfo;
import com.project.haocai.voicechat.module.mine.bean.WeChatPayParaInfo;
import com.project.haocai.voicechat.support.utils.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * FileName: PayWayDialogFragment
 */

public class PayWayDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onAttach, which runs before onCreateView. Used for inflation and requests, and cast
     * to Activity for PayTask, so it must stay an Activity.
     */
    private Context mContext;

    // 图标控件定义
    private RelativeLayout mRvWxPay;
    private ImageView mImgWxPaySelected;
    private RelativeLayout mRvAliPay;
    private ImageView mImgAliPaySelected;
    private ImageView mImgCloseDialog;

    // 公共变量
    private WeChatPayParaInfo mWeChatPayParaInfo;
    /**
     * Read from the "goodId" argument and stays 0 when no arguments were set. It is sent as
     * goodsId in both info requests and as payId in the Alipay upload.
     */
    private int mGoodId; // 商品Id
    private WeChatPayInfo mWeChatPayInfo;
    private AlipayInfo mAlipayInfo;

    // 微信支付 - 获取微信工具api的引用
    private IWXAPI wxapi;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the root's layout params are ignored and the dialog
        // window sizes the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_pay_way_dialog, null);

        mRvWxPay = view.findViewById(R.id.rv_wechat_pay);
        mRvWxPay.setOnClickListener(this);
        mImgWxPaySelected = view.findViewById(R.id.img_wxpay_selected);

        mRvAliPay = view.findViewById(R.id.rv_ali_pay);
        mRvAliPay.setOnClickListener(this);
        mImgAliPaySelected = view.findViewById(R.id.img_alipay_selected);

        mImgCloseDialog = view.findViewById(R.id.img_close_dialog);
        mImgCloseDialog.setOnClickListener(this);

        // 设置对话框不可被取消
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with the touch-outside setting, neither the back key nor an outside tap closes
        // the dialog; only the close icon or choosing a method does.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Returning false leaves the key to normal handling, and setCancelable(false) already
        // stops back from cancelling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                } else {
                    return false;
                }
            }
        });

        // 传值
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read here, so mGoodId is set before any click can send it.
            mGoodId = bundle.getInt("goodId");
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        this.mContext = activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by reference against the fields found in onCreateView.
        if (view == mRvWxPay) {
            // 微信支付
            mImgWxPaySelected.setImageDrawable(getResources().getDrawable(R.drawable.img_pay_way_selected));
            mImgAliPaySelected.setImageDrawable(getResources().getDrawable(R.drawable.img_pay_way_normal));
            // The request callback can run after the dismissal below, which is why it relies on
            // mContext rather than getActivity().
            getWxPayInfo();
            dismissDialog();
        } else if (view == mRvAliPay) {
            // 支付宝支付
            mImgWxPaySelected.setImageDrawable(getResources().getDrawable(R.drawable.img_pay_way_normal));
            mImgAliPaySelected.setImageDrawable(getResources().getDrawable(R.drawable.img_pay_way_selected));
            getAliPayInfo();
            dismissDialog();
        } else if (view == mImgCloseDialog) {
            // 关闭Dialog
            dismissDialog();
        }
    }

    /**
     * @ Function : 获取支付宝支付的信息
     */
    private void getAliPayInfo() {
        ArrayMap<String, String> map = new ArrayMap<>();
        // The id is turned into a string (12 becomes "12") and sent with the chatting accid from
        // UserInfoManager.
        map.put("goodsId", "" + mGoodId);
        map.put("yunxinAccid", UserInfoManager.getIsChattingAccid());
        NetRequestUtils.netRequest(mContext, map, ApiConfig.GetAliPayInfoUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                mAlipayInfo = DataAnalysisUtil.jsonToBean(result, AlipayInfo.class);
                transitionAliPay(mAlipayInfo);
            }

            @Override
            public void onFail(String code, String message) {

            }
        });
    }

    /**
     * @ Function : 支付宝支付 - 调用支付宝宝支付
     */
    private void transitionAliPay(AlipayInfo alipayInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, so it has to run off the main thread;
                // true asks the SDK to show its loading indicator.
                PayTask alipay = new PayTask((Activity) mContext);
                Map<String, String> result = alipay.payV2(alipayInfo.getPayString(), true);
                Message msg = new Message();
                msg.obj = result;
                // Passing the map to mHandler moves the rest of the handling onto the handler's
                // thread.
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 支付宝支付 - 拿到回执参数
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            String resultToServer = payResult.toString();
            // The result text is uploaded whatever the payment status, so the server's reply
            // decides whether the purchase toast appears.
            if (resultToServer != null) {
                uploadAlipayResultInfo(payResult.toString());
                dismissDialog();
            }
        }
    };

    /**
     * @ Function : 上传支付宝支付结果给服务器
     */
    private void uploadAlipayResultInfo(String resultString) {

        ArrayMap<String, String> map = new ArrayMap<>();
        // payId carries the goods id, not the pay id saved by the WeChat path.
        map.put("payId", "" + mGoodId);
        map.put("resultString", resultString);

        NetRequestUtils.netRequest(mContext, map, ApiConfig.UploadAliPayResultUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.showLong("购买成功");
                // Posts a NimMessageEvent with a null payload to EventBus subscribers after a
                // successful upload.
                EventBus.getDefault().post(new NimMessageEvent(null));
            }

            @Override
            public void onFail(String code, String message) {

            }
        });
    }

    /**
     * @ Function : 获取微信支付的信息
     */
    private void getWxPayInfo() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("goodsId", "" + mGoodId);
        map.put("yunxinAccid", UserInfoManager.getIsChattingAccid());
        NetRequestUtils.netRequest(mContext, map, ApiConfig.GetWxPayInfoUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                mWeChatPayInfo = DataAnalysisUtil.jsonToBean(result, WeChatPayInfo.class);
                mWeChatPayParaInfo = mWeChatPayInfo.getParams();
                // Saved in UserInfoManager so the pay id outlives this dialog.
                UserInfoManager.setServicePayId(mWeChatPayInfo.getPayId());
                // Only type "app" starts the SDK payment; any other type stops after the pay id is
                // saved.
                if (mWeChatPayInfo.getType().equals("app")) {
                    transitionWeChat(mWeChatPayParaInfo);
                }
            }

            @Override
            public void onFail(String code, String message) {

            }
        });
    }

    // 调用微信支付 - 获取微信工具api的引用
    private void transitionWeChat(final WeChatPayParaInfo weChatPayParaInfo) {
        // The app id is registered and saved before the install check, so both happen even when
        // the client is missing.
        wxapi = WXAPIFactory.createWXAPI(mContext, weChatPayParaInfo.getAppid(), false);
        wxapi.registerApp(weChatPayParaInfo.getAppid());
        // 保存微信支付AppId
        UserInfoManager.setWechatPayAppId(weChatPayParaInfo.getAppid());

        // 判断是否安装微信客户端
        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.showLong("请您先安装微信客户端!");
            return;
        }

        // 开始调微信sdk
        Runnable wechatRunnable = new Runnable() {

            @Override
            public void run() {
                // Each field is copied unchanged from the server parameters; the server's sign
                // covers them, so none can be changed on the client.
                PayReq req = new PayReq();
                req.appId = weChatPayParaInfo.getAppid();
                req.partnerId = weChatPayParaInfo.getPartnerid();
                req.prepayId = weChatPayParaInfo.getPrepayid();
                req.packageValue = weChatPayParaInfo.getNewPackage();
                req.nonceStr = weChatPayParaInfo.getNoncestr();
                req.timeStamp = weChatPayParaInfo.getTimestamp();
                req.sign = weChatPayParaInfo.getSign();
                wxapi.sendReq(req);
            }
        };

        // 在子线程中调用
        Thread wechatThread = new Thread(wechatRunnable);
        wechatThread.start();

    }


    // 忽略 show 时抛出的 IllegalStateException
    @Override
    public void show(FragmentManager manager, String tag) {
        // Swallows IllegalStateException, for example when show is called after the activity has
        // saved its state, and the dialog then simply does not appear.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {}
    }

    public void dismissDialog() {
        // Skips dismissal once the activity is gone or finishing. It allows state loss because the
        // Alipay handler may call it long after the dialog was first dismissed.
        if (getActivity() != null && !getActivity().isFinishing()) {
            super.dismissAllowingStateLoss();
        }
    }

}
