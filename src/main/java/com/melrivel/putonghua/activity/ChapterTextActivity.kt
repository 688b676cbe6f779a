/*
 * Shows one chapter's text with pinyin over its characters and plays the chapter's audio with a
 * seek bar. init loads the chapter by the "ChapterId" extra, then a worker thread parses its
 * content into character-and-pinyin pairs for pinyin_text. The MediaPlayer is created on the first
 * play tap and prepared asynchronously. PlaybackHandler then polls the position every 50 ms while
 * audio plays, and isSeeking stops it from moving the bar while the user drags.
 */
package com.melrivel.putonghua.activity

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.SeekBar
import com.melrivel.putonghua.R
import com.melrivel.putonghua.ad.AdActivity
import com.melrivel.putonghua.entity.Chapter
import com.melrivel.putonghua.pinyin.DatabaseHelper
import kotlinx.android.synthetic.main.activity_chapter_text.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class ChapterTextActivity : AdActivity() {

  private lateinit var chapter: Chapter
  private lateinit var mMediaPlayer: MediaPlayer
  private var isSeeking: Boolean = false
  private val handler = PlaybackHandler(Looper.getMainLooper())

  /**
   * Bound to the main looper, so handleMessage can update views. Only message 0 is used.
   */
  private inner class PlaybackHandler(looper: Looper) : Handler(looper) {
    fun stopProgressUpdates() {
      removeMessages(0)
    }

    fun scheduleProgressUpdate() {
      sendEmptyMessageDelayed(0, 50)
    }

    override fun handleMessage(msg: Message) {
      if (!::mMediaPlayer.isInitialized) return
      if (!isSeeking) {
        sb_train?.progress = mMediaPlayer.getCurrentPosition()
      }
      // Reschedules itself only while playing, so the tick chain ends by itself after a pause or
      // completion.
      if (mMediaPlayer.isPlaying()) {
        scheduleProgressUpdate()
      }
    }
  }

  companion object {
    /**
     * 启动本章节内容阅读Activity
     * @param context Context
     * @param title String 标题栏显示的标题
     * @param id String 要阅读的章节ID
     */
    fun start(context: Context?, title: String, id: String) {
      context?.startActivity<ChapterTextActivity>(
          "Title" to title,
          "ChapterId" to id)
    }
  }

  override fun getLayoutId(): Int = R.layout.activity_chapter_text

  override fun init() {
    val chapterId = intent.getStringExtra("ChapterId")
    if (chapterId == null || chapterId.isEmpty()) {
      finish()
      return
    }
    // A missing chapter closes the screen, and return inside run leaves init, so later methods
    // always see chapter set.
    chapter = DatabaseHelper.getChapter(chapterId) ?: run {
      finish()
      return
    }
    topBar.setTitle(intent.getStringExtra("Title"))
    topBar.addLeftBackImageButton().setOnClickListener { finish() }
    qib_play.setOnClickListener { togglePlayback() }
    sb_train.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
      }

      override fun onStartTrackingTouch(seekBar: SeekBar) {
        isSeeking = true
      }

      // Seeks once, on release, to the bar's progress, which is in milliseconds because the bar's
      // max was set to the duration.
      override fun onStopTrackingTouch(seekBar: SeekBar) {
        isSeeking = false
        if (!::mMediaPlayer.isInitialized) return
        mMediaPlayer.seekTo(sb_train.progress)
      }
    })
    topBar.post { loadChapterText() }
    bannerView
  }

  private fun loadChapterText() {
    thread {
      val data = arrayListOf<Pair<String, String>>()
      // Paragraphs are split on "#*". Each one starts with a full-width-space pair and ends with a
      // newline pair.
      chapter.content.split("#*").forEach { paragraph ->
        data.add("　" to "")
        paragraph.split(")").forEach { sentence ->
          val s = sentence.replace(" ", "")
          if (s.isNotEmpty()) {
            if (s.contains("(")) {
              // The whole pinyin goes to the word's last character and every other character gets
              // an empty string, so the segment "ab(xy" yields ("a",""), ("b","xy"). A segment
              // without "(" becomes one pair with no pinyin.
              val word = s.substring(0, s.indexOf("("))
              val pinyin = s.substring(s.indexOf("(") + 1)
              word.onEachIndexed { index, char ->
                if (index == word.length - 1) data.add(char.toString() to pinyin) else data.add(
                    char.toString() to "")
              }
            } else {
              data.add(s to "")
            }
          }
        }
        data.add("\n" to "")
      }
      runOnUiThread {
        pinyin_text.setPinyinText(data)
        topBar.postDelayed({ loading_view.hide() }, 500)
      }
    }
  }

  private fun togglePlayback() {
    if (::mMediaPlayer.isInitialized) {
      if (mMediaPlayer.isPlaying) {
        pausePlayback()
      } else {
        startPlayback()
      }
    } else {
      showNonCancelableLoading("正在加载音频")
      // Created only once, so later taps just toggle between start and pause. The non-cancelable
      // dialog stays up until preparation succeeds or fails.
      mMediaPlayer = MediaPlayer()
      mMediaPlayer.setLooping(false)
      mMediaPlayer.setDataSource(context, Uri.parse(chapter.mp3Url))
      mMediaPlayer.setOnPreparedListener { mp ->
        dismissLoadingDialog()
        sb_train.setMax(mp.getDuration())
        sb_train.setProgress(0)
        startPlayback()
      }
      mMediaPlayer.setOnCompletionListener { mp ->
        qib_play.setImageResource(R.drawable.ic_play)
      }
      // Returning true marks the error as handled, which keeps the completion listener from being
      // called.
      mMediaPlayer.setOnErrorListener { _, _, _ ->
        dismissLoadingDialog()
        true
      }
      mMediaPlayer.prepareAsync()
    }
  }

  private fun startPlayback() {
    handler.scheduleProgressUpdate()
    mMediaPlayer.start()
    qib_play.setImageResource(R.drawable.ic_pause)
  }

  private fun pausePlayback() {
    handler.stopProgressUpdates()
    mMediaPlayer.pause()
    qib_play.setImageResource(R.drawable.ic_play)
  }

  /**
   * Leaving the screen pauses the audio and stops the progress ticks, and onDestroy releases the
   * player.
   */
  override fun onPause() {
    super.onPause()
    if (::mMediaPlayer.isInitialized && mMediaPlayer.isPlaying()) {
      pausePlayback()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    if (::mMediaPlayer.isInitialized) mMediaPlayer.release()
  }
}
