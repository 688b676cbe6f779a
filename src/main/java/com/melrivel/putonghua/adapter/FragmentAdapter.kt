package com.melrivel.putonghua.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.melrivel.putonghua.base.BaseFragment

/**
 * One page per fragment, in list order; only the shown page is resumed, which runs its lazyInit.
 */
class FragmentAdapter(fm: FragmentManager, private val fragments: List<BaseFragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
