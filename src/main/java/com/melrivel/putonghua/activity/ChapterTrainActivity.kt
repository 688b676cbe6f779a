/*
 * Shows one chapter's text as a five-column grid with a play button and seek bar for that
 * chapter's audio. The chapter is looked up by the id passed in by the companion's start method,
 * and the activity closes itself if the id is missing or unknown. Grid data is built on a worker
 * thread and handed back to the UI thread. The MediaPlayer is created lazily on the first play
 * tap. ProgressHandler then polls it every 50 ms to move the seek bar, and the shared seeking flag
 * stops that polling from fighting a user drag.
 */
package com.melrivel.putonghua.activity

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.GridLayoutManager
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.melrivel.putonghua.R
import com.melrivel.putonghua.ad.AdActivity
import com.melrivel.putonghua.adapter.ChapterTrainAdapter
import com.melrivel.putonghua.entity.Chapter
import com.melrivel.putonghua.pinyin.DatabaseHelper
import kotlinx.android.synthetic.main.activity_chapter_train.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class ChapterTrainActivity : AdActivity() {
    // Keeps the seek bar in step with playback while audio is playing.
    private inner class ProgressHandler(looper: Looper) : Handler(looper) {
        /**
         * Skips the seek bar write while the user is dragging so the thumb is not pulled back. It
         * only re-posts itself while the player is playing, so polling stops on its own after a
         * pause or completion.
         */
        override fun handleMessage(msg: Message) {
            if (mediaPlayer != null) {
                if (!seeking) {
                    findViewById<SeekBar>(R.id.sb_train)?.progress =
                        mediaPlayer!!.currentPosition
                }
                if (mediaPlayer!!.isPlaying)
                    sendEmptyMessageDelayed(0, 50)
            }
        }

        fun scheduleUpdate() {
            sendEmptyMessageDelayed(0, 50)
        }

        fun removeUpdates() {
            removeMessages(0)
        }
    }

    /**
     * Bound to the main looper, so handleMessage may touch views directly.
     */
    private val progressHandler = ProgressHandler(Looper.getMainLooper())
    private var mediaPlayer: MediaPlayer? = null
    private lateinit var chapter: Chapter
    private lateinit var adapter: ChapterTrainAdapter
    /**
     * Set only by the seek bar listener below and read by ProgressHandler.
     */
    private var seeking = false
    override fun getLayoutId(): Int {
        return R.layout.activity_chapter_train
    }

    /**
     * The missing-extra, empty-id and unknown-chapter cases all finish and return before any view
     * setup, because everything later reads the lateinit chapter.
     */
    override fun init() {
        intent.getStringExtra("ChapterId")?.let { chapId ->
            if (chapId.isNotEmpty()) {
                val chapter = DatabaseHelper.getChapter(chapId)
                if (chapter != null) {
                    this.chapter = chapter
                } else {
                    finish()
                    return
                }
            } else {
                finish()
                return
            }
        } ?: run {
            finish()
            return
        }
        topBar.setTitle(intent.getStringExtra("Title"))

        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        qib_play.setOnClickListener {
            togglePlayback()
        }
        sb_train.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seeking = true
            }

            // The seek happens only when the finger lifts, because onProgressChanged is empty and
            // does nothing during the drag.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seeking = false
                mediaPlayer?.seekTo(sb_train.progress)
            }

        })

        adapter = ChapterTrainAdapter()
        recycler_train.run {
            layoutManager = GridLayoutManager(context, 5)
            adapter = this@ChapterTrainActivity.adapter
        }
        // Posting defers the load until the recycler has been attached and laid out.
        recycler_train.post {
            loadData()
        }
    }

    private fun loadData() {
        // Splitting "ab)cd)" on ")" gives "ab", "cd" and a trailing "", and the empty piece is
        // dropped. For 12 pieces the remainder is 2, so "i1".."i3" are added to make 15, which is
        // three full rows.
        thread {
            val list = ArrayList<String>()
            for (text in chapter.content.split(")")) {
                if (text.isNotEmpty()) list.add(text)
            }
            // Pad with placeholders so every grid row of 5 is full.
            val remainder = list.size % 5
            if (remainder != 0) {
                val padding = 5 - remainder
                for (index in 1..padding) {
                    list.add("i$index")
                }
            }
            runOnUiThread {
                adapter.setList(list)
                recycler_train.visibility = View.VISIBLE
                // The loading view stays for a further 500 ms after the list becomes visible.
                recycler_train.postDelayed({
                    loading_view.hide()
                }, 500)

            }


        }
    }

    override fun onPause() {
        super.onPause()
        // Only pauses and keeps the player, so the next play tap resumes from the same position
        // instead of reloading.
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            pausePlayback()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending progress messages are cleared first so none runs against the released player.
        progressHandler.removeUpdates()
        mediaPlayer?.release()
    }

    private fun startPlayback() {
        // The first poll fires 50 ms after start(), by which time isPlaying is true, so polling
        // continues.
        progressHandler.scheduleUpdate()
        mediaPlayer?.start()
        findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_pause)

    }

    private fun pausePlayback() {
        progressHandler.removeUpdates()
        mediaPlayer?.pause()
        findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_play_arrow)
    }

    private fun togglePlayback() {
        // The first tap builds and prepares the player, and later taps just toggle it.
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying)
                pausePlayback()
            else
                startPlayback()
        } else {
            showLoading("正在加载音频")
            mediaPlayer = MediaPlayer().apply {
                isLooping = false
                setDataSource(context, Uri.parse(chapter.mp3Url))
                setOnPreparedListener {
                    dismissLoadingDialog()
                    // The seek bar range is in milliseconds, the same unit as currentPosition and
                    // seekTo.
                    sb_train.max = it.duration
                    sb_train.progress = 0
                    startPlayback()
                }
                // Only the icon is reset here, since the progress handler has already stopped
                // re-posting once playback ends.
                setOnCompletionListener {
                    findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_play_arrow)
                }
                // Returning true marks the error as handled, so MediaPlayer does not also invoke
                // the completion listener.
                setOnErrorListener { _, _, _ ->
                    dismissLoadingDialog()
                    true
                }
                prepareAsync()

            }
        }

    }

    companion object ChapterTrainCompanion {
        /**
         * A null context is silently ignored.
         */
        fun start(context: Context?, title: String, id: String) {
            context ?: return
            context.startActivity<ChapterTrainActivity>("Title" to title, "ChapterId" to id)
        }
    }
}
