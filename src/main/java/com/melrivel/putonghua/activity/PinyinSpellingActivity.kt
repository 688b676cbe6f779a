/*
 * Shows a screen titled 拼读 with a back button that finishes it, lists the pinyin initial groups,
 * and opens PinyinActivity for whichever row is tapped. Views are found once and reused through a
 * per-activity cache.
 */
package com.melrivel.putonghua.activity

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.melrivel.putonghua.R
import com.melrivel.putonghua.ad.AdActivity
import com.melrivel.putonghua.adapter.PinyinSpellingAdapter
import com.melrivel.putonghua.pinyin.PinyinTable.instance as PinyinTable

class PinyinSpellingActivity : AdActivity() {
    /**
     * Keyed by view id; only lookups that found a view are stored.
     */
    private val viewCache = mutableMapOf<Int, View>()
fun findViewCached(id: Int): View? {
    val cached = viewCache[id]
    if (cached != null) return cached

    val view = findViewById<View>(id)
    // A missing id is not cached, so later calls search the layout again.
    if (view == null) return null

    viewCache[id] = view
    return view
}

    override fun getLayoutId(): Int = R.layout.activity_pinyin_spell

    override fun init() {
        (findViewCached(R.id.topBar) as QMUITopBarLayout).setTitle("拼读")
        (findViewCached(R.id.topBar) as QMUITopBarLayout).addLeftBackImageButton().setOnClickListener { finish() }

        val adapter = PinyinSpellingAdapter()
        // The click position indexes the adapter's current list, so the item passed on is the
        // group shown in that row.
        adapter.setOnItemClickListener { _, _, position ->
            PinyinActivity.start(context, adapter.getItem(position))
        }
        (findViewCached(R.id.recycler_pinyin_spelling) as RecyclerView).layoutManager = LinearLayoutManager(context)
        (findViewCached(R.id.recycler_pinyin_spelling) as RecyclerView).adapter = adapter
        // The list is filled only after the layout manager and click listener are attached.
        adapter.setList(PinyinTable.initialGroups)

        (findViewCached(R.id.bannerView) as FrameLayout?)
    }
}
