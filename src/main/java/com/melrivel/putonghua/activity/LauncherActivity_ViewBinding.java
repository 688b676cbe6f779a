/*
 * Finds fl_ad_launcher under the given root view and assigns it, as a FrameLayout, to the
 * launcher's splash container field. unbind releases nothing.
 */
package com.melrivel.putonghua.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrivel.putonghua.R;

public class LauncherActivity_ViewBinding implements Unbinder {
  @UiThread
  public LauncherActivity_ViewBinding(LauncherActivity target, View view) {
    target.mSplashContainer = Utils.findRequiredViewAsType(view, R.id.fl_ad_launcher, "field 'mSplashContainer'",
        FrameLayout.class);
  }

  @Override
  public void unbind() {
  }
}
