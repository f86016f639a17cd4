/*
 * Base class of the tab fragments: once the view exists it calls initView, setListener and
 * initData in that order, and each subclass supplies onClick.
 */
package com.project.haocai.voicechat.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the tab fragments. Once onCreateView has returned the subclass's view it runs
 * initView, setListener and initData.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        setListener();
        initData();
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void setListener() {
    }

    public void initData() {
    }

    /**
     * Returns null while the fragment is detached; the cast fails if the host is not a
     * BaseActivity.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
