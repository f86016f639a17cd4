/*
 * Shows a modal message dialog whose confirm button opens, depending on a turn type read from the
 * arguments, a diamond top-up screen, a VIP screen or the app's system settings page. onAttach
 * stores the host Activity. onCreateView uses it to inflate the layout, wire both buttons and fill
 * in the text. onClick dismisses the dialog before starting the chosen screen.
 */
package com.sylavex.lib.dialogFragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.sylavex.lib.okgoutils.utils.ApplicationHolder;
import com.sylavex.penguin.R;

public class MesaageDialogFragment extends DialogFragment implements View.OnClickListener {

    private Context mContext;
    private TextView mTvMessage;
    private TextView mTvCancel;
    private TextView mTvSure;
    /**
     * Turn type "1" means VIP, "2" diamonds and "3" settings; any other value gives a plain
     * confirm button. It stays "2" when no arguments are set.
     */
    private String mStrTurnType = "2";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Inflated with the Activity saved in onAttach, which runs before onCreateView. There is
        // no parent, so the dialog window takes the root as it is.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_message_dialog, null);

        mTvMessage = rootView.findViewById(R.id.tv_message);
        mTvCancel = rootView.findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mTvSure = rootView.findViewById(R.id.tv_sure);
        mTvSure.setOnClickListener(this);

        // A transparent window, so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Together with setCanceledOnTouchOutside(false), this means neither back nor an outside
        // tap closes the dialog; only the two buttons do.
        getDialog().setCancelable(false);
        //boolean canceledOnTouchOutside 用来设置当用户触摸dialog以外的区域是否会被dismiss。
        getDialog().setCanceledOnTouchOutside(false);
        // Returning false for every key leaves it to the default handling, which under
        // setCancelable(false) does not dismiss.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                } else {
                    return false;
                }
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null){
            mTvMessage.setText(bundle.getString("message"));
            mStrTurnType = bundle.getString("turnType");
        }

        // Example: turnType "3" labels the button 确定, and onClick then opens the settings page.
        if (mStrTurnType.equals("1")){
            mTvSure.setText("开通VIP");
        }else if (mStrTurnType.equals("2")){
            mTvSure.setText("购买钻石");
        }else {
            mTvSure.setText("确定");
        }

        return rootView;
    }

    @Override
    public void onAttach(Activity activity ) {
        this.mContext = activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        if (view == mTvCancel){
            dismissDialog();
        }else if (view == mTvSure){
            // Dismissed first, so the dialog is gone when the new screen opens; mContext still
            // holds the Activity for building the action name.
            dismissDialog();
            if (mStrTurnType.equals("2")){//去充值钻石界面
                toBuyDiamondActivity(mContext);
            }else if (mStrTurnType.equals("1")){//去购买VIP界面
                toBuyVipActivity(mContext);
            }else if (mStrTurnType.equals("3")){//去设置界面
                PermissionUtils.launchAppDetailsSettings();
            }
        }
    }

    private void toBuyDiamondActivity(Context context) {
        Intent intent = new Intent();
        // The implicit action is the package name plus a suffix, e.g. package com.a.b gives
        // com.a.b.DiamondTopUpActivity. The flag is needed because the start goes through the
        // application context. Nothing starts when ApplicationHolder.instance is null.
        intent.setAction(context.getPackageName() + ".DiamondTopUpActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (ApplicationHolder.instance != null) {
            ApplicationHolder.instance.startActivity(intent);
        }
    }

    private void toBuyVipActivity(Context context) {
        Intent intent = new Intent();
        intent.setAction(context.getPackageName() + ".VipTopUpActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (ApplicationHolder.instance != null) {
            ApplicationHolder.instance.startActivity(intent);
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // show commits a fragment transaction, which throws IllegalStateException once the host
        // has saved its state. In that case the call just returns with no dialog.
        try {
            super.show(fragmentManager, tag);
        } catch (IllegalStateException e) {

        }
    }




    public void dismissDialog(){
        // Skips when the fragment is detached or its Activity is finishing;
        // dismissAllowingStateLoss lets it close even after state was saved.
        if ((getActivity() == null) || getActivity().isFinishing()) {
            return;
        }
        super.dismissAllowingStateLoss();
    }
}
