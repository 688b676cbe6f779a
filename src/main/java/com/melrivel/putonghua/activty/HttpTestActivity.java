package com.melrivel.putonghua.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.k;
import com.melrivel.putonghua.R;
import com.melrivel.putonghua.base.BaseActivity;
import com.melrivel.putonghua.entity.FMEntity;
import com.melrivel.putonghua.entity.PostEntity;
import com.rxjava.rxlife.f_2;
import com.rxjava.rxlife.h_2;

import e.c.b.Gson;

import j.f.i.t;
import j.f.i.v;
import j.f.i.w;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Test screen: one button sends a GET, the other a POST, and the parsed reply is shown as JSON.
 */
public class HttpTestActivity extends BaseActivity {
    @BindView
    QMUITopBarLayout topBar;
    @BindView
    TextView result;

    /**
     * Built once in initView. Every request shows it, and each success or error callback dismisses
     * it.
     */
    private k loadingDialog;

    private void initTopBar() {
        topBar.q("网络请求");
        topBar.m().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void onGetSuccess(FMEntity fmEntity) throws Throwable {
        loadingDialog.dismiss();

        result.setText(new Gson().toJson(fmEntity));
    }

    private void onGetError(Throwable throwable) throws Throwable {
        loadingDialog.dismiss();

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
        t request = t.j(url);
        // Asks for the first page with up to 50 entries.
        request.e("page", 1);
        request.e("pagesize", 50);
        ((f_2) ((w) request).b(FMEntity.class).g(h_2.c(this)))
                .a(
                        (g.a.q.e.c<FMEntity>) fmEntity -> onGetSuccess(fmEntity),
                        (g.a.q.e.c<Throwable>) throwable -> onGetError(throwable));
    }

    private void requestPost() {
        loadingDialog.show();

        MediaType mediaType = MediaType.parse("application/text; charset=utf-8");
        v request = t.n("https://lover.leholady.com/s/api");
        // The body goes out as raw text bytes, not form-encoded by the client.
        request.s(RequestBody.create("cmd=LoveTalk.getDialogList&limit=20&talkInfoId=8&offset=0".getBytes(), mediaType));
        ((f_2) request.b(PostEntity.class).g(h_2.c(this)))
                .a(
                        (g.a.q.e.c<PostEntity>) postEntity -> onPostSuccess(postEntity),
                        (g.a.q.e.c<Throwable>) throwable -> onPostError(throwable));
    }

    /**
     * Shows a short-lived dialog that closes itself 1000 ms later, posted on the result view.
     */
    private void showToast(String msg) {
        k.a builder = new k.a(this);
        builder.f(3);
        builder.g(msg);
        k dialog = builder.a();
        dialog.show();

        result.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1000L);
    }

    @Override
    protected void initView() {
        initTopBar();

        // Must exist before any click, because both request methods call show on it.
        k.a builder = new k.a(this);
        builder.f(1);
        builder.g("正在加载");
        loadingDialog = builder.a();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.http_test_ui;
    }

    @OnClick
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
