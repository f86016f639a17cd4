/*
 * Shows a modal dialog with the current matching count. It closes on back or on any tap on its
 * content. On closing it marks in UserInfoManager that the one-key-match dialog was shown and
 * turns auto-answer off. The count comes from the "sendedCount" argument, and the newest instance
 * is published in a static field when its view is built.
 */
package com.sylavex.lib.dialogFragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.penguin.R;

public class OneKeyMatchDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onCreateView, so it points at the instance whose view was built most recently.
     */
    public static OneKeyMatchDialogFragment oneKeyMatchDialogFragment;
    private Context mContext;
    private int num = 686;
    private TextView mTvMatchNum;


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        oneKeyMatchDialogFragment = this;
        Bundle bundle = getArguments();
        if (bundle != null){
            // getInt gives 0 when the key is absent, and the check below turns that into 323; with
            // no arguments at all, 686 stays. Example: sendedCount 50 shows 50人.
            num = bundle.getInt("sendedCount");
        }
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_one_key_match, null);

        mTvMatchNum = rootView.findViewById(R.id.tv_match_num);
        // A tap anywhere on the root view closes the dialog through onClick.
        rootView.setOnClickListener(this);

        if (num == 0){
            num = 323;
        }
        mTvMatchNum.setText("当前配对人数: " + num + "人");

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed and routed through dismissDialog, so the UserInfoManager flags
                // get set just as they do on a tap.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissDialog();
                    return true;
                } else {
                    return false;
                }
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Activity activity ) {
        this.mContext = activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        dismissDialog();
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            super.show(fragmentManager, tag);
        } catch (IllegalStateException e) {

        }
    }

    public void dismissDialog(){
        if ((getActivity() == null) || getActivity().isFinishing()) {
            return;
        }
        // The two flags are written only when the dismissal actually runs, not when the Activity
        // is gone or finishing.
        super.dismissAllowingStateLoss();
        UserInfoManager.setIsShowOneKeyMatch(true);
        UserInfoManager.setIsAutoAnswerPhone(false);
    }
}
