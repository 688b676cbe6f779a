/*
 * Binds the top bar and the lesson grid from the layout into FaxianAllActivity by view id. Each
 * lookup throws if the view is absent or is of a different type.
 */
package com.melrivel.putonghua.activty;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.putonghua.R;

public class FaxianAllActivity_ViewBinding implements Unbinder {
  public FaxianAllActivity_ViewBinding(FaxianAllActivity target, View source) {
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
