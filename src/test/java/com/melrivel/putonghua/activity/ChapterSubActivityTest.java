/*
 * Drives the sub-chapter list. A row tap is checked to route to the text, training or practice
 * screen with the expected extras. Appending a sectioned chapter is checked to show its title and
 * content. A paid row is checked to pass through the ad gate, open the chapter and then forget its
 * target. The ad switches are static, so they are restored after every test.
 */
package com.melrivel.putonghua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.melrivel.putonghua.R;
import com.melrivel.putonghua.ad.AdActivity;
import com.melrivel.putonghua.ad.AdConfig;
import com.melrivel.putonghua.ad.AdNoticeState;
import com.melrivel.putonghua.adapter.ChapterAdapter;
import com.melrivel.putonghua.entity.Chapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChapterSubActivityTest {
    @After
    public void resetAds() {
        AdConfig.adDisabled = false;
        AdActivity.lastCloseTime = 0;
    }

    /**
     * Opens the sub-list for a type, taps the given row, and returns the intent that tap started.
     */
    private static Intent tap(String type, int position) {
        ChapterSubActivity.Companion.start(Screens.host(), type);
        ChapterSubActivity activity = Screens.open(ChapterSubActivity.class);
        Screens.clickItem(activity.findViewById(R.id.recycler_chapter), position);
        return Screens.nextStarted();
    }

    @Test
    public void routesByType() {
        Intent text = tap("第一章 声母", 0);
        assertEquals(ChapterTextActivity.class.getName(), text.getComponent().getClassName());
        // A text chapter passes its row title and its chapter id as string extras.
        assertEquals("双唇音 b p m", text.getStringExtra("Title"));
        assertEquals("11", text.getStringExtra("ChapterId"));
        // Ads stay off for the rest of this test. Each later tap expects its target screen as the
        // very next started activity.
        AdConfig.adDisabled = true;
        assertEquals(ChapterTextActivity.class.getName(), tap("范文", 1).getComponent().getClassName());
        Intent train = tap("单音节", 1);
        assertEquals(ChapterTrainActivity.class.getName(), train.getComponent().getClassName());
        // Training rows pass only the chapter id, here "62".
        assertEquals("62", train.getStringExtra("ChapterId"));
        Intent practice = tap("模拟练习", 0);
        assertEquals(PracticeActivity.class.getName(), practice.getComponent().getClassName());
        // Practice rows pass their id under "Id" instead of "ChapterId".
        assertEquals("1", practice.getStringExtra("Id"));
    }

    @Test
    public void sectionedRowShowsItsTitleAndContent() {
        ChapterSubActivity.Companion.start(Screens.host(), "第一章 声母");
        RecyclerView recycler = Screens.open(ChapterSubActivity.class).findViewById(R.id.recycler_chapter);
        // Appended after the type's own rows, so it sits at position 2. haveSubsection 1 makes the
        // row show its subsection views.
        Chapter chapter = new Chapter();
        chapter.setHaveSubsection(1);
        chapter.setTitle("声调");
        chapter.setContent("阴平 阳平");
        ((ChapterAdapter) recycler.getAdapter()).addData(chapter);
        Screens.clickItem(recycler, 2);
        View row = recycler.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("声调", ((TextView) row.findViewById(R.id.tv_subsection_title)).getText().toString());
        assertEquals("阴平 阳平", ((TextView) row.findViewById(R.id.tv_subsection)).getText().toString());
    }

    @Test
    public void paidItemGoesThroughAdAndOpensOnce() {
        // Both callbacks are empty, so the ad SDK's start result goes unreported here.
        AdNoticeState.init(new TTAdSdk.Callback() {
            public void success() {
            }

            public void fail(int code, String msg) {
            }
        });
        ChapterSubActivity.Companion.start(Screens.host(), "第二章 话题示例");
        ChapterSubActivity activity = Screens.open(ChapterSubActivity.class);
        // Row 1 of 第二章 话题示例 is a paid item, so its tap goes through the ad gate.
        Screens.clickItem(activity.findViewById(R.id.recycler_chapter), 1);
        // No ad is served, so the ad gate finishes and the chapter opens.
        assertEquals("52", Screens.nextStarted().getStringExtra("ChapterId"));
        // The target is cleared: a later ad close opens nothing.
        activity.onAdFinished();
        Screens.idleFor(10);
        assertNull(Screens.nextStarted());
    }
}
