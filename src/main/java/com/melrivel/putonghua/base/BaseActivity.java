package com.melrivel.putonghua.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for all activities. onCreate fixes the setup order, and subclasses supply only the layout
 * id and init().
 */
public abstract class BaseActivity extends QMUIActivity {

    protected BaseActivity activity;
    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;
    protected Context context;

    protected abstract int getLayoutId();

    /**
     * When this returns true, onCreate sets the light status bar mode; otherwise the dark one. The default is true.
     */
    protected boolean isStatusBarTransparent() {
        return true;
    }

    /**
     * Runs after super.onCreate but before setContentView, for work that must happen before the
     * layout exists.
     */
    protected void initBeforeContent() {

    }

    /**
     * The isRegistered check lets this be called more than once, since EventBus throws if the same
     * subscriber registers twice. onDestroy unregisters.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    protected void showSuccessTip(View v, String s) {
        dismissTipDialog();
        QMUITipDialog.Builder aBuilder = new QMUITipDialog.Builder(this);
        aBuilder.setIconType(3);
        aBuilder.setTipWord(s);
        tipDialog = aBuilder.create();
        tipDialog.show();
        // The delayed call closes whatever tipDialog holds after 1000 ms; a tip shown within that
        // second first closes this one.
        v.postDelayed(() -> dismissTipDialog(), 1000);
    }

    /**
     * The checks are needed because the delayed call can run after onDestroy has cancelled the
     * dialog and set it to null.
     */
    private void dismissTipDialog() {
        // 对话框消失
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * A new loading dialog first closes the one before it, so dismissLoadingDialog leaves none
     * showing.
     */
    protected void showLoading(String s) {
        dismissLoadingDialog();

        QMUITipDialog.Builder aBuilder = new QMUITipDialog.Builder(this);
        aBuilder.setIconType(1);
        aBuilder.setTipWord(s);
        loadingDialog = aBuilder.create();
        loadingDialog.show();
    }

    protected void showDefaultLoading() {
        showNonCancelableLoading("");
    }

    /**
     * Same as showLoading, but built with b(false) instead of a(). showDefaultLoading passes an
     * empty message.
     */
    protected void showNonCancelableLoading(String s) {
        dismissLoadingDialog();

        QMUITipDialog.Builder aBuilder = new QMUITipDialog.Builder(this);
        aBuilder.setIconType(1);
        aBuilder.setTipWord(s);
        loadingDialog = aBuilder.create(false);
        loadingDialog.show();
    }


    /**
     * Does nothing if no loading dialog was ever shown.
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected void showErrorTip(View v, String s) {
        dismissTipDialog();
        QMUITipDialog.Builder aBuilder = new QMUITipDialog.Builder(this);
        aBuilder.setIconType(4);
        aBuilder.setTipWord(s);
        tipDialog = aBuilder.create();
        tipDialog.show();
        v.postDelayed(() -> dismissTipDialog(), 1000);
    }

    /**
     * Hook for results with request code 1025. The default only prints a line.
     */
    protected void onSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so it replaces the closing transition of this activity.
        overridePendingTransition(2130771980, 2130771981);
    }

    protected abstract void init();

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1025 is reserved: its results never reach handleActivityResult.
        if (requestCode == 1025)
            onSystemPermissionBack();
        else
            handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives every result except request code 1025. The default does nothing.
     */
    protected void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }

    /**
     * Order matters: status bar, fields, transition, initBeforeContent, layout, binding, then
     * init, which can use bound views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isStatusBarTransparent())
            QMUIStatusBarHelper.setStatusBarLightMode(BaseActivity.this);
        else
            QMUIStatusBarHelper.setStatusBarDarkMode(BaseActivity.this);


        this.context = this;
        activity = this;
        this.overridePendingTransition(2130772048, 2130772049);
        initBeforeContent();
        setContentView(getLayoutId());
        // Must follow setContentView, because binding looks up views in the inflated layout.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // Unregistering comes first so no events reach the activity while it is being torn down.
        // Dialogs are then cancelled and cleared.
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
