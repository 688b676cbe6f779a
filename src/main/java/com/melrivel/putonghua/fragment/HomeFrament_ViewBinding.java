package com.melrivel.putonghua.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.putonghua.R;

public class HomeFrament_ViewBinding implements Unbinder {
  public HomeFrament_ViewBinding(HomeFrament target, View source) {
    target.topBar = c.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    // One variable is reused for every id. Each listener forwards the clicked view itself, so
    // onViewClick tells entries apart only by getId().
    View view;
    view = c.b(source, R.id.danyinjie, "method 'onViewClick'");
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = c.b(source, R.id.shuangyinjie, "method 'onViewClick'");
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = c.b(source, R.id.jichu, "method 'onViewClick'");
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = c.b(source, R.id.zhenti, "method 'onViewClick'");
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = c.b(source, R.id.gaofen, "method 'onViewClick'");
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = c.b(source, R.id.fangyan, "method 'onViewClick'");
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = c.b(source, R.id.yaozi, "method 'onViewClick'");
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = c.b(source, R.id.shengmu, "method 'onViewClick'");
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = c.b(source, R.id.yicuo, "method 'onViewClick'");
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = c.b(source, R.id.fayin, "method 'onViewClick'");
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = c.b(source, R.id.jichugong, "method 'onViewClick'");
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  /**
   * a() is empty, so topBar and the click listeners stay attached after it is called.
   */
  @Override
  public void a() {
  }
}
