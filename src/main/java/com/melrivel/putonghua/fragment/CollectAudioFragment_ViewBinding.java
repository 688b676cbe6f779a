package com.melrivel.putonghua.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrivel.putonghua.R;

/**
 * The layout must contain a RecyclerView with id list. unbind() is empty, so the field stays bound.
 */
public class CollectAudioFragment_ViewBinding implements Unbinder {
  public CollectAudioFragment_ViewBinding(CollectAudioFragment target, View source) {
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
