/*
 * Gives each subclass a fixed startup order and shared tip and loading dialogs. onCreate sets the
 * status bar mode and the slide-in animation, lets the subclass run initBeforeContent, inflates
 * getLayoutId, binds views with ButterKnife and only then calls init, so init can use bound views.
 * tipDialog and loadingDialog each live in a single field, so a new dialog of either kind replaces
 * the last one, and onDestroy unregisters from EventBus and cancels both. Results with request
 * code 1025 go to onSystemPermissionBack, and all others go to handleActivityResult.
 */
package com.melrivel.putonghua.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.melrivel.putonghua.R;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {

    /**
     * Both activity and context point at this instance once onCreate begins its setup; they are
     * null before that.
     */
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

    protected void initBeforeContent() {

    }

    /**
     * EventBus refuses a second register of the same subscriber, so the check makes repeated calls
     * harmless; onDestroy undoes the registration.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    protected void showSuccessTip(View v, String s) {
        dismissTipDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(s);
        tipDialog = builder.create();
        tipDialog.show();
        // The delayed call closes whatever tipDialog holds after 1000 ms; a tip shown within that
        // second first closes this one.
        v.postDelayed(() -> dismissTipDialog(), 1000);
    }

    /**
     * Only a dialog that is still showing is dismissed, so the delayed call after an already
     * closed tip does nothing.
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

        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(s);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    protected void showDefaultLoading() {
        showNonCancelableLoading("");
    }

    /**
     * Same as showLoading, but built with create(false) instead of create(). showDefaultLoading
     * passes an empty message.
     */
    protected void showNonCancelableLoading(String s) {
        dismissLoadingDialog();

        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(s);
        loadingDialog = builder.create(false);
        loadingDialog.show();
    }


    /**
     * Dismisses without a showing check and keeps the reference; onDestroy later cancels it and
     * clears the field.
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected void showErrorTip(View v, String s) {
        dismissTipDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(s);
        tipDialog = builder.create();
        tipDialog.show();
        v.postDelayed(() -> dismissTipDialog(), 1000);
    }

    protected void onSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the closing pair of animations replaces the default exit
        // transition.
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }

    protected abstract void init();

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: requestCode 1025 goes only to onSystemPermissionBack, while 7 reaches
        // handleActivityResult; the two hooks never both run for one result.
        if (requestCode == 1025)
            onSystemPermissionBack();
        else
            handleActivityResult(requestCode, resultCode, data);
    }

    protected void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isStatusBarTransparent())
            QMUIStatusBarHelper.setStatusBarLightMode(BaseActivity.this);
        else
            QMUIStatusBarHelper.setStatusBarDarkMode(BaseActivity.this);


        // Set before initBeforeContent so a subclass can already use context and activity there,
        // before any view exists.
        this.context = this;
        activity = this;
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        initBeforeContent();
        setContentView(getLayoutId());
        // Binding must follow setContentView, since ButterKnife looks up the views in the inflated
        // layout.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops EventBus from delivering events to an activity that is being
        // destroyed.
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
