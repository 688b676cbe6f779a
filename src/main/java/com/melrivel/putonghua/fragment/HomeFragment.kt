/*
 * Runs the home screen: the user picks an exam date and a target level, both are saved in a
 * preference file, a day countdown is shown, and feature buttons open chapter screens. initViews
 * loads the saved values into examDate and examTarget and wires every click. Each picker is a
 * bottom sheet built on its first opening and reused afterwards; its confirm button saves the
 * choice and then refreshes the labels. A course tile appears once PinyinTable emits a file, and
 * tapping it shows an ad; onAdFinished then plays that file from a signed URL.
 */
package com.melrivel.putonghua.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.melrivel.putonghua.R
import com.melrivel.putonghua.activity.ChapterActivity
import com.melrivel.putonghua.activity.ChapterSubActivity
import com.melrivel.putonghua.activity.MainActivity
import com.melrivel.putonghua.activity.SimplePlayer
import com.melrivel.putonghua.ad.AdFragment
import com.melrivel.putonghua.pinyin.PinyinTable
import com.melrivel.putonghua.pinyin.PreferenceHelper
import com.melrivel.putonghua.util.oss.OssFile
import com.melrivel.putonghua.util.oss.OssManager
import kotlinx.android.synthetic.main.fragment_home.*
import kotlin.math.abs

@SuppressLint("SetTextI18n")
class HomeFragment : AdFragment() {

    /**
     * Name of the preference file that holds the exam keys below.
     */
    private val spFileName = "ExamInfo"

    /**
     * The set flag tells a chosen date apart from the defaults: year, month and day fall back to
     * today, so they alone cannot show whether a date was ever picked.
     */
    private val spKeyExamSet = "ExamSet"
    private val spKeyExamYear = "ExamYear"
    private val spKeyExamMonth = "ExamMonth"
    private val spKeyExamDay = "ExamDay"
    private val spKeyExamTarget = "ExamTarget"

    /**
     * Both entities start as today and are captured when the fragment is constructed; examDate is
     * changed field by field rather than replaced.
     */
    private val currentDate = DateEntity.today()
    private val examDate = DateEntity.today()
    /**
     * Empty means no target has been chosen, and initViews keeps the prompt label visible in that
     * case.
     */
    private var examTarget = ""

    /**
     * Assigned in initViews, before any click listener can open a picker that writes through it.
     */
    private lateinit var spUtils: PreferenceHelper
    private lateinit var examTimeDialog: BottomSheetDialog
    private lateinit var examTargetDialog: BottomSheetDialog

    /**
     * The dialog is built only on the first call, so the listeners and wheel styling are attached
     * once and reused.
     */
    private fun showExamTimePicker() {
        if (!this::examTimeDialog.isInitialized) {
            examTimeDialog = BottomSheetDialog(mContext).apply {
                dismissWithAnimation = true
                setContentView(R.layout.layout_exam_time_picker)
                findViewById<ImageView>(R.id.iv_exam_time_close)!!.setOnClickListener {
                    examTimeDialog.cancel()
                }
                val cvBg = Color.parseColor("#EDEDED")
                val radius = QMUIDisplayHelper.dp2px(this@HomeFragment.mContext, 10)
                // The year and day wheels get the 10dp rounded curtain, while the month wheel gets
                // no radius.
                findViewById<DateWheelLayout>(R.id.date_wheel_layout)!!.yearWheelView.apply {
                    isCurtainEnabled = true
                    curtainColor = cvBg
                    curtainRadius = radius.toFloat()
                    curtainCorner = 4
                }
                findViewById<DateWheelLayout>(R.id.date_wheel_layout)!!.monthWheelView.apply {
                    isCurtainEnabled = true
                    curtainColor = cvBg
                    curtainCorner = 0
                }
                findViewById<DateWheelLayout>(R.id.date_wheel_layout)!!.dayWheelView.apply {
                    isCurtainEnabled = true
                    curtainColor = cvBg
                    curtainRadius = radius.toFloat()
                    curtainCorner = 5
                }
                // Dates can be chosen from today through 31 December of the year five years after
                // the current one.
                findViewById<DateWheelLayout>(R.id.date_wheel_layout)!!.setRange(
                    currentDate,
                    DateEntity.target(currentDate.year + 5, 12, 31)
                )
                findViewById<DateWheelLayout>(R.id.date_wheel_layout)!!.setDateFormatter(UnitDateFormatter())
                findViewById<ImageView>(R.id.iv_exam_time_sure)!!.setOnClickListener {
                    // Reads the wheel selection into examDate, saves it with the set flag, and
                    // redraws the countdown before closing.
                    examDate.year = findViewById<DateWheelLayout>(R.id.date_wheel_layout)!!.selectedYear
                    examDate.month =  findViewById<DateWheelLayout>(R.id.date_wheel_layout)!!.selectedMonth
                    examDate.day = findViewById<DateWheelLayout>(R.id.date_wheel_layout)!!.selectedDay
                    spUtils.putBoolean(spKeyExamSet, true)
                    spUtils.putInt(spKeyExamYear, examDate.year)
                    spUtils.putInt(spKeyExamMonth, examDate.month)
                    spUtils.putInt(spKeyExamDay, examDate.day)
                    updateExamCountdown()
                    examTimeDialog.cancel()
                }
            }
        }
        // The show is skipped while the dialog is already open; otherwise the wheel is reset to
        // the last confirmed date, so unconfirmed scrolling is discarded.
        if (!examTimeDialog.isShowing) {
            examTimeDialog.findViewById<DateWheelLayout>(R.id.date_wheel_layout)!!.setDefaultValue(examDate)
            examTimeDialog.show()
        }
    }

