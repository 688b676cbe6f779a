package com.melrivel.putonghua.activty;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.putonghua.R;
import com.melrivel.putonghua.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {

    @BindView
    QMUITopBarLayout topBar;
    @BindView
    EditText etContent;
    @BindView
    EditText etTel;

    private void goBack(View view) {
        finish();
    }

    @Override
    protected void initView() {
        topBar.q("建议反馈");
        topBar.m().setOnClickListener(view -> goBack(view));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @OnClick
    public void onViewClick(View v) {
        // Only the submit button is wired here. It runs for any input, empty fields included: it
        // shows the message, then clears both fields.
        if (v.getId() == R.id.btnSubmit) {
            showMessage(etContent, "提交成功");
            etTel.setText("");
            etContent.setText("");
        }
    }
}
