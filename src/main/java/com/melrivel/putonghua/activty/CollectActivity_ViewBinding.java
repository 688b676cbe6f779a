/*
 * Binds the top bar, the tab segment and the pager of the collection layout into CollectActivity's
 * fields by view id. findRequiredViewAsType throws when an id is missing or has the wrong view
 * type, so a mismatched layout fails at bind time and not later as a null field.
 */
package com.melrivel.putonghua.activty;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.melrivel.putonghua.R;

public class CollectActivity_ViewBinding implements Unbinder {
  public CollectActivity_ViewBinding(CollectActivity target, View source) {
    target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabSegment'", QMUITabSegment.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
  }
}
