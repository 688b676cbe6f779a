package com.melrivel.putonghua.fragment

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.melrivel.putonghua.R
import com.melrivel.putonghua.ad.AdConfig
import com.melrivel.putonghua.ad.AdFragment
import com.melrivel.putonghua.activity.PinyinActivity
import com.melrivel.putonghua.activity.PinyinSpellingActivity
import com.melrivel.putonghua.adapter.PinyinTypeAdapter

class PinyinFragment : AdFragment() {
    private lateinit var mPinyinTypeAdapter: PinyinTypeAdapter
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * -1 means no entry is waiting to open. A click sets the index, and onAdFinished consumes it.
     */
    private var selectedIndex = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_pinyin
    }

    override fun initViews() {
        mPinyinTypeAdapter = PinyinTypeAdapter().apply {
            addHeaderView(createHeaderView())
            setOnItemClickListener { _, _, position ->
                selectedIndex = position
                // The first entry opens directly; the others go through an ad unless ads are off
                if (position == 0 || AdConfig.adDisabled) {
                    // Navigates at once. selectedIndex is already set, so onAdFinished has something
                    // to open.
                    onAdFinished()
                } else {
                    // selectedIndex stays set, so the next onAdFinished call opens the chosen entry.
                    showAd()
                }
            }
        }
        (findCachedView(R.id.recycler_pinyin) as RecyclerView).apply {
            this.layoutManager = LinearLayoutManager(mContext)
            this.adapter = mPinyinTypeAdapter
        }
        // The order of this list must match the indices 0 to 3 handled in onAdFinished.
        mPinyinTypeAdapter.setList(
            listOf(
                R.mipmap.icon_pinyin_type_shengmu,
                R.mipmap.icon_pinyin_type_yunmu,
                R.mipmap.icon_pinyin_type_zhengti,
                R.mipmap.icon_pinyin_type_pinyin_pindu
            )
        )
    }

    override fun onAdFinished() {
        super.onAdFinished()
        // onAdFinished can run without a click. With nothing selected it opens nothing.
        if (selectedIndex == -1) {
            return
        }
        (findCachedView(R.id.recycler_pinyin) as RecyclerView).post {
            when (selectedIndex) {
                0 -> {
                    PinyinActivity.start(mContext, "声母表")
                }
                1 -> {
                    PinyinActivity.start(mContext, "韵母表")
                }
                2 -> {
                    PinyinActivity.start(mContext, "整体认读")
                }
                3 -> {
                    val activity = requireActivity()
                    activity.startActivity(Intent(activity, PinyinSpellingActivity::class.java))
                }
            }
            // Reset inside the posted block. If a second call was queued before this ran, it finds
            // -1 and opens nothing.
            selectedIndex = -1
        }
    }

    private fun createHeaderView(): View {
        val params = ViewGroup.MarginLayoutParams(
            ViewGroup.MarginLayoutParams.MATCH_PARENT,
            ViewGroup.MarginLayoutParams.WRAP_CONTENT
        ).apply {
            // Bottom margin only, which separates the banner from the list below.
            setMargins(0, 0, 0, QMUIDisplayHelper.dp2px(mContext, 25))
        }
        val imageView = ImageView(mContext).apply {
            this.layoutParams = params
            this.setImageResource(R.mipmap.icon_pinyin_type_banner)
            this.scaleType = ImageView.ScaleType.FIT_XY
            this.adjustViewBounds = true
        }
        return imageView
    }

    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    /**
     * A null lookup is not cached, because the inner return leaves before getOrPut stores
     * anything. A later call retries findViewById.
     */
    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { view?.findViewById(id) ?: return null }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, views from the destroyed hierarchy would be returned after the view is
        // recreated.
        clearFindViewByIdCache()
    }
}
