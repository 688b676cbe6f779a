/*
 * Home screen whose eleven buttons each open a course: some start LessonPlayActivity with a
 * numeric course id string and a title, others start OssVideosActivity with a video folder path. A
 * tap records the view id in selectedViewId and calls performClick, and onClick later switches on
 * that id, so the stored id is the only link between the two steps.
 */
package com.melrivel.putonghua.fragment;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.melrivel.putonghua.R;
import com.melrivel.putonghua.activty.LessonPlayActivity;
import com.melrivel.putonghua.activty.OssVideosActivity;
import com.melrivel.putonghua.common.BaseActionFragment;

public class HomeFrament extends BaseActionFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    /**
     * Generated view ids are never 0, so before any tap the switch in onClick matches no case and
     * does nothing.
     */
    private int selectedViewId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void initView() {
        topBar.setTitle("首页");
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void onClick() {
        // Each case id must also appear in the @OnClick list below and in the binding class; an id
        // with no case here is silently ignored.
        switch (selectedViewId) {
            case R.id.danyinjie:
                // Course ids are passed as strings, e.g. "1" for single syllables, the same number
                // as lessonId 1 in LessonViewModel.getZhentiList.
                LessonPlayActivity.start(getActivity(), "1", "单音节");
                break;
            case R.id.shuangyinjie:
                LessonPlayActivity.start(getActivity(), "2", "双音节");
                break;
            case R.id.gaofen:
                LessonPlayActivity.start(getActivity(), "9", "高分关键");
                break;
            case R.id.fangyan:
                LessonPlayActivity.start(getActivity(), "15", "方言腔，发音瘪");
                break;
            case R.id.jichu:
                OssVideosActivity.start(getActivity(), "video/普通话/发声练习", 0);
                break;
            case R.id.zhenti:
                OssVideosActivity.start(getActivity(), "video/普通话/朗读训练", 0);
                break;
            case R.id.yaozi:
                LessonPlayActivity.start(getActivity(), "16", "咬字不清");
                break;
            case R.id.shengmu:
                LessonPlayActivity.start(getActivity(), "51", "常见声母辨正");
                break;
            case R.id.yicuo:
                LessonPlayActivity.start(getActivity(), "54", "普测易错复韵母");
                break;
            case R.id.fayin:
                OssVideosActivity.start(getActivity(), "video/普通话/发音和范文朗读", 0);
                break;
            case R.id.jichugong:
                OssVideosActivity.start(getActivity(), "video/普通话/基本功练习", 0);
                break;
        }
    }

    /** Remembers the clicked entry; the navigation itself happens in onClick(). */
    @OnClick({R.id.danyinjie, R.id.shuangyinjie, R.id.jichu, R.id.zhenti, R.id.gaofen, R.id.fangyan, R.id.yaozi, R.id.shengmu, R.id.yicuo, R.id.fayin, R.id.jichugong})
    public void onViewClick(View view) {
        selectedViewId = view.getId();
        performClick();
    }
}
