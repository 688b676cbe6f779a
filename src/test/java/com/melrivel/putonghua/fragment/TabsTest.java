/*
 * Checks MainActivity's four tabs and the Pinyin and Course lists, and supplies start, build,
 * adsOn and tap, which HomeFragmentTest and MineFragmentTest reuse. build calls Bucket.dir before
 * setting up the activity, and the Course list then holds whatever Bucket.put added, as the
 * lessons test shows. adsOn clears AdConfig.adDisabled and initialises AdNoticeState, so taps go
 * through the ad gate. tap clicks a list row through Screens.clickItem and returns the intent that
 * click started, or null.
 */
package com.melrivel.putonghua.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrivel.putonghua.R;
import com.melrivel.putonghua.activity.MainActivity;
import com.melrivel.putonghua.activity.PinyinSpellingActivity;
import com.melrivel.putonghua.activity.Screens;
import com.melrivel.putonghua.activity.VideosOssActivity;
import com.melrivel.putonghua.ad.AdConfig;
import com.melrivel.putonghua.ad.AdNoticeState;
import com.melrivel.putonghua.pinyin.PinyinTable;
import com.melrivel.putonghua.util.oss.Bucket;
import com.melrivel.putonghua.util.oss.OssFile;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /** The Course tab lists its lessons from the storage stand-in as the screen starts. */
    public static MainActivity start() throws Exception {
        return build().get();
    }

    public static ActivityController<MainActivity> build() throws Exception {
        // This must run before setup, because the Course tab loads its list while the screen
        // starts.
        Bucket.dir();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Ads on and the ad SDK ready, so the tabs' ad gates ask it for an ad (it has none). */
    public static void adsOn() {
        AdConfig.adDisabled = false;
        // Both callbacks are empty, so no test waits on the outcome of this init.
        AdNoticeState.init(new TTAdSdk.Callback() {
            public void success() {
            }

            public void fail(int code, String msg) {
            }
        });
    }

    static Intent tap(MainActivity activity, int listId, int position) {
        // Returns the next started activity, which is null when the click started nothing.
        Screens.clickItem(activity.findViewById(listId), position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void fourTabsChangeThePagesAndSwipingDoesNot() throws Exception {
        MainActivity activity = start();
        QMUITabSegment tabs = activity.findViewById(R.id.tabs);
        QMUIViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(4, tabs.getTabCount());
        // Selecting the fourth tab moves the pager to page 3 once the looper has run the switch.
        tabs.selectTab(3);
        ShadowLooper.idleMainLooper();
        assertEquals(3, pager.getCurrentItem());
        // showCoursePage works the other way, from code to the tab strip: it must select tab 2.
        activity.showCoursePage();
        assertEquals(2, tabs.getSelectedIndex());
        // The pager refuses to intercept a touch-down, so a swipe cannot change pages.
        assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    @Test
    public void pinyinEntriesOpenAtOnceOrThroughTheAdGate() throws Exception {
        adsOn();
        MainActivity activity = start();
        // Rows 1 to 3 carry these Type extras in order, and row 4 opens PinyinSpellingActivity.
        String[] types = {"声母表", "韵母表", "整体认读"};
        for (int i = 0; i < 3; i++) {
            // the banner is the list's header
            assertEquals(types[i], tap(activity, R.id.recycler_pinyin, i + 1).getStringExtra("Type"));
        }
        assertEquals(PinyinSpellingActivity.class.getName(), tap(activity, R.id.recycler_pinyin, 4).getComponent().getClassName());
    }

    @Test
    public void courseLessonsComeOrderedByNumberAndOpenThroughTheAdGate() throws Exception {
        // The files are added out of order; text order would put 10.mp4 second, so the expected 1
        // 2 3 10 shows sorting by number.
        for (String name : new String[]{"10.mp4", "2.mp4", "1.mp4", "3.mp4"}) {
            Bucket.put("video/普通话/朗读训练/" + name);
        }
        adsOn();
        MainActivity activity = start();
        BaseQuickAdapter<?, ?> lessons = (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.recycler_course2)).getAdapter();
        // The list fills in the background, so the test waits until all four files are there.
        Screens.await(() -> lessons.getData().size() >= 4);
        StringBuilder order = new StringBuilder();
        for (Object file : lessons.getData()) order.append(((OssFile) file).getFileName()).append(' ');
        assertEquals("1.mp4 2.mp4 3.mp4 10.mp4 ", order.toString());
        // The first lesson is also published to PinyinTable's live data, which feeds the home
        // tab's course card.
        assertEquals("1.mp4", PinyinTable.instance.getOssFileLiveData().getValue().getFileName());

        // Row 1 of recycler_course1 opens VideosOssActivity titled 基本功练习.
        Intent category = tap(activity, R.id.recycler_course1, 1);
        assertEquals(VideosOssActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("基本功练习", category.getStringExtra("Title"));
        // Lesson rows pass their file name as the title extra, at positions that follow the sorted
        // order.
        assertEquals("1.mp4", tap(activity, R.id.recycler_course2, 0).getStringExtra("title"));
        assertEquals("10.mp4", tap(activity, R.id.recycler_course2, 3).getStringExtra("title"));
    }
}
