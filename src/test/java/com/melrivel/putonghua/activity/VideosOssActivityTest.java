/*
 * Checks the video list screen, which lists the bucket folder named by the "Title" extra and plays
 * its videos. Bucket.dir() gives a local directory that stands for the bucket, and put writes each
 * key as a file whose content is the key itself. That lets a test open the address the player
 * received and match the bytes to the key. The listing comes back on another thread, so loaded
 * waits until the adapter has data. The title colour shows which row is checked.
 */
package com.melrivel.putonghua.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrivel.putonghua.R;
import com.melrivel.putonghua.adapter.VideosOssAdapter;
import com.melrivel.putonghua.util.oss.OssFile;
import com.melrivel.putonghua.util.oss.Bucket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class VideosOssActivityTest {
    /**
     * Static so the static helpers can reach it; it is set again in each setUp.
     */
    private static File bucketDir;
    private final List<String> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        bucketDir = Bucket.dir();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
    }

    private static void put(String key) throws Exception {
        File file = new File(bucketDir, key);
        // Keys hold nested folders, so the parent directories are created first.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), key.getBytes(StandardCharsets.UTF_8));
    }

    private static VideosOssActivity start(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideosOssActivity.class);
        if (title != null) intent.putExtra("Title", title);
        return Robolectric.buildActivity(VideosOssActivity.class, intent).setup().get();
    }

    /** Waits for the listing, which comes back on the SDK's thread. */
    private static VideosOssAdapter loaded(VideosOssActivity activity) throws InterruptedException {
        // await gives up after 10 s, so an empty folder would return an adapter that is still
        // empty.
        RecyclerView recycler = activity.findViewById(R.id.recycler_videos_oss);
        VideosOssAdapter adapter = (VideosOssAdapter) recycler.getAdapter();
        Screens.await(() -> !adapter.getData().isEmpty());
        return adapter;
    }

    private static int titleColor(VideosOssActivity activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler_videos_oss);
        return ((TextView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getCurrentTextColor();
    }

    @Test
    public void listsFolderByPNumberAndPlaysTheFirst() throws Exception {
        put("video/普通话/发声练习/P10.mp4");
        put("video/普通话/发声练习/P2.mp4");
        put("video/普通话/发声练习/P1.mp4");
        // Only the folder's direct children are videos of it.
        put("video/普通话/发声练习/旧/P3.mp4");
        // The title is the last folder name under "video/普通话/" in the keys put above.
        VideosOssActivity activity = start("发声练习");
        VideosOssAdapter adapter = loaded(activity);

        List<String> names = new ArrayList<>();
        for (OssFile file : adapter.getData()) names.add(file.getFileName());
        // Ordered by the number after P: P1, P2, P10, not plain string order, which would put P10
        // before P2.
        assertArrayEquals(new String[]{"P1.mp4", "P2.mp4", "P10.mp4"}, names.toArray());
        // The first video starts on its own once the list arrives, with one recorded source.
        assertEquals(1, played.size());
        String url = played.get(0);
        assertTrue(url, url.contains("P1.mp4"));
        // Reading the address returns the key's own bytes, which proves it points at the right
        // object.
        try (InputStream in = new URL(url).openStream()) {
            assertEquals("video/普通话/发声练习/P1.mp4", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // The checked row's title is red, 0xFFFF0000; the others are white.
        assertEquals(0xFFFF0000, titleColor(activity, 0));
        assertEquals(0xFFFFFFFF, titleColor(activity, 1));
    }

    @Test
    public void tapOnAnotherVideoSwitchesToItAndOnThePlayingOneDoesNothing() throws Exception {
        put("video/普通话/基本功练习/P1.mp4");
        put("video/普通话/基本功练习/P2.mp4");
        VideosOssActivity activity = start("基本功练习");
        VideosOssAdapter adapter = loaded(activity);
        RecyclerView recycler = activity.findViewById(R.id.recycler_videos_oss);

        // Item 0 is already playing, so tapping it opens no new source.
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, played.size());
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Idling lets the work posted by the tap run before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, played.size());
        assertTrue(played.get(1).contains("P2.mp4"));
        assertEquals(1, adapter.getCheckedPosition());
        assertEquals(0xFFFFFFFF, titleColor(activity, 0));
        assertEquals(0xFFFF0000, titleColor(activity, 1));
    }

    @Test
    public void missingOrEmptyTitleClosesTheScreen() {
        // Both a missing and an empty title finish the screen.
        assertTrue(start(null).isFinishing());
        assertTrue(start("").isFinishing());
    }
}
