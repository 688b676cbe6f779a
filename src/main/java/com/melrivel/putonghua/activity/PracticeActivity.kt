/*
 * Shows one practice lesson: its text is parsed on background threads into two five-column grids
 * and two pinyin-annotated passages, and up to four audio tracks play back to back as if they were
 * one recording. The lesson id comes in as an intent extra, the lesson comes from DatabaseHelper,
 * and loading starts after the top bar is posted. On the first press, the play button creates the
 * players. Their order in mediaPlayers is the playback order, and one seek bar spans the sum of
 * their durations. PlaybackHandler polls positions into that bar, and the seeking flag keeps it
 * from overwriting the bar while the user drags.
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
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.doris.media.picker.widget.LoadingView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.melrivel.putonghua.R
import com.melrivel.putonghua.ad.AdActivity
import com.melrivel.putonghua.adapter.ChapterTrainAdapter
import com.melrivel.putonghua.entity.Practice
import com.melrivel.putonghua.pinyin.DatabaseHelper
import com.melrivel.putonghua.view.PinyinText
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class PracticeActivity : AdActivity() {

    /**
     * Runs on the main looper and uses only message 0. It works as a self-rescheduling polling
     * loop that keeps going only while some player is playing.
     */
    private inner class PlaybackHandler(looper: Looper) : Handler(looper) {

        fun stopProgressUpdates() {
            removeMessages(0)
        }

        /**
         * Removing the pending message first keeps at most one poll queued, so repeated starts do
         * not stack parallel polling loops.
         */
        fun startProgressUpdates() {
            stopProgressUpdates()
            sendEmptyMessageDelayed(0, 50)
        }

        // Sums the durations of the finished players plus the position of the playing one
        override fun handleMessage(msg: Message) {
            // Walks the players in playback order. For example, if the durations are 3000 and 5000
            // ms and the second player is at 1200 ms, the bar gets 3000 + 1200 = 4200. When no
            // player is playing, the loop ends without rescheduling, so polling stops by itself.
            var totalProgress = 0
            for (player in mediaPlayers) {
                if (player.isPlaying) {
                    totalProgress += player.currentPosition
                    if (!seeking) {
                        findViewById<SeekBar?>(R.id.sb_pratice)?.progress = totalProgress
                    }
                    startProgressUpdates()
                    break
                } else {
                    totalProgress += player.duration
                }
            }
        }
    }

    companion object {

        /**
         * A null context does nothing. The id travels as the "Id" extra that init reads.
         */
        fun launch(context: Context?, id: String) {
            context?.startActivity<PracticeActivity>("Id" to id)
        }
    }

    override fun init() {
        // A missing or empty id, or an id with no lesson, closes the screen before any view is
        // wired. Everything below depends on the lateinit mPractice being assigned here.
        val id = intent.getStringExtra("Id")
        if (id == null || id.isEmpty()) {
            finish()
            return
        }
        mPractice = DatabaseHelper.getPractice(id) ?: run {
            finish()
            return
        }

        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(mPractice.title)
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { onBackClick(it) }

        // Posting defers the four loaders until the top bar has been attached; each loader then
        // starts its own thread.
        findViewById<QMUITopBarLayout>(R.id.topBar).post { loadAllContent() }

        findViewById<QMUIAlphaImageButton>(R.id.qib_play).setOnClickListener {
            onPlayClick(it)
        }
        findViewById<SeekBar>(R.id.sb_pratice).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seeking = true
            }

            // Re-seeks only when a player was playing at release. The progress is mapped onto a
            // player the same way as in resumeFromProgress: with durations 3000 and 5000, a
            // progress of 6000 skips the first player (selected becomes 3000) and seeks the second
            // to 3000.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seeking = false
                var wasPlaying = false
                for (player in mediaPlayers) {
                    if (player.isPlaying) {
                        player.pause()
                        wasPlaying = true
                        break
                    }
                }
                if (wasPlaying) {
                    val progress = findViewById<SeekBar>(R.id.sb_pratice).progress
                    var totalProgress = 0
                    var selectedProgress = 0
                    var started = false
                    for (player in mediaPlayers) {
                        if (player.isPlaying) {
                            player.pause()
                        }
                        totalProgress += player.duration
                        if (progress < totalProgress) {
                            val correctProgress = progress - selectedProgress
                            player.seekTo(correctProgress)
                            player.start()
                            progressHandler.startProgressUpdates()
                            started = true
                            break
                        } else {
                            selectedProgress += player.duration
                        }
                    }
                    if (started) {
                        return
                    }
                }
                // Reached when nothing was playing, or when the bar sits at or beyond the summed
                // durations, so the screen shows the stopped state.
                findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_play_arrow)
                progressHandler.stopProgressUpdates()
            }

        })
    }

    override fun getLayoutId(): Int = R.layout.activity_practice

    private lateinit var mPractice: Practice

    /**
     * Filled only by prepareAudio, so an empty list means audio has not been requested yet. Index
     * order equals the order of prepareAudio calls.
     */
    private val mediaPlayers = arrayListOf<MediaPlayer>()
    private val progressHandler = PlaybackHandler(Looper.getMainLooper())
    /**
     * True between touch start and touch stop on the seek bar.
     */
    private var seeking: Boolean = false

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onPlayClick(view: View) {
        togglePlayback()
    }

    private fun loadAllContent() {
        loadMonosyllables()
        loadDisyllables()
        loadArticles()
        loadTopics()
    }

    /**
     * Splitting on ")" drops that character, and empty pieces are discarded. Each grid entry is
     * the text before a closing parenthesis, including any "(" part. The views are touched only
     * inside runOnUiThread. Every loader hides the shared loading view, so the first to finish
     * hides it.
     */
    private fun loadMonosyllables() {
        thread {
            val list: ArrayList<String> = arrayListOf()
            val array = mPractice.monosyllable.split(")")
            array.forEach {
                if (it.isNotEmpty()) {
                    list.add(it)
                }
            }

            // Pad the list so the last grid row is full
            val remainder = list.size % 5
            if (remainder != 0) {
                // For example, 12 entries give remainder 2, so 3 placeholders "i1".."i3" fill the
                // grid to 15.
                val padding = 5 - remainder
                for (i in 1..padding) {
                    list.add("i$i")
                }
            }

            runOnUiThread {
                findViewById<LoadingView>(R.id.loading_view).hide()

                val adapter = ChapterTrainAdapter()
                findViewById<RecyclerView>(R.id.recycler_monosyllable).run {
                    layoutManager = GridLayoutManager(context, 5)
                    this.adapter = adapter
                }
                adapter.setList(list)
                findViewById<TextView>(R.id.tv_monosyllable).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recycler_monosyllable).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Same parsing and padding as loadMonosyllables, applied to the disyllable text and its own
     * grid.
     */
    private fun loadDisyllables() {
        thread {
            val list: ArrayList<String> = arrayListOf()
            val array = mPractice.disyllable.split(")")
            array.forEach {
                if (it.isNotEmpty()) {
                    list.add(it)
                }
            }

            // Pad the list so the last grid row is full
            val remainder = list.size % 5
            if (remainder != 0) {
                // For example, 7 entries leave remainder 2 and add three placeholders, while 10
                // entries add none.
                val padding = 5 - remainder
                for (i in 1..padding) {
                    list.add("i$i")
                }
            }

            runOnUiThread {
                findViewById<LoadingView>(R.id.loading_view).hide()

                val adapter = ChapterTrainAdapter()
                findViewById<RecyclerView>(R.id.recycler_disyllable).run {
                    layoutManager = GridLayoutManager(context, 5)
                    this.adapter = adapter
                }
                adapter.setList(list)
                findViewById<TextView>(R.id.tv_disyllable).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recycler_disyllable).visibility = View.VISIBLE
            }
        }
    }

    /**
     * The articles section is shown only when an articles audio URL exists, which matches
     * togglePlayback preparing that track only in the same case.
     */
    private fun loadArticles() {
        if (mPractice.articlesUrl.isEmpty()) {
            return
        }
        thread {
            // Each "#*"-separated block becomes a paragraph. It opens with an ideographic-space
            // entry as an indent and closes with a "\n" entry.
            val array = mPractice.articles.split("#*")
            val pairList: ArrayList<Pair<String, String>> = arrayListOf()
            array.forEach {
                pairList.add("\u3000" to "")
                val strings = it.split(")")
                strings.forEach { string ->
                    val text = string.replace(" ", "")
                    if (text.isNotEmpty()) {
                        // A piece such as "AB(xy" is split into its characters, and only the last
                        // one carries the annotation, giving ("A", "") and ("B", "xy"). A piece
                        // starting with "(" has an empty word and adds nothing.
                        if (text.contains("(")) {
                            val noteIndex = text.indexOf("(")
                            val word = text.substring(0, noteIndex)
                            val pinyin = text.substring(noteIndex + 1)
                            var index = 0
                            word.forEach { char ->
                                index++
                                if (index - 1 == word.length - 1) {
                                    pairList.add("$char" to pinyin)
                                } else {
                                    pairList.add("$char" to "")
                                }
                            }
                        } else {
                            // A piece without "(" stays whole as a single entry with no
                            // annotation.
                            pairList.add(text to "")
                        }
                    }
                }
                pairList.add("\n" to "")
            }
            runOnUiThread {
                findViewById<LoadingView>(R.id.loading_view).hide()
                val pinyinText = findViewById<PinyinText>(R.id.pinyin_text_articles)
                findViewById<TextView>(R.id.tv_articles).visibility = View.VISIBLE
                pinyinText.visibility = View.VISIBLE
                pinyinText.setPinyinText(pairList)
            }
        }
    }

    /**
     * Mirrors loadArticles for the topics text, gated on the topics audio URL and shown in the
     * topics view.
     */
    private fun loadTopics() {
        if (mPractice.topicsUrl.isEmpty()) {
            return
        }
        thread {
            val array = mPractice.topics.split("#*")
            val pairList: ArrayList<Pair<String, String>> = arrayListOf()
            array.forEach {
                pairList.add("\u3000" to "")
                val strings = it.split(")")
                strings.forEach { string ->
                    val text = string.replace(" ", "")
                    if (text.isNotEmpty()) {
                        if (text.contains("(")) {
                            val noteIndex = text.indexOf("(")
                            val word = text.substring(0, noteIndex)
                            val pinyin = text.substring(noteIndex + 1)
                            var index = 0
                            word.forEach { char ->
                                index++
                                if (index - 1 == word.length - 1) {
                                    pairList.add("$char" to pinyin)
                                } else {
                                    pairList.add("$char" to "")
                                }
                            }
                        } else {
                            pairList.add(text to "")
                        }
                    }
                }
                pairList.add("\n" to "")
            }
            runOnUiThread {
                findViewById<LoadingView>(R.id.loading_view).hide()
                val pinyinText = findViewById<PinyinText>(R.id.pinyin_text_topics)
                findViewById<TextView>(R.id.tv_topics).visibility = View.VISIBLE
                pinyinText.visibility = View.VISIBLE
                pinyinText.setPinyinText(pairList)
            }
        }
    }

    /**
     * On the first press, players are created in the order monosyllable, disyllable, articles,
     * topics; the last two are created only when their URLs are non-empty. The bar's max restarts
     * at 0 and grows as each player prepares. On later presses, the current player is paused, or
     * playback resumes from the bar when nothing was playing.
     */
    private fun togglePlayback() {
        if (mediaPlayers.isEmpty()) {
            showLoading("正在加载音频")
            findViewById<SeekBar>(R.id.sb_pratice).max = 0
            findViewById<SeekBar>(R.id.sb_pratice).progress = 0
            prepareAudio(mPractice.monosyllableUrl)
            prepareAudio(mPractice.disyllableUrl)
            if (mPractice.articlesUrl.isNotEmpty()) {
                prepareAudio(mPractice.articlesUrl)
            }
            if (mPractice.topicsUrl.isNotEmpty()) {
                prepareAudio(mPractice.topicsUrl)
            }
        } else if (pauseAll()) {
            resumeFromProgress()
        }
    }

    // Returns true when nothing was playing
    private fun pauseAll(): Boolean {
        // Pauses only the first playing player it finds, swaps the icon back to play and stops
        // polling.
        for (player in mediaPlayers) {
            if (player.isPlaying) {
                findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_play_arrow)
                player.pause()
                progressHandler.stopProgressUpdates()
                return false
            }
        }
        return true
    }

    /**
     * Maps the bar position onto one player through cumulative durations. The first player whose
     * end lies beyond the position is sought to the position minus the durations before it. If
     * none qualifies, the first player starts without a seek and the bar is set to 0.
     */
    private fun resumeFromProgress() {
        val progress = findViewById<SeekBar>(R.id.sb_pratice).progress
        var totalProgress = 0
        var selectedProgress = 0
        var started = false
        for (player in mediaPlayers) {
            if (player.isPlaying) {
                player.pause()
            }
            totalProgress += player.duration
            if (progress < totalProgress) {
                val correctProgress = progress - selectedProgress
                findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_pause)
                player.seekTo(correctProgress)
                player.start()
                progressHandler.startProgressUpdates()
                started = true
                break
            } else {
                selectedProgress += player.duration
            }
        }
        if (!started) {
            findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_pause)
            mediaPlayers[0].start()
            findViewById<SeekBar>(R.id.sb_pratice).progress = 0
            progressHandler.startProgressUpdates()
        }
    }

    /**
     * The player is appended right away, before preparation finishes, so list order follows call
     * order no matter which track prepares first.
     */
    private fun prepareAudio(url: String) {
        val player = MediaPlayer()
        player.isLooping = false
        player.setDataSource(context, Uri.parse(url))
        player.setOnPreparedListener {
            // Each prepared track adds its duration to the bar's max, so the bar reaches its full
            // range only once every track has prepared.
            val maxProgress = findViewById<SeekBar>(R.id.sb_pratice).max
            findViewById<SeekBar>(R.id.sb_pratice).max = maxProgress + it.duration
            // Only the monosyllable track starts playback and closes the loading dialog. The other
            // tracks wait to be chained in by the completion listener.
            if (url == mPractice.monosyllableUrl) {
                dismissLoadingDialog()
                findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_pause)
                player.start()
                progressHandler.startProgressUpdates()
            }
        }
        player.setOnCompletionListener {
            // After the last track, the bar and icon reset; otherwise the next track in list order
            // plays from its start.
            val index = mediaPlayers.indexOf(player)
            if (index == mediaPlayers.size - 1) {
                findViewById<QMUIAlphaImageButton>(R.id.qib_play).setImageResource(R.mipmap.ic_play_arrow)
                findViewById<SeekBar>(R.id.sb_pratice).progress = 0
                progressHandler.stopProgressUpdates()
            } else {
                val nextPlayer = mediaPlayers[index + 1]
                nextPlayer.seekTo(0)
                nextPlayer.start()
                progressHandler.startProgressUpdates()
            }
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener for this player.
        player.setOnErrorListener { _, _, _ ->
            dismissLoadingDialog()
            true
        }
        player.prepareAsync()
        mediaPlayers.add(player)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen pauses the playing track and stops polling. The returned flag is not
        // needed here.
        pauseAll()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every player is released, including any still preparing. The list itself is kept.
        mediaPlayers.forEach { it.release() }
    }
}
