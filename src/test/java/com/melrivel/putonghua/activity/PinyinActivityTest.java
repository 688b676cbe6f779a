/*
 * Drives the pinyin table screen under Robolectric. Each test builds the activity from an intent
 * with a "Type" extra, reads its recycler and PinyinAdapter, and taps rows through
 * Screens.clickItem. The media info provider set before each test records every data source a
 * player opens and reports a 500 ms length. So played.size() counts sound starts, and idling the
 * main looper for 600 ms carries a sound past its end. The last test skips the screen and opens
 * every table item's audio asset directly.
 */
package com.melrivel.putonghua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.melrivel.putonghua.R;
import com.melrivel.putonghua.adapter.PinyinAdapter;
import com.melrivel.putonghua.pinyin.PinyinTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinyinActivityTest {
    /**
     * Filled only by the provider lambda; JUnit makes a new test instance per method, so each test
     * starts with an empty list.
     */
    private final List<String> played = new ArrayList<>();

    /**
     * The provider is static, so it is set again before each test to capture this instance's list;
     * the latest setting is the one in force.
     */
    @Before
    public void setUp() {
        // Every sound lasts 500 ms; each data source the screen opens is noted.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source.toString());
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
    }

    /**
     * A null type leaves the extra out altogether, which is how the missing case differs from the
     * empty one; setup() takes the activity through create, start and resume.
     */
    private PinyinActivity start(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinyinActivity.class);
        if (type != null) intent.putExtra("Type", type);
        return Robolectric.buildActivity(PinyinActivity.class, intent).setup().get();
    }

    @Test
    public void tapMarksItemAndPlaysItsSoundUntilItEnds() {
        PinyinActivity activity = start("声母表");
        RecyclerView recycler = activity.findViewById(R.id.recycler_pinyin);
        PinyinAdapter adapter = (PinyinAdapter) recycler.getAdapter();
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(PinyinTable.instance.getInitials(), adapter.getData());

        // clickItem measures and lays the recycler out at 1080x1920 first, so the view holder for
        // position 2 exists, then idles the looper so the tap's posted work runs.
        Screens.clickItem(recycler, 2);
        assertEquals(2, adapter.getCheckedPosition());
        assertEquals(1, played.size());
        // 600 ms is past the 500 ms length the provider reports, so completion arrives and the
        // mark is cleared to -1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(-1, adapter.getCheckedPosition());
    }

    @Test
    public void tapOnThePlayingItemDoesNotRestartItAndAnotherMovesTheMark() {
        PinyinActivity activity = start("韵母表");
        RecyclerView recycler = activity.findViewById(R.id.recycler_pinyin);
        PinyinAdapter adapter = (PinyinAdapter) recycler.getAdapter();
        Screens.clickItem(recycler, 0);
        // The second tap lands on the item still playing, so no new data source is opened and the
        // count stays at 1.
        Screens.clickItem(recycler, 0);
        assertEquals(1, played.size());
        Screens.clickItem(recycler, 1);
        assertEquals(1, adapter.getCheckedPosition());
        // Tapping item 1 moves the mark and starts its own sound, giving two recorded starts.
        assertEquals(2, played.size());
        // After the sound ends the same item plays again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // After the 600 ms idle, item 1's sound has ended, so this tap starts it a third time.
        Screens.clickItem(recycler, 1);
        assertEquals(3, played.size());
    }

    @Test
    public void eachTypeGivesItsTable() {
        // Pairs of type extra and expected first item; "other" must yield the same first item as
        // "zh ch sh", so an unknown type falls back to that table.
        String[][] firstItems = {
                {"整体认读", "zhī"}, {"声母表", "b"}, {"韵母表", "ā"},
                {"b p m f", "bā"}, {"d t n l", "dā"}, {"g k h", "gā"}, {"j q x", "jī"},
                {"z c s", "zā"}, {"r y w", "rē"}, {"zh ch sh", "zhā"}, {"other", "zhā"}};
        for (String[] pair : firstItems) {
            RecyclerView recycler = start(pair[0]).findViewById(R.id.recycler_pinyin);
            // The type is the assertion message, so a failure names the table that went wrong.
            assertEquals(pair[0], pair[1], ((PinyinAdapter) recycler.getAdapter()).getItem(0));
        }
    }

    @Test
    public void missingOrEmptyTypeClosesTheScreen() {
        // Both a missing and an empty type finish the screen at once; a known type keeps it open.
        assertTrue(start(null).isFinishing());
        assertTrue(start("").isFinishing());
        assertFalse(start("声母表").isFinishing());
    }

    @Test
    public void everyTableItemHasASoundThatOpensAsAFileDescriptor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PinyinTable table = PinyinTable.instance;
        // Ten tables from the shared PinyinTable instance; each item names its sound file.
        List<List<String>> tables = List.of(table.getInitials(), table.getFinals(), table.getSpecialSyllables(),
                table.getLabialSyllables(), table.getDentalSyllables(), table.getVelarSyllables(),
                table.getPalatalSyllables(), table.getAlveolarSyllables(), table.getRywSyllables(),
                table.getZhchshSyllables());
        for (List<String> items : tables) {
            for (String item : items) {
                // For an item such as "ā" this opens "pinyin/ā.MP3"; openFd throws if the asset is
                // missing or stored compressed, so those cases fail here as well as a zero length.
                AssetFileDescriptor fd = context.getAssets().openFd("pinyin/" + item + ".MP3");
                assertTrue(item, fd.getLength() > 0);
            }
        }
    }
}
