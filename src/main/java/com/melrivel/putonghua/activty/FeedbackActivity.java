/*
 * Feedback form with a content field and a phone field. Pressing submit shows a success tip
 * anchored on the content field and then empties both fields.
 */
package com.melrivel.putonghua.activty;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.putonghua.R;
import com.melrivel.putonghua.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.etTel)
    EditText etTel;

    private void goBack(View view) {
        finish();
    }

    @Override
    protected void init() {
        topBar.setTitle("建议反馈");
        topBar.addLeftBackImageButton().setOnClickListener(view -> goBack(view));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @OnClick(R.id.btnSubmit)
    public void onViewClick(View v) {
        // The id check keeps the handler from acting for any other view routed to it.
        if (v.getId() == R.id.btnSubmit) {
            // The tip is shown before the fields are cleared.
            showSuccessTip(etContent, "提交成功");
            etTel.setText("");
            etContent.setText("");
        }
    }
}
