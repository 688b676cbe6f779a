/*
 * Opens the text chapter with a registered 20-second clip. It checks how the words and their
 * pinyin become PinyinText cells, and that the loading view goes away. It then checks play, pause
 * and seek against the seek bar's progress. A second test checks that an audio error closes the
 * loading dialog and that leaving the screen releases the player.
 */
package com.melrivel.putonghua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melrivel.putonghua.R;
import com.melrivel.putonghua.view.PinyinText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChapterTextActivityTest {
    private static String cell(PinyinText text, int i) {
        // Break cells have no text, so they read as "".
        return ((TextView) text.getChildAt(i)).getText().toString();
    }

    @Test
    public void showsPinyinOverWordsPlaysPausesAndSeeks() throws InterruptedException {
        // Registers a 20000 ms clip for the chapter's audio URL. The seek bar's maximum is later
        // checked against this length.
        Screens.audio("https://audio.putonghua.example/chapter/51.mp3", 20000);
        ChapterTextActivity.Companion.start(Screens.host(), "我的愿望", "51");
        ChapterTextActivity activity = Screens.open(ChapterTextActivity.class);
        PinyinText text = activity.findViewById(R.id.pinyin_text);
        // The text arrives after the screen opens, so the test waits until the first cells exist.
        Screens.await(() -> text.getChildCount() > 0);

        // A paragraph opens with a full-width space; each annotated character has its pinyin above.
        assertEquals("\n　", cell(text, 0));
        // Cell text is the pinyin, a newline, then the character, as PinyinText builds it.
        assertEquals("wǒ\n我", cell(text, 1));
        // Only the last character of a word carries the word's pinyin, spaces removed.
        assertEquals("\n老", cell(text, 9));
        assertEquals("lǎoshī\n师", cell(text, 10));
        assertEquals("\n。", cell(text, 11));
        // "#*" ends the paragraph with a line break.
        assertEquals("", cell(text, 12));
        assertEquals("\n　", cell(text, 13));
        Screens.idleFor(500);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());

        SeekBar bar = activity.findViewById(R.id.sb_train);
        View play = activity.findViewById(R.id.qib_play);
        play.performClick();
        Screens.idleFor(1100);
        assertEquals(20000, bar.getMax());
        // After 1100 ms of looper time, the progress is allowed to sit anywhere between 900 and
        // 1100.
        assertTrue(bar.getProgress() >= 900 && bar.getProgress() <= 1100);

        play.performClick();
        // Pausing freezes the progress: a further second of looper time leaves it unchanged.
        int paused = bar.getProgress();
        Screens.idleFor(1000);
        assertEquals(paused, bar.getProgress());

        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // Seeking follows the user's gesture: start tracking, move to 15000, stop tracking.
        // Playing for 500 ms then lands near 15500, which shows playback resumed from the seek
        // point.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(15000);
        listener.onStopTrackingTouch(bar);
        play.performClick();
        Screens.idleFor(500);
        assertTrue(bar.getProgress() >= 15400 && bar.getProgress() <= 15600);
    }

    @Test
    public void failedAudioClosesTheLoadingAndLeavingReleasesThePlayer() {
        // The players list is fetched before the screen is built, so the screen's player is index
        // 0.
        List<ShadowMediaPlayer> players = Screens.players();
        Screens.audio("https://audio.putonghua.example/chapter/51.mp3", 20000);
        ChapterTextActivity.Companion.start(Screens.host(), "我的愿望", "51");
        ActivityController<ChapterTextActivity> screen = Screens.build(ChapterTextActivity.class);
        screen.get().findViewById(R.id.qib_play).performClick();
        // Tapping play before the audio is prepared shows a loading dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The audio fails while it is being prepared.
        players.get(0).invokeErrorListener(1, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        screen.pause().stop().destroy();
        // END is the state MediaPlayer reaches once it has been released.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }
}
