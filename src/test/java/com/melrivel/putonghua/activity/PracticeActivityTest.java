/*
 * Exercises the practice screen, which shows up to four parts for an id and plays their audio as
 * one run under one seek bar. Screens.audio registers each part's address with a length, so the
 * shadow players report those lengths. open launches through the companion from a host activity
 * and waits, because the content comes back on other threads. Tests then move simulated time by
 * idling the main looper for fixed spans and read the bar's progress.
 */
package com.melrivel.putonghua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.melrivel.putonghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PracticeActivityTest {
    /**
     * Base of the part audio; each test appends "<id>/<part>.mp3" to it.
     */
    private static final String AUDIO = "https://audio.putonghua.example/practice/";

    private static PracticeActivity open(String id) throws InterruptedException {
        PracticeActivity.Companion.launch(Screens.host(), id);
        PracticeActivity activity = Screens.open(PracticeActivity.class);
        // For id "1" the wait also covers the topics text; for other ids topics stay hidden, so
        // waiting on them would only run out the 10 s limit.
        Screens.await(() -> activity.findViewById(R.id.recycler_disyllable).getVisibility() == View.VISIBLE
                && (!"1".equals(id) || activity.findViewById(R.id.pinyin_text_topics).getVisibility() == View.VISIBLE));
        return activity;
    }

    @Test
    public void showsFourPartsAndOneBarOverAllAudio() throws InterruptedException {
        Screens.audio(AUDIO + "1/monosyllable.mp3", 3000);
        Screens.audio(AUDIO + "1/disyllable.mp3", 4000);
        Screens.audio(AUDIO + "1/articles.mp3", 5000);
        Screens.audio(AUDIO + "1/topics.mp3", 6000);
        PracticeActivity activity = open("1");
        assertEquals(15, ((RecyclerView) activity.findViewById(R.id.recycler_monosyllable)).getAdapter().getItemCount());
        assertEquals(10, ((RecyclerView) activity.findViewById(R.id.recycler_disyllable)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pinyin_text_articles).getVisibility());

        ImageView play = activity.findViewById(R.id.qib_play);
        SeekBar bar = activity.findViewById(R.id.sb_pratice);
        play.performClick();
        Screens.idleFor(200);
        // The bar spans all parts: 3000 + 4000 + 5000 + 6000 = 18000 ms.
        assertEquals(18000, bar.getMax());
        // The second part follows the first on the same bar.
        Screens.idleFor(3300);
        // About 3500 ms have passed, 200 + 3300, so play has crossed the 3000 ms end of part one;
        // the range allows for the timer step.
        assertTrue(bar.getProgress() >= 3300 && bar.getProgress() <= 3600);

        // 8000 lies 1000 into the third part.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // The tracking callbacks are called by hand around setProgress, as a real drag would call
        // them.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(8000);
        listener.onStopTrackingTouch(bar);
        Screens.idleFor(200);
        // 8000 − 3000 − 4000 = 1000 ms into the third part; 200 ms later the bar should read about
        // 8200.
        assertTrue(bar.getProgress() >= 8100 && bar.getProgress() <= 8300);

        // The end of the last part rewinds the bar.
        listener.onStartTrackingTouch(bar);
        // 17800 is 200 ms before the end, so the 500 ms idle runs past it; the bar then returns to
        // 0 and the play icon comes back.
        bar.setProgress(17800);
        listener.onStopTrackingTouch(bar);
        Screens.idleFor(500);
        assertEquals(0, bar.getProgress());
        assertEquals(R.mipmap.ic_play_arrow, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aClipEndingBetweenTicksKeepsTheBarMovingAndLeavingReleasesThePlayers() {
        // The create listener must be set before the launch so that both players, one per part,
        // are caught in creation order.
        List<ShadowMediaPlayer> players = Screens.players();
        Screens.audio(AUDIO + "2/monosyllable.mp3", 3000);
        Screens.audio(AUDIO + "2/disyllable.mp3", 4000);
        PracticeActivity.Companion.launch(Screens.host(), "2");
        // The controller is kept so the test can later take the screen through pause, stop and
        // destroy.
        ActivityController<PracticeActivity> screen = Screens.build(PracticeActivity.class);
        SeekBar bar = screen.get().findViewById(R.id.sb_pratice);
        screen.get().findViewById(R.id.qib_play).performClick();
        Screens.idleFor(1000);
        // The first clip has ended and a tick runs before its completion arrives.
        players.get(0).setState(ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
        // The first player is forced to completed at 1000 ms, and a 100 ms idle lets a tick see
        // that state before its completion callback is delivered.
        Screens.idleFor(100);
        players.get(0).invokeCompletionListener();
        Screens.idleFor(500);
        // Part one counts fully as 3000 ms once it completes, plus about 500 ms of part two, so
        // the bar reads close to 3500.
        assertTrue(bar.getProgress() >= 3400 && bar.getProgress() <= 3600);

        screen.pause().stop().destroy();
        // Destroying the screen leaves both players in END, the released state.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    @Test
    public void partsWithoutAudioStayHidden() throws InterruptedException {
        // This test registers no audio for id "2", so its articles and topics parts stay GONE.
        PracticeActivity activity = open("2");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_articles).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pinyin_text_topics).getVisibility());
    }
}
