/*
 * Shows a fixed about screen: a top bar with a fixed title, a back button that calls
 * onBackPressed, and a fixed version label.
 */
package com.melrivel.putonghua.activity

import android.annotation.SuppressLint
import com.melrivel.putonghua.R
import com.melrivel.putonghua.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {
  override fun getLayoutId(): Int = R.layout.activity_about_us

  @SuppressLint("SetTextI18n")
  override fun init() {
    topBar.setTitle("关于我们")
    topBar.addLeftBackImageButton().setOnClickListener { onBackPressed() }
    tv_app_version.setText("V1.2.2")
  }
}
