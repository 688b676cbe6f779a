/*
 * Binds the top bar and the result view into HttpTestActivity, and sends clicks from both the GET
 * and POST buttons to the same onViewClick.
 */
package com.melrivel.putonghua.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.putonghua.R;

public class HttpTestActivity_ViewBinding implements Unbinder {
  public HttpTestActivity_ViewBinding(HttpTestActivity target, View source) {
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.get, "method 'onViewClick'");
    // The debouncing listener ignores a click that follows the last one too closely, so one tap
    // starts one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.post, "method 'onViewClick'");
    // This button gets its own debouncing listener but calls the same handler, which then tells
    // the two apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
