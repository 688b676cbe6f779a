/*
 * Binds the RecyclerView with id list into CollectVideoFragment.list, failing if the layout lacks
 * it; unbind() does nothing, so the field stays set.
 */
package com.melrivel.putonghua.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrivel.putonghua.R;

public class CollectVideoFragment_ViewBinding implements Unbinder {
  public CollectVideoFragment_ViewBinding(CollectVideoFragment target, View source) {
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
