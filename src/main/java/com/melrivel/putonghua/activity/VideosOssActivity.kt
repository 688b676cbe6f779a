/*
 * Lists the videos stored under a storage folder named after the "Title" extra and shows them in a
 * three-column grid, with a player that plays the chosen one. init finishes at once if the title
 * is missing. Otherwise it sets up the adapter, and loadVideoList then fetches the folder's files,
 * sorts them by the number in their names, fills the grid on the UI thread and plays the first
 * file. A click plays an item only when the adapter accepts the new checked position. Each play
 * releases the previous stream and requests a fresh signed URL.
 */
package com.melrivel.putonghua.activity

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melrivel.putonghua.R
import com.melrivel.putonghua.ad.AdActivity
import com.melrivel.putonghua.adapter.VideosOssAdapter
import com.melrivel.putonghua.util.oss.OssFile
import com.melrivel.putonghua.util.oss.OssManager
import com.xiao.nicevideoplayer.TxVideoPlayerController
import com.xiao.nicevideoplayer.NiceVideoPlayerManager
import kotlinx.android.synthetic.main.activity_videos_oss.*
import org.jetbrains.anko.startActivity

/**
 * OSS视频列表页面
 */
class VideosOssActivity : AdActivity() {
    companion object VideosOssLauncher {
        /**
         * 启动OSS视频列表页面
         * @param context 上下文
         * @param title 页面标题
         */
        fun launch(context: Context?, title: String) {
            if (context == null) return
            // The key "Title" must match the one init reads.
            context.startActivity<VideosOssActivity>("Title" to title)
        }
    }

    /**
     * Assigned in init before any listing or click can reach it.
     */
    private lateinit var mVideosOssAdapter: VideosOssAdapter

    override fun getLayoutId(): Int = R.layout.activity_videos_oss

    override fun init() {
        val title = intent.getStringExtra("Title")
        if (title.isNullOrEmpty()) {
            // A missing or empty title closes the page before any view setup, so the adapter is
            // never created in that case.
            finish()
            return
        }

        // 配置标题栏
        topBar.setTitle(title)
        topBar.setBottomDividerAlpha(0)
        topBar.addLeftBackImageButton().setOnClickListener { onBackClick(it) }

        bannerView

        // 初始化适配器
        mVideosOssAdapter = VideosOssAdapter()
        mVideosOssAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onItemClick(adapter, view, position)
        }

        recycler_videos_oss.setLayoutManager(GridLayoutManager(context, 3))
        (recycler_videos_oss.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false)
        recycler_videos_oss.setAdapter(mVideosOssAdapter)

        // 加载视频列表
        loadVideoList(title)
    }

    /**
     * 加载视频列表
     */
    private fun loadVideoList(title: String) {
        // The dialog is dismissed in the posted block below, after the listing returns.
        showNonCancelableLoading("")
        OssManager.getInstance().listFiles("video/普通话/$title") { files ->

            // 按文件名排序
            if (files.size > 1) {
                // The sort key is the name before its first dot with every "P" removed, parsed as
                // Int. "P3.mp4" gives 3 and "P10.mp4" gives 10, so P10 comes after P3 instead of
                // before it as in text order. A stem that is not digits makes toInt throw.
                files.sortWith { o1, o2 ->
                    val num1 = o1.fileName.split(".")[0].replace("P", "").toInt()
                    val num2 = o2.fileName.split(".")[0].replace("P", "").toInt()
                    num1.compareTo(num2)
                }
            }

            // 显示列表并播放第一个视频
            recycler_videos_oss.post {
                dismissLoadingDialog()
                mVideosOssAdapter.setList(files)
                // For an empty folder the dialog still closes and the grid stays empty, with
                // nothing playing.
                if (files.isNotEmpty()) {
                    playVideo(files[0])
                }
            }
        }
    }

    /**
     * 列表项点击事件
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // When the adapter returns false, the current video keeps playing.
        if (mVideosOssAdapter.updateCheckPosition(position)) {
            val file = mVideosOssAdapter.getItem(position)
            playVideo(file)
        }
    }

    /**
     * 播放视频
     * @param file OSS文件对象
     */
    private fun playVideo(file: OssFile) {
        // The previous stream is released before the player is set up again for the new file.
        video_player.release()

        // 设置播放器类型
        video_player.setPlayerType(222)

        // 设置视频源
        val url = OssManager.getInstance().getSignedUrl(file.fileId)
        // A signed URL is requested for every play.
        video_player.setUp(url, null)

        // 配置控制器
        val controller = TxVideoPlayerController(this)
        // Only ".mp4" is stripped, so "P3.mp4" is titled "P3".
        controller.setTitle(file.fileName.replace(".mp4", ""))
        video_player.setController(controller)
        video_player.start()
    }

    override fun onDestroy() {
        // The player is released before super.onDestroy.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer()
        super.onDestroy()
    }

    /**
     * 处理返回按钮
     */
    override fun handleBackPress() {
        // The first back press in fullscreen only exits fullscreen; a later press goes to the base
        // handling.
        if (video_player.isFullScreen) {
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
