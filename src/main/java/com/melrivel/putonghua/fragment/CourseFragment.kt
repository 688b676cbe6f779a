package com.melrivel.putonghua.fragment

import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.melrivel.putonghua.R
import com.melrivel.putonghua.activity.SimplePlayer
import com.melrivel.putonghua.activity.VideosOssActivity
import com.melrivel.putonghua.ad.AdConfig
import com.melrivel.putonghua.ad.AdFragment
import com.melrivel.putonghua.adapter.Course1Adapter
import com.melrivel.putonghua.adapter.Course2Adapter
import com.melrivel.putonghua.pinyin.PinyinTable
import com.melrivel.putonghua.util.oss.OssFile
import com.melrivel.putonghua.util.oss.OssManager
import kotlinx.android.synthetic.main.fragment_course.*

class CourseFragment : AdFragment() {
    private lateinit var mCourse1Adapter: Course1Adapter

    private lateinit var mCourse2Adapter: Course2Adapter
    private var selectedCategory = ""
    private var selectedFile: OssFile? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_course
    }

    override fun initViews() {
        topBar.setBottomDividerAlpha(0)
        topBar.setTitle("视频课程").textSize = QMUIDisplayHelper.sp2px(mContext, 20)
        topBar.setTitleGravity(Gravity.START)
        mCourse1Adapter = Course1Adapter()
        // Clearing the file makes onAdFinished open this category rather than an earlier video.
        mCourse1Adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            selectedFile = null
            selectedCategory = mCourse1Adapter.getItem(i)
            if (AdConfig.adDisabled) {
                // With ads enabled, onAdFinished is not called here; playback waits for showAd.
                onAdFinished()
            } else {
                showAd()
            }
        }
        recycler_course1.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        recycler_course1.adapter = mCourse1Adapter
        mCourse1Adapter.setList(listOf("发声练习", "基本功练习", "普通话发音指南"))
        mCourse2Adapter = Course2Adapter()
        // The category is cleared because onAdFinished prefers a non-empty category over a
        // file.
        mCourse2Adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            selectedCategory = ""
            selectedFile = mCourse2Adapter.getItem(i)
            // the first three lessons play without an ad
            if (i < 3 || AdConfig.adDisabled) {
                onAdFinished()
            } else {
                showAd()
            }
        }
        recycler_course2.layoutManager = LinearLayoutManager(mContext)
        recycler_course2.adapter = mCourse2Adapter
        OssManager.getInstance().listFiles("video/普通话/朗读训练") { list ->
            // file names start with their lesson number
            if (list.size > 1) {
                // Every name must have digits before its first dot or toInt throws; sorting by
                // number puts "10.mp4" after "9.mp4".
                list.sortBy { it.fileName.split(".")[0].toInt() }
            }
            recycler_course2.post { mCourse2Adapter.setList(list) }
            // postValue can be called from any thread; observers get the first lesson after
            // sorting, if there is one.
            if (list.isNotEmpty()) PinyinTable.instance.ossFileLiveData.postValue(list[0])
        }
    }

    override fun onAdFinished() {
        super.onAdFinished()

        // With nothing picked there is nothing to launch, though super still runs first.
        if (selectedFile == null && selectedCategory.isEmpty()) {
            return
        }
        // The launch runs later on the main thread, and the selection is read at that time, not
        // when the launch is posted.
        topBar.post {
            if (selectedCategory.isNotEmpty()) {
                VideosOssActivity.launch(mContext, selectedCategory)
                // The selection is reset so a later onAdFinished without a new tap returns
                // early instead of launching again.
                selectedCategory = ""
            } else {
                // The URL is signed from the file id only when the player is launched.
                SimplePlayer.launch(
                    mContext,
                    selectedFile?.fileName,
                    OssManager.getInstance().getSignedUrl(selectedFile?.fileId)
                )
                selectedFile = null
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
