/*
 * Exercises MainActivity's home tab: the exam-date countdown, the exam-target picker, the six
 * entry buttons and the course card. The exam date lives in the ExamInfo shared preferences.
 * countdownFor writes the date there directly and starts a new MainActivity through TabsTest.start
 * to read the text. The date test sets it through the DateWheelLayout dialog and checks that a
 * second start shows the same countdown. All dates are built relative to today with Calendar, so
 * the tests hold on any day they run.
 */
package com.melrivel.putonghua.fragment;

import static com.melrivel.putonghua.fragment.TabsTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;
import com.melrivel.putonghua.R;
import com.melrivel.putonghua.activity.ChapterActivity;
import com.melrivel.putonghua.activity.ChapterSubActivity;
import com.melrivel.putonghua.activity.MainActivity;
import com.melrivel.putonghua.activity.SimplePlayer;
import com.melrivel.putonghua.pinyin.PinyinTable;
import com.melrivel.putonghua.util.oss.OssFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Calendar months count from 0 while DateEntity takes 1 to 12, hence the +1; adding to
     * DAY_OF_MONTH rolls over into the next month or year, so three days after the 30th lands in
     * the following month.
     */
    private static DateEntity daysFromToday(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return DateEntity.target(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private static String countdownFor(int days) throws Exception {
        DateEntity date = daysFromToday(days);
        // commit writes before it returns, unlike apply, so the activity started next reads the
        // new date.
        RuntimeEnvironment.getApplication().getSharedPreferences("ExamInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("ExamSet", true).putInt("ExamYear", date.getYear())
                .putInt("ExamMonth", date.getMonth()).putInt("ExamDay", date.getDay()).commit();
        return text(start(), R.id.tv_exam_time);
    }

    @Test
    public void confirmedExamDateShowsItsCountdownAndIsKept() throws Exception {
        MainActivity activity = start();
        // Before any date is set, the countdown text is INVISIBLE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_exam_time).getVisibility());
        activity.findViewById(R.id.tv_exam_time_set).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        DateWheelLayout wheels = dialog.findViewById(R.id.date_wheel_layout);
        // the choice runs from today to the end of the fifth year ahead
        wheels.setDefaultValue(daysFromToday(-3));
        assertEquals(daysFromToday(0).getDay(), wheels.getSelectedDay());
        // Nine years ahead is past the end of the range, so the wheels stop at 31 December five
        // years on.
        wheels.setDefaultValue(daysFromToday(9 * 365));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + 5, wheels.getSelectedYear());
        assertEquals("12-31", wheels.getSelectedMonth() + "-" + wheels.getSelectedDay());
        wheels.setDefaultValue(daysFromToday(3));
        // Confirming a date three days ahead shows a count of 3 days, and the fresh start below
        // shows the same text, so the choice was stored.
        dialog.findViewById(R.id.iv_exam_time_sure).performClick();
        assertEquals("距离考试还有3天", text(activity, R.id.tv_exam_time));
        assertEquals("距离考试还有3天", text(start(), R.id.tv_exam_time));
    }

    @Test
    public void countdownWordingOnEachSideOfToday() throws Exception {
        // A past date is worded as days since the exam ended, and today gets a good-luck line
        // instead of a count.
        assertEquals("距离考试已结束2天", countdownFor(-2));
        assertEquals("祝您今日考试顺利~", countdownFor(0));
    }

    @Test
    public void confirmedTargetIsShownKeptAndPreselected() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.tv_exam_target_set).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((OptionWheelLayout) dialog.findViewById(R.id.option_wheel_layout)).setDefaultValue("二级甲等");
        // Confirming stores 二级甲等; a fresh MainActivity shows it, and the wheel reopens with it
        // already selected.
        dialog.findViewById(R.id.iv_exam_target_sure).performClick();
        assertEquals("二级甲等", text(activity, R.id.tv_exam_target));

        MainActivity again = start();
        assertEquals("二级甲等", text(again, R.id.tv_exam_target));
        // Here the tap is on tv_exam_target itself rather than the set button, and it opens the
        // same picker.
        again.findViewById(R.id.tv_exam_target).performClick();
        OptionWheelLayout wheel = ShadowDialog.getLatestDialog().findViewById(R.id.option_wheel_layout);
        assertEquals("二级甲等", wheel.getWheelView().getCurrentItem());
    }

    @Test
    public void entriesOpenTheirChapterLists() throws Exception {
        MainActivity activity = start();
        // ids and types pair by index; the first two buttons open ChapterActivity and the other
        // four open ChapterSubActivity, each passing its label as the Type extra.
        int[] ids = {R.id.qib_fun01, R.id.qib_fun02, R.id.qib_fun03, R.id.qib_fun04, R.id.ll_practice, R.id.ll_chapter};
        String[] types = {"字词发音", "命题说话", "单音节", "多音节", "模拟练习", "范文"};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            Class<?> screen = i < 2 ? ChapterActivity.class : ChapterSubActivity.class;
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getStringExtra("Type"));
        }
    }

    @Test
    public void courseCardLeadsToTheCourseTabAndThroughTheAdGateToThePlayer() throws Exception {
        // Ads must be on so the card's tap goes through the ad gate, which still ends at
        // SimplePlayer once the looper has run.
        TabsTest.adsOn();
        MainActivity activity = start();
        OssFile first = new OssFile();
        first.setFileName("1.mp4");
        first.setFileId("video/普通话/朗读训练/1.mp4");
        // Publishing a first lesson to the shared live data is what makes the course card visible.
        PinyinTable.instance.getOssFileLiveData().setValue(first);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_course).getVisibility());
        activity.findViewById(R.id.qtv_course_more).performClick();
        // Page index 2 of the four-page pager is the course page.
        assertEquals(2, activity.<com.qmuiteam.qmui.widget.QMUIViewPager>findViewById(R.id.pager).getCurrentItem());
        activity.findViewById(R.id.cl_course).performClick();
        // Idling the main looper lets the ad gate finish before the started activity is read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimplePlayer.class.getName(), intent.getComponent().getClassName());
    }
}