    /**
     * Same reuse pattern as the date picker: built once, then only reset and shown.
     */
    private fun showExamTargetPicker() {
        if (!this::examTargetDialog.isInitialized) {
            examTargetDialog = BottomSheetDialog(mContext).apply {
                setContentView(R.layout.layout_exam_target_picker)
                findViewById<ImageView>(R.id.iv_exam_target_close)!!.setOnClickListener {
                    examTargetDialog.cancel()
                }
                val targetList = listOf(
                    "三级乙等",
                    "三级甲等",
                    "二级乙等",
                    "二级甲等",
                    "一级乙等",
                    "一级甲等"
                )
                findViewById<OptionWheelLayout>(R.id.option_wheel_layout)!!.setData(targetList)
                findViewById<ImageView>(R.id.iv_exam_target_sure)!!.setOnClickListener {
                    // The selected item's text becomes the target and is stored as-is.
                    examTarget = findViewById<OptionWheelLayout>(R.id.option_wheel_layout)!!.wheelView.getCurrentItem()
                    spUtils.putString(spKeyExamTarget, examTarget)
                    this@HomeFragment.tv_exam_target_set.visibility = View.INVISIBLE
                    this@HomeFragment.tv_exam_target.visibility = View.VISIBLE
                    this@HomeFragment.tv_exam_target.text = examTarget
                    examTargetDialog.cancel()
                }
            }
        }
        if (!examTargetDialog.isShowing) {
            // On the first opening examTarget can still be empty, and it is passed to the wheel as
            // the default value.
            examTargetDialog.findViewById<OptionWheelLayout>(R.id.option_wheel_layout)!!.setDefaultValue(examTarget)
            examTargetDialog.show()
        }
    }

    /**
     * Integer division truncates toward zero: an exam three days ahead gives 259,200,000 ms /
     * 86,400,000 = 3, and a past date gives a negative count that is shown through abs.
     */
    private fun updateExamCountdown() {
        // whole days from today until the exam date
        val time = examDate.toTimeInMillis() - currentDate.toTimeInMillis()
        val diff = time / 24 / 60 / 60 / 1000
        tv_exam_time.text = when {
            diff < 0 -> "距离考试已结束" + abs(diff) + "天"
            diff == 0L -> "祝您今日考试顺利~"
            else -> "距离考试还有" + diff + "天"
        }
        tv_exam_time.visibility = View.VISIBLE
        tv_exam_time_set.visibility = View.INVISIBLE
    }

    override fun getLayoutId() = R.layout.fragment_home

    override fun initViews() {
        // Must run before the reads below, which all go through spUtils.
        spUtils = PreferenceHelper(mContext, spFileName)
        examDate.year = spUtils.getInt(spKeyExamYear, currentDate.year)
        examDate.month = spUtils.getInt(spKeyExamMonth, currentDate.month)
        examDate.day = spUtils.getInt(spKeyExamDay, currentDate.day)
        // The countdown label is only shown when a date was explicitly confirmed earlier.
        if (spUtils.getBoolean(spKeyExamSet, false)) {
            updateExamCountdown()
        }
        tv_exam_time_set.setOnClickListener {
            showExamTimePicker()
        }
        tv_exam_time.setOnClickListener {
            showExamTimePicker()
        }

        // Falls back to the current value, which is still empty here.
        examTarget = spUtils.getString(spKeyExamTarget, examTarget)
        if (examTarget.isNotEmpty()) {
            tv_exam_target_set.visibility = View.INVISIBLE
            tv_exam_target.visibility = View.VISIBLE
            tv_exam_target.text = examTarget
        }
        tv_exam_target_set.setOnClickListener {
            showExamTargetPicker()
        }
        tv_exam_target.setOnClickListener {
            showExamTargetPicker()
        }

        // Each feature button opens a chapter screen and passes it a fixed title string.
        qib_fun01.setOnClickListener {
            ChapterActivity.start(mContext, "字词发音")
        }
        qib_fun02.setOnClickListener {
            ChapterActivity.start(mContext, "命题说话")
        }
        qib_fun03.setOnClickListener {
            ChapterSubActivity.start(mContext, "单音节")

        }
        qib_fun04.setOnClickListener {
            ChapterSubActivity.start(mContext, "多音节")
        }
        ll_practice.setOnClickListener {
            ChapterSubActivity.start(mContext, "模拟练习")
        }
        ll_chapter.setOnClickListener {
            ChapterSubActivity.start(mContext, "范文")
        }

        // The fragment is the lifecycle owner, so emissions are delivered only while it is active;
        // each emission replaces courseFirst and re-attaches the tile's listeners.
        PinyinTable.instance.ossFileLiveData.observe(this) { ossFile ->
            courseFirst = ossFile
            tv_course.visibility = View.VISIBLE
            qtv_course_more.visibility = View.VISIBLE
            cl_course.visibility = View.VISIBLE
            qtv_course_more.setOnClickListener {
                // The course page is opened only when the host is MainActivity; otherwise the tap
                // does nothing.
                if (mActivity is MainActivity) (mActivity as MainActivity).showCoursePage()
            }
            cl_course.setOnClickListener {
                // Tapping the tile shows the ad first; playback starts later, in onAdFinished.
                showAd()
            }
        }
    }

    /**
     * Assigned only by the LiveData observer above, so it can still be unset when an ad finishes.
     */
    private lateinit var courseFirst: OssFile

    /**
     * Returns early if no course file has arrived yet; otherwise the launch is posted to the
     * tile's view queue, and the file's URL is signed at launch time.
     */
    override fun onAdFinished() {
        super.onAdFinished()
        if (!this::courseFirst.isInitialized) return
        cl_course.post {
            SimplePlayer.launch(
                mContext,
                courseFirst.fileName,
                OssManager.getInstance().getSignedUrl(courseFirst.fileId)
            )
        }
    }

}
