/*
 * Lists the entries under one type and, on a tap, may show an ad before opening the matching
 * reading, training or practice screen. The tap handler stores the target in chapterType,
 * chapterId and chapterTitle, then calls either onAdFinished or showAd. onAdFinished posts
 * navigateToTarget, which starts the screen and resets the three fields. The type "模拟练习" loads
 * practices instead of chapters.
 */
package com.melrivel.putonghua.activity

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.melrivel.putonghua.R
import com.melrivel.putonghua.ad.AdActivity
import com.melrivel.putonghua.ad.AdConfig
import com.melrivel.putonghua.adapter.ChapterAdapter
import com.melrivel.putonghua.entity.Chapter
import com.melrivel.putonghua.entity.Practice
import com.melrivel.putonghua.pinyin.DatabaseHelper
import kotlinx.android.synthetic.main.activity_chapter.*
import org.jetbrains.anko.startActivity

class ChapterSubActivity : AdActivity() {

  private lateinit var chapterAdapter: ChapterAdapter
  /**
   * Pending target: -1 means none, 1 opens ChapterTextActivity, 2 opens ChapterTrainActivity and 3
   * opens PracticeActivity with chapterId.
   */
  private var chapterType = -1
  private var chapterId = ""
  private var chapterTitle = ""

  companion object {

    fun start(context: Context?, type: String) {
      context?.startActivity<ChapterSubActivity>(
          "Type" to type
      )
    }
  }

  override fun getLayoutId(): Int = R.layout.activity_chapter

  override fun onAdFinished() {
    super.onAdFinished()
    // Ignores an onAdFinished call that has no pending tap, since navigateToTarget clears the
    // fields after each jump. Posting runs the navigation as a later message on the UI thread.
    if (chapterType != -1 && (chapterId.isNotEmpty() || chapterTitle.isNotEmpty())) {
      topBar.post { navigateToTarget() }
    }
  }

  override fun init() {
    val type = intent.getStringExtra("Type")
    if (type == null || type.isEmpty()) {
      finish()
      return
    }
    topBar.setTitle(type)
    topBar.addLeftBackImageButton().setOnClickListener { finish() }
    chapterAdapter = ChapterAdapter(R.layout.item_chapter_border)
    chapterAdapter.setOnItemClickListener { _, _, position ->
      val item = chapterAdapter.getItem(position)
      when (item) {
        is Chapter -> {
          // A type that contains "章" after trimming, or that equals "范文", leads to the text reader
          // as 1. Any other chapter type gives 2.
          chapterType = if (type.trim().contains("章") || type == "范文") 1 else 2
          chapterId = item.id.toString()
          chapterTitle = item.title
          // The first row, or any row when ads are disabled, skips the ad and navigates right
          // away. Practice rows get no first-row exemption.
          if (position == 0 || AdConfig.adDisabled) {
            this@ChapterSubActivity.onAdFinished()
          } else {
            this@ChapterSubActivity.showAd()
          }
        }
        is Practice -> {
          chapterType = 3
          chapterId = item.id.toString()
          chapterTitle = ""
          if (AdConfig.adDisabled) {
            this@ChapterSubActivity.onAdFinished()
          } else {
            this@ChapterSubActivity.showAd()
          }
        }
      }
    }
    recycler_chapter.setLayoutManager(LinearLayoutManager(context))
    recycler_chapter.setAdapter(chapterAdapter)
    val data = mutableListOf<Any>()
    data.addAll(if (type == "模拟练习") DatabaseHelper.getPractices() else DatabaseHelper.getChapters(
        type))
    chapterAdapter.setList(data)
    bannerView
  }

  private fun navigateToTarget() {
    when (chapterType) {
      1 -> ChapterTextActivity.start(context, chapterTitle, chapterId)
      2 -> ChapterTrainActivity.start(context, chapterTitle, chapterId)
      3 -> PracticeActivity.launch(context, chapterId)
    }
    chapterType = -1
    chapterId = ""
    chapterTitle = ""
  }
}
