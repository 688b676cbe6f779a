package com.melrivel.putonghua.activty;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.b.DebouncingOnClickListener;
import butterknife.b.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.putonghua.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    target.topBar = Utils.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.etContent = Utils.c(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.etTel = Utils.c(source, R.id.etTel, "field 'etTel'", EditText.class);
    View view;
    // Submit goes through a debouncing listener, so a quick double tap calls onViewClick once.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }
}
