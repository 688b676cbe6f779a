/*
 * Lists the chapters of one type read from DatabaseHelper and opens ChapterSubActivity for a
 * tapped chapter. The type arrives as the "Type" extra set by start. It titles the top bar and
 * selects the rows, and when it is null or empty the screen closes at once.
 */
package com.melrivel.putonghua.activity

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.melrivel.putonghua.R
import com.melrivel.putonghua.ad.AdActivity
import com.melrivel.putonghua.adapter.ChapterAdapter
import com.melrivel.putonghua.entity.Chapter
import com.melrivel.putonghua.pinyin.DatabaseHelper
import kotlinx.android.synthetic.main.activity_chapter.*
import org.jetbrains.anko.startActivity

class ChapterActivity : AdActivity() {
  private lateinit var chapterAdapter: ChapterAdapter

  companion object {
    fun start(context: Context?, type: String) {
      context?.startActivity<ChapterActivity>(
          "Type" to type
      )
    }
  }

  override fun getLayoutId(): Int = R.layout.activity_chapter

  override fun init() {
    val type = intent.getStringExtra("Type")
    if (type == null || type.isEmpty()) {
      finish()
      return
    }
    topBar.setTitle(type)
    topBar.addLeftBackImageButton().setOnClickListener { finish() }
    chapterAdapter = ChapterAdapter(R.layout.item_chapter)
    // Only Chapter items navigate. The tapped chapter's title becomes the next screen's type, so
    // it is both that screen's title and its database query key.
    chapterAdapter.setOnItemClickListener { _, _, position ->
      val chapter = chapterAdapter.getItem(position)
      if (chapter is Chapter) {
        ChapterSubActivity.start(context, chapter.title)
      }
    }
    recycler_chapter.setLayoutManager(LinearLayoutManager(context))
    recycler_chapter.setAdapter(chapterAdapter)
    // Built as a list of Any, the same element type ChapterSubActivity uses when it puts Practice
    // rows into this adapter.
    val data = mutableListOf<Any>()
    data.addAll(DatabaseHelper.getChapters(type))
    chapterAdapter.setList(data)
    bannerView
  }

}
