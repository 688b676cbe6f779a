/*
 * Lists one group of pinyin items in a four-column grid and plays the matching bundled MP3 when an
 * item is tapped. The group is chosen by the "Type" extra that the companion's start method passes
 * in. Playback always goes through a fresh MediaPlayer, the previous one is released first, and
 * the checked item in the adapter is cleared when playback ends or fails.
 */
package com.melrivel.putonghua.activity

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.melrivel.putonghua.R
import com.melrivel.putonghua.ad.AdActivity
import com.melrivel.putonghua.adapter.PinyinAdapter
import com.melrivel.putonghua.pinyin.PinyinTable.instance as PinyinTable
import kotlinx.android.synthetic.main.activity_pinyin.*
import org.jetbrains.anko.startActivity

class PinyinActivity : AdActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_pinyin
    }

    private lateinit var adapter: PinyinAdapter
    private var mediaPlayer: MediaPlayer? = null
    private var pinyinType: String = ""
    override fun init() {
        // With no type there is nothing to list, so the screen closes.
        pinyinType = intent.getStringExtra("Type") ?: ""
        if (pinyinType.isEmpty()) {
            finish()
            return
        }
        topBar.setTitle(pinyinType)
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        adapter = PinyinAdapter()
        // Playback starts only when updateCheckPosition reports true for the tapped position.
        adapter.setOnItemClickListener { _, _, adapterPosition ->
            if (adapter.updateCheckPosition(adapterPosition)) {
                playPinyin(adapterPosition)
            }
        }
        recycler_pinyin.run {
            layoutManager = GridLayoutManager(context, 4)
            adapter = this@PinyinActivity.adapter
        }
        loadPinyinList()
    }

    private fun loadPinyinList() {
        adapter.setList(when (pinyinType) {
            "整体认读" -> PinyinTable.specialSyllables
            "声母表" -> PinyinTable.initials
            "韵母表" -> PinyinTable.finals
            else -> {
                // An unknown type gives indexOf -1, which falls to the else branch along with any
                // index above 5.
                when (PinyinTable.initialGroups.indexOf(pinyinType)) {
                    0 -> PinyinTable.labialSyllables
                    1 -> PinyinTable.dentalSyllables
                    2 -> PinyinTable.velarSyllables
                    3 -> PinyinTable.palatalSyllables
                    4 -> PinyinTable.alveolarSyllables
                    5 -> PinyinTable.rywSyllables
                    else -> PinyinTable.zhchshSyllables
                }
            }
        })
    }

    private fun playPinyin(position: Int) {
        try {
            // Releasing first means at most one player exists, so a new tap cuts off the previous
            // sound.
            releasePlayer()
            mediaPlayer = MediaPlayer()
            // The asset file name is the item text itself, so an item "a" maps to pinyin/a.MP3.
            val mp3Path = "pinyin/${adapter.getItem(position)}.MP3"
            Log.d("Pinyin", "play: $mp3Path")
            val fd = assets.openFd(mp3Path)

            mediaPlayer?.setDataSource(
                fd.fileDescriptor, fd.startOffset,
                fd.declaredLength
            )
            fd.close()
            mediaPlayer?.run {
                setOnCompletionListener {
                    // Passing -1 clears the checked highlight once the sound finishes.
                    adapter.updateCheckPosition(-1)
                }
                isLooping=false
                // prepare() is synchronous and blocks the main thread until the asset is ready.
                prepare()
                start()
            }

        } catch (e: Exception) {
            // Any failure, such as a missing asset, also clears the highlight so no item stays
            // marked.
            e.printStackTrace()
            adapter.updateCheckPosition(-1)
        }
    }

    override fun onPause() {
        super.onPause()
        // Unlike the chapter screen, leaving here discards the player entirely.
        releasePlayer()
    }

    private fun releasePlayer() {
        mediaPlayer?.stop()
        mediaPlayer?.reset()
        mediaPlayer?.release()
        // Nulling the field makes a second call a no-op and tells playPinyin to build a new
        // player.
        mediaPlayer = null
    }

    companion object PinyinCompanion {
        fun start(context: Context?, type: String) {
            // A null context is silently ignored.
            context ?: return
            context.startActivity<PinyinActivity>("Type" to type)
        }
    }
}
