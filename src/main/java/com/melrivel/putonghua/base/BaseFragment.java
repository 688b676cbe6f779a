/*
 * Gives each fragment that extends it layout inflation with ButterKnife binding, an initViews hook
 * after onViewCreated, a one-time lazyInit hook, optional EventBus registration that onDestroy
 * undoes, and routing of request code 1025 to onSystemPermissionBack.
 */
package com.melrivel.putonghua.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for fragments. onCreateView() inflates and binds the layout, then initViews runs. Y calls
 * lazyInit only once.
 */
public abstract class BaseFragment extends QMUIFragment {

    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;
    protected Context mContext;
    protected Activity mActivity;

    @Override
    protected View onCreateView() {
        // mActivity and mContext are only set here, so they stay null until the view is first
        // created.
        mActivity = getActivity();
        mContext = getContext();
        // The layout is inflated with no parent, so no container supplies the root's layout
        // parameters.
        View layout = LayoutInflater.from(mActivity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, layout);
        return layout;
    }

    /**
     * initViews runs once the view is the fragment's, so the tabs' view lookups find it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    protected abstract int getLayoutId();

    protected void initViews() {

    }

    /**
     * The flag belongs to each instance: a new fragment instance runs lazyInit again, while the
     * same instance skips it on every later Y call.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void Y(@NonNull View rootView) {
        super.Y(rootView);
        if (isFirstLoad){
            lazyInit();
            isFirstLoad = false;
        }
    }

    protected void lazyInit(){

    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    protected void onSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike BaseActivity, other request codes get no hook here beyond what super does.
        if (requestCode == 1025) {
            onSystemPermissionBack();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }

        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }


    }
}
