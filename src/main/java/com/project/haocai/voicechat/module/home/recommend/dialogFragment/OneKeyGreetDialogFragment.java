/*
 * Dialog that builds one row per suggested user from its "data" argument and, on the greet tap,
 * sends all their ids in a single request. onAttach stores the context that onCreateView and
 * sendGreet use. mUserList is filled once in onCreateView and read again by sendGreet, and both
 * request outcomes end in dismissDialog.
 */
package com.project.haocai.voicechat.module.home.recommend.dialogFragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.sylavex.lib.bean.UserBaseInfo;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.ImageloaderUtil;
import com.project.haocai.voicechat.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the users suggested for a one-key greeting (argument "data": the raw JSON array of the
 * greet list) and greets them all with one tap. The dialog closes once the request has answered.
 */
public class OneKeyGreetDialogFragment extends DialogFragment implements View.OnClickListener {
    private Context mContext;
    private LinearLayout mLlGreetUsers;
    private TextView mTvGreet;
    /**
     * Starts empty, so a missing arguments bundle gives no rows and an empty greet request.
     */
    private List<UserBaseInfo> mUserList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root view's layout attributes are dropped.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_one_key_greet, null);
        mLlGreetUsers = rootView.findViewById(R.id.ll_greet_users);
        mTvGreet = rootView.findViewById(R.id.tv_greet);
        mTvGreet.setOnClickListener(this);
        // A transparent window background lets only the layout's own background show around the
        // rows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps no longer close the dialog, so it usually ends through dismissDialog after
        // the greet request.
        getDialog().setCanceledOnTouchOutside(false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserList = DataAnalysisUtil.jsonToArrayList(bundle.getString("data"), UserBaseInfo.class);
        }
        // Rows are added in list order, which matches the order of ids in sendGreet.
        for (UserBaseInfo userBaseInfo : mUserList) {
            // Inflated against mLlGreetUsers for its layout params, then added explicitly.
            View row = LayoutInflater.from(mContext).inflate(R.layout.item_greet_user, mLlGreetUsers, false);
            ImageloaderUtil.load(row.findViewById(R.id.img_icon), userBaseInfo.getAvatar());
            ((TextView) row.findViewById(R.id.tv_name)).setText(userBaseInfo.getName());
            mLlGreetUsers.addView(row);
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        // Set before super so mContext is ready when onCreateView inflates with it.
        mContext = activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        if (v == mTvGreet) {
            sendGreet();
        }
    }

    /**
     * Greets every listed user at once; taIds is their ids joined with commas, e.g. "3,5,8".
     */
    private void sendGreet() {
        // A comma goes only before each id after the first, so there is no trailing comma; an
        // empty list sends an empty taIds.
        StringBuilder taIds = new StringBuilder();
        for (UserBaseInfo userBaseInfo : mUserList) {
            if (taIds.length() > 0) {
                taIds.append(",");
            }
            taIds.append(userBaseInfo.getId());
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("taIds", taIds.toString());
        // Disabled before sending, so a second tap cannot send a second greeting; it is not
        // re-enabled because both outcomes close the dialog.
        mTvGreet.setClickable(false);
        NetRequestUtils.netRequest(mContext, params, ApiConfig.SendOneKeyGreetUrl, true, new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                dismissDialog();
                ToastUtils.showLong("打招呼成功");
            }

            @Override
            public void onFail(String code, String message) {
                // On failure the dialog closes without a message.
                dismissDialog();
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing after the host has saved its state throws; the dialog then just does not appear.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Skipped once the activity is gone or finishing; allows state loss so it also works after
     * onSaveInstanceState.
     */
    public void dismissDialog() {
        // The request answers asynchronously; by then the fragment may be detached, and
        // getActivity then returns null.
        if (getActivity() != null && !getActivity().isFinishing()) {
            super.dismissAllowingStateLoss();
        }
    }
}
