/*
 * Demo screen that sends either one GET or one POST through RxHttp and prints the parsed response
 * back out as JSON. Each request shows the shared loading dialog. Its success or error callback
 * then dismisses the dialog and writes to the result view. RxLife.toMain delivers those callbacks
 * on the main thread and ties the subscription to the activity's lifecycle. init has to run before
 * any button press, because it creates the dialog that both requests use.
 */
package com.melrivel.putonghua.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.melrivel.putonghua.R;
import com.melrivel.putonghua.base.BaseActivity;
import com.melrivel.putonghua.entity.FMEntity;
import com.melrivel.putonghua.entity.PostEntity;
import com.rxjava.rxlife.RxLife;

import com.google.gson.Gson;


import rxhttp.wrapper.param.RxHttp;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpTestActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.result)
    TextView result;

    /**
     * Built once in init. Every request shows it, and each success or error callback dismisses
     * it.
     */
    private QMUITipDialog loadingDialog;

    private void initTopBar() {
        topBar.setTitle("网络请求");
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void onGetSuccess(FMEntity fmEntity) throws Throwable {
        loadingDialog.dismiss();

        // Serialises the parsed entity back to JSON so the whole parsed shape shows in the text
        // view.
        result.setText(new Gson().toJson(fmEntity));
    }

    private void onGetError(Throwable throwable) throws Throwable {
        loadingDialog.dismiss();

        // On failure the result view gets a fixed message and a one-second fail tip is shown as
        // well.
        result.setText("请求失败");
        showToast("请求失败");
    }

    private void onPostSuccess(PostEntity postEntity) throws Throwable {
        loadingDialog.dismiss();

        result.setText(new Gson().toJson(postEntity));
    }

    private void onPostError(Throwable throwable) throws Throwable {
        loadingDialog.dismiss();

        result.setText("请求失败");
        showToast("请求失败");
    }

    private void requestGet() {
        loadingDialog.show();

        String url = "https://rapi.qingting.fm/categories/409/channels";
        RxHttp request = RxHttp.get(url);
        // On a GET, each add appends a query parameter, here page 1 with 50 items per page.
        request.add("page", 1);
        request.add("pagesize", 50);
        request.asClass(FMEntity.class).to(RxLife.toMain(this))
                .subscribe(
                        fmEntity -> onGetSuccess(fmEntity),
                        throwable -> onGetError(throwable));
    }

    private void requestPost() {
        loadingDialog.show();

        MediaType mediaType = MediaType.parse("application/text; charset=utf-8");
        RxHttp request = RxHttp.postBody("https://lover.leholady.com/s/api");
        // The body is a raw key=value string sent as bytes with the media type above, not encoded
        // field by field.
        request.setBody(RequestBody.create(mediaType, "cmd=LoveTalk.getDialogList&limit=20&talkInfoId=8&offset=0".getBytes()));
        request.asClass(PostEntity.class).to(RxLife.toMain(this))
                .subscribe(
                        postEntity -> onPostSuccess(postEntity),
                        throwable -> onPostError(throwable));
    }

    /**
     * Builds a new fail tip on every call and closes it 1000 ms later. The close is posted through
     * the result view, so it runs on the main thread.
     */
    private void showToast(String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(msg);
        QMUITipDialog dialog = builder.create();
        dialog.show();

        result.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1000L);
    }

    @Override
    protected void init() {
        initTopBar();

        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord("正在加载");
        loadingDialog = builder.create();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.http_test_ui;
    }

    /**
     * Both buttons share this handler, and the switch chooses the request by the clicked view's
     * id.
     */
    @OnClick({R.id.get, R.id.post})
    public void onViewClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.get:
                requestGet();
                break;
            case R.id.post:
                requestPost();
                break;
        }
    }
}
