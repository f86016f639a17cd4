/*
 * Modal dialog where the user types one greeting and sends it in a single request to
 * ApiConfig.SendOneKeySayHiUrl. While it is shown, the UserInfoManager one-key-match flag is set
 * to false, and dismissDialog sets it back to true. The back key, a successful send and a failed
 * send all close it through dismissDialog, while touches outside cannot cancel it.
 */
package com.project.haocai.voicechat.module.home.recommend.dialogFragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.project.haocai.voicechat.R;

import java.util.Map;

public class OneKeySayHiDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView inflates the layout
     * with it.
     */
    private Context mContext;
    private EditText mEtSayHi;
    private TextView mTvSendSayHi;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        UserInfoManager.setIsShowOneKeyMatch(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_one_key_say_hi, null);
        mEtSayHi = view.findViewById(R.id.et_say_hi);
        mTvSendSayHi = view.findViewById(R.id.tv_send_say_hi);
        mTvSendSayHi.setOnClickListener(this);
        // A transparent window background lets the inflated layout draw its own shape in place of
        // the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // With cancelling turned off, this listener is the only back-key way out; returning true
        // consumes the event so no default handling follows.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissDialog();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        mContext = activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        if (v == mTvSendSayHi) {
            // Blank input is stopped here with a toast, so no request is sent with empty text.
            if (TextUtils.isEmpty(mEtSayHi.getText()))
                ToastUtils.showLong("请输入打招呼内容");
            else
                sendSayHiContent();
        }
    }

    private void sendSayHiContent() {
        Map<String, String> params = new ArrayMap<>();
        params.put("text", mEtSayHi.getText().toString());
        // Both callbacks close the dialog, so a failed send also ends it, only without the success
        // toast.
        NetRequestUtils.netRequest(mContext, params, ApiConfig.SendOneKeySayHiUrl, true, new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                dismissDialog();
                ToastUtils.showLong("打招呼成功，请静等回复");
            }

            @Override
            public void onFail(String code, String message) {
                dismissDialog();
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing after the host has saved its state throws IllegalStateException; it is caught,
        // so in that case the dialog simply does not appear.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Does nothing when the activity is gone or finishing, and the flag then stays false;
     * otherwise it restores the flag and dismisses even if state has already been saved.
     */
    public void dismissDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            UserInfoManager.setIsShowOneKeyMatch(true);
            super.dismissAllowingStateLoss();
        }
    }
}
