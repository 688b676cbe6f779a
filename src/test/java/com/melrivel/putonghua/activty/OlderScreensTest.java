/*
 * Covers the feedback, course, lesson player and favourites screens. Before each test the provider
 * records every data source with a 60 s length, so played lists the audio addresses in the order
 * they open. Feedback is checked through Backend.latestTip and the cleared fields. The course
 * screen passes its lesson id and tapped position to LessonPlayActivity. Favourites are read from
 * a LitePal table that the test fills with a raw insert.
 */
package com.melrivel.putonghua.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrivel.putonghua.R;
import com.melrivel.putonghua.activity.Screens;
import com.melrivel.putonghua.activity.SimplePlayer;
import com.melrivel.putonghua.adapter.LessonAdapter;
import com.melrivel.putonghua.entity.LessonModel;
import com.melrivel.putonghua.entity.VideoEntityVo;
import com.melrivel.putonghua.loginAndVip.ui.Backend;
import com.melrivel.putonghua.util.oss.Bucket;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    private final List<String> played = new ArrayList<>();

    @Before
    public void player() throws Exception {
        // Called for its setup; the directory it returns is not needed here.
        Bucket.dir();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
    }

    /**
     * Reads the tv_title text of a list row.
     */
    static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void feedbackSubmitShowsSuccessAndClearsBothFields() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etContent)).setText("多些朗读");
        ((EditText) activity.findViewById(R.id.etTel)).setText("13800000000");
        activity.findViewById(R.id.btnSubmit).performClick();
        // Backend.latestTip holds the last tip shown; after success both inputs are emptied.
        assertEquals("提交成功", Backend.latestTip());
        assertEquals("", ((EditText) activity.findViewById(R.id.etContent)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.etTel)).getText().toString());
    }

    @Test
    public void courseLessonsInThreeColumnsOpenThePlayerAtTheTappedLesson() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the course screen from a host activity with course id "9" and a title, then
        // builds it from the intent that was started.
        FaxianAllActivity.start(host, "9", "高分关键");
        FaxianAllActivity activity = Robolectric.buildActivity(FaxianAllActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Four lessons laid out in three columns.
        assertEquals(4, list.getAdapter().getItemCount());
        Screens.clickItem(list, 2);
        assertEquals("调值训练 上声", title(list.findViewHolderForAdapterPosition(2).itemView));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("9", intent.getStringExtra("lessonId"));
        // The tapped position goes on as "position", and the player selects that row.
        assertEquals(2, intent.getIntExtra("position", -1));
        LessonPlayActivity player = Robolectric.buildActivity(LessonPlayActivity.class, intent).setup().get();
        RecyclerView lessons = player.findViewById(R.id.list);
        assertEquals(2, ((LessonAdapter) lessons.getAdapter()).getSelectedPosition());
        // Positions count from 0 and file numbers from 1: position 2 plays lesson/9/3.mp3, and
        // position 0 below plays lesson/9/1.mp3.
        assertTrue(played.get(0).contains("lesson/9/3.mp3"));

        Screens.clickItem(lessons, 0);
        assertEquals(0, ((LessonAdapter) lessons.getAdapter()).getSelectedPosition());
        assertTrue(played.get(1).contains("lesson/9/1.mp3"));
    }

    @Test
    public void favouritesListCollectedLessonsAndSavedVideos() {
        // findAll first makes LitePal create its tables, so the raw insert below has a table to
        // write to.
        LitePal.findAll(VideoEntityVo.class);
        // Opens the same database file by LitePal.DB_NAME so the row is visible to the screen.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(LitePal.DB_NAME, Context.MODE_PRIVATE, null);
        ContentValues row = new ContentValues();
        row.put("title", "声调示范.mp4");
        row.put("dbid", "video/普通话/声调示范.mp4");
        // Column dbid holds the bucket key of the saved video.
        db.insert("videoentityvo", null, row);
        db.close();

        // Set before the screen is built so its players are captured in creation order.
        List<ShadowMediaPlayer> players = Screens.players();
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        QMUITabSegment tabs = activity.findViewById(R.id.tabs);
        assertEquals("听力", tabs.getTab(0).getText().toString());
        assertEquals("视频", tabs.getTab(1).getText().toString());
        // Fragment 0 is the audio page and fragment 1 the video page, in tab order.
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();

        RecyclerView audio = pages.get(0).getView().findViewById(R.id.list);
        assertEquals(2, audio.getAdapter().getItemCount());
        Screens.clickItem(audio, 1);
        LessonAdapter lessons = (LessonAdapter) audio.getAdapter();
        assertEquals(1, lessons.getSelectedPosition());
        assertEquals("调值训练 阳平", lessons.getItem(1).contentName);
        // The lesson at position 1 plays lesson/9/2_practice.mp3.
        assertTrue(played.get(0).contains("lesson/9/2_practice.mp3"));
        // A tap on another lesson frees the player before.
        Screens.clickItem(audio, 0);
        // The first player has reached END, the released state.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        RecyclerView videos = pages.get(1).getView().findViewById(R.id.list);
        Screens.clickItem(videos, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimplePlayer.class.getName(), intent.getComponent().getClassName());
        // The title loses its extension: "声调示范.mp4" becomes "声调示范".
        assertEquals("声调示范", intent.getStringExtra("title"));
        // The address is built from the saved key, so it contains "video/".
        assertTrue(intent.getStringExtra("url").contains("video/"));
    }
}
