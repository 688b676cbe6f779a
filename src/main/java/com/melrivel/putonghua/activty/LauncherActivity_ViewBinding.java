package com.melrivel.putonghua.activty;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.b.Utils;

import com.melrivel.putonghua.R;

/**
 * The layout must contain splash_container as a FrameLayout.
 */
public class LauncherActivity_ViewBinding implements Unbinder {
  public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
    target.mSplashContainer = Utils.c(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
  }
}
