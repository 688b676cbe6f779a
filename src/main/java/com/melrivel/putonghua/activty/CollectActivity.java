/*
 * Shows a two-tab screen of saved items, with an audio fragment and a video fragment paged by a
 * ViewPager under a QMUI tab segment. init sets the top bar, builds the tabs, and then attaches
 * the pager to the segment. The false argument to setupWithViewPager leaves the tabs built in
 * initTabs in place instead of filling them from the adapter. Tab order and fragment order have to
 * match, since tab i selects page i.
 */
package com.melrivel.putonghua.activty;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.melrivel.putonghua.R;
import com.melrivel.putonghua.base.BaseActivity;
import com.melrivel.putonghua.base.BaseFragment;
import com.melrivel.putonghua.fragment.CollectAudioFragment;
import com.melrivel.putonghua.fragment.CollectVideoFragment;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.pager)
    ViewPager viewPager;

    /**
     * Holds the pages in display order, audio first and video second. Only initViewPager fills it.
     */
    private List<BaseFragment> fragments;

    /**
     * Pages straight from a fixed list, so the page count and each position come from that list.
     */
    private class CollectPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragmentList;

        public CollectPagerAdapter(FragmentManager supportFragmentManager, List<BaseFragment> fragmentList) {
            super(supportFragmentManager);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int page) {
            return fragmentList.get(page);
        }
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new CollectAudioFragment());
        fragments.add(new CollectVideoFragment());
        viewPager.setAdapter(new CollectPagerAdapter(getSupportFragmentManager(), fragments));
        tabSegment.setupWithViewPager(viewPager, false);
    }

    private void initTabs() {
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setTypefaceUpdateAreaPercent(1.0F);
        // The normal and selected states both get 13sp, converted to pixels for this screen's
        // density, so selecting a tab changes its colour but not its text size.
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 13), QMUIDisplayHelper.sp2px(this, 13));
        builder.setDynamicChangeIconColor(false);
        // The first colour is the unselected colour and the second is the selected colour.
        builder.setColor(Color.parseColor("#d9d9d9"), Color.parseColor("#ea3228"));
        builder.setText("听力");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab wordTab = builder.build(this);

        // The builder keeps its settings between builds, so the second tab inherits the bold face
        // and 13sp size. Only the text differs here.
        builder.setColor(Color.parseColor("#d9d9d9"), Color.parseColor("#ea3228"));
        builder.setText("视频");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab videoTab = builder.build(this);

        tabSegment.addTab(wordTab);
        tabSegment.addTab(videoTab);
        // Tabs added with addTab only show after notifyDataChanged asks the segment to rebuild.
        tabSegment.notifyDataChanged();
    }

    private void goBack(View view) {
        finish();
    }

    @Override
    protected void init() {
        topBar.setTitle("我的收藏");
        topBar.addLeftBackImageButton().setOnClickListener(view -> goBack(view));

        // initTabs runs first so both tabs already exist when the pager is attached with the false
        // argument.
        initTabs();
        initViewPager();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection_ui;
    }

}
