/*
 * Builds the app's main screen, a four-tab bottom bar driving a ViewPager with one fragment per
 * tab. init sets up the tabs before the pager, because the pager is then linked to the tabs that
 * already exist. Swiping is disabled, so pages change only through the tabs or showCoursePage.
 */
package com.melrivel.putonghua.activity

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import com.melrivel.putonghua.R
import com.melrivel.putonghua.ad.AdActivity
import com.melrivel.putonghua.adapter.FragmentAdapter
import com.melrivel.putonghua.base.BaseFragment
import com.melrivel.putonghua.fragment.CourseFragment
import com.melrivel.putonghua.fragment.HomeFragment
import com.melrivel.putonghua.fragment.PinyinFragment
import com.melrivel.putonghua.loginAndVip.ui.MineFragment
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AdActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun init() {
        // Fades this screen in while the previous one stays unchanged.
        overridePendingTransition(
            R.anim.anim_add_alpha_to_opaque,
            R.anim.anim_not_change
        )
        initTabs()
        initPager()
    }

    private fun initPager() {
        val fragments = arrayListOf<BaseFragment>(
            HomeFragment(),
            PinyinFragment(),
            CourseFragment(),
            MineFragment()
        )
        pager.adapter = FragmentAdapter(supportFragmentManager, fragments)
        // A limit equal to the page count keeps all four fragments alive instead of recreating
        // them when the user switches tabs.
        pager.offscreenPageLimit = fragments.size
        // Passing false keeps the tabs built in initTabs rather than taking titles from the
        // adapter.
        tabs.setupWithViewPager(pager, false)
    }

    private fun initTabs() {
        pager.setSwipeable(false)
        // The same size is used for normal and selected text, and the icon scale is 1, so the
        // selected tab changes only in colour and icon.
        val selectedTabTextSize = QMUIDisplayHelper.sp2px(this, 10)
        val tabBuilder = tabs.tabBuilder()
        tabBuilder.apply {
            setSelectedIconScale(1F)
            setTextSize(selectedTabTextSize, selectedTabTextSize)
            setColor(
                Color.parseColor("#B5B5B5"),
                Color.parseColor("#47B03C")
            )

            skinChangeWithTintColor(false)
            setDynamicChangeIconColor(false)
        }
        tabs.apply {
            addTab(createTab(tabBuilder, R.mipmap.ubt_home, R.mipmap.ubtf_home, "首页"))
            addTab(createTab(tabBuilder, R.mipmap.ubt_pinyin, R.mipmap.ubtf_pinyin, "拼音"))
            addTab(createTab(tabBuilder, R.mipmap.ubt_course, R.mipmap.ubtf_course, "课程"))
            addTab(createTab(tabBuilder, R.mipmap.ubt_mine, R.mipmap.ubtf_mine, "我的"))
            notifyDataChanged()
        }


    }

    // The builder is shared and mutable, and each call overwrites its drawables and text before
    // build, so tabs must be created one after another.
    private fun createTab(
        tabBuilder: QMUITabBuilder,
        normalIconRes: Int,
        selectedIconRes: Int,
        title: String
    ): QMUITab {
        return tabBuilder.run {
            setNormalDrawable(ContextCompat.getDrawable(this@MainActivity, normalIconRes))
            setSelectedDrawable(ContextCompat.getDrawable(this@MainActivity, selectedIconRes))
            setText(title)
            build(this@MainActivity)
        }
    }
    fun showCoursePage() {
        // Index 2 is CourseFragment in the fragment list order, and false switches without the
        // page animation.
        pager.setCurrentItem(2, false)
    }
}
