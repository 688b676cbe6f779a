/*
 * Plays a single video from a title and URL passed as intent extras. launch returns early for a
 * null context or an empty URL, so init normally reaches playVideo with a usable address.
 * playVideo then sets up the player, gives it a controller showing the title and starts it. When
 * the page closes, the shared player manager releases the player. The back key leaves fullscreen
 * first.
 */
package com.melrivel.putonghua.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.melrivel.putonghua.R
import com.melrivel.putonghua.ad.AdActivity
import com.xiao.nicevideoplayer.TxVideoPlayerController
import com.xiao.nicevideoplayer.NiceVideoPlayerManager
import kotlinx.android.synthetic.main.activity_simple_player.*

/**
 * 简单视频播放页面
 */
class SimplePlayer : AdActivity() {
    companion object SimplePlayerLauncher {
        /**
         * 启动简单播放器页面
         * @param context 上下文
         * @param title 视频标题
         * @param url 视频URL地址
         */
        fun launch(context: Context?, title: String?, url: String?) {
            // An empty URL returns early, so no page opens without a video.
            if (context == null || url.isNullOrEmpty()) return

            val intent = Intent(context, SimplePlayer::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_simple_player

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { onBackClick(it) }

        bannerView

        // 开始播放视频
        playVideo()
    }

    /**
     * 播放视频
     */
    private fun playVideo() {
        // A missing title leaves both the title bar and the controller blank.
        val title = intent.getStringExtra("title") ?: ""
        val url = intent.getStringExtra("url")

        // 设置标题
        topBar.setTitle(title)

        // 配置视频播放器
        video_player.setPlayerType(222)
        // The URL is null only if the activity was started without going through launch.
        video_player.setUp(url, null)

        // 配置控制器
        val controller = TxVideoPlayerController(this)
        controller.setTitle(title)
        video_player.setController(controller)
        // The controller is attached before start so playback begins with its controls in place.
        video_player.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // The release runs inside try so that an exception during teardown is only logged and
            // does not escape onDestroy.
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 处理返回按钮
     */
    override fun handleBackPress() {
        // The first back press in fullscreen only exits fullscreen; a later press goes to the base
        // handling.
        if (video_player != null && video_player.isFullScreen) {
            video_player.exitFullScreen()
        } else {
            super.handleBackPress()
        }
    }

    /**
     * 返回按钮点击事件
     */
    private fun onBackClick(view: View) {
        finish()
    }
}
