/*
 * Opens a training chapter with an 8-second clip. It checks the five-column grid, padded with
 * blank items to complete the last row, and each cell's pinyin-over-word text. It then checks that
 * the play icon follows play, pause and the end of the clip, and that destroying the screen
 * releases the player.
 */
package com.melrivel.putonghua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrivel.putonghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChapterTrainActivityTest {
    @Test
    public void gridOfFivePaddedToFullRowsWithAudioReleasedOnLeaving() throws InterruptedException {
        // Fetched before the screen is built, so the screen's player is index 0.
        List<ShadowMediaPlayer> players = Screens.players();
        Screens.audio("https://audio.putonghua.example/chapter/61.mp3", 8000);
        ChapterTrainActivity.ChapterTrainCompanion.start(Screens.host(), "单音节字词（一）", "61");
        ActivityController<ChapterTrainActivity> screen = Screens.build(ChapterTrainActivity.class);
        ChapterTrainActivity activity = screen.get();
        RecyclerView recycler = activity.findViewById(R.id.recycler_train);
        // The grid becomes visible only after the chapter's words have loaded.
        Screens.await(() -> recycler.getVisibility() == View.VISIBLE);

        assertEquals(5, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recycler.getAdapter();
        // 12 words fill two rows and two cells; three blanks complete the third row.
        assertEquals(15, adapter.getItemCount());
        // The adapter holds the raw item strings; only the bound cell splits each one into pinyin
        // and word.
        assertEquals("八(bā", adapter.getItem(0));
        assertEquals("i3", adapter.getItem(14));

        ImageView play = activity.findViewById(R.id.qib_play);
        SeekBar bar = activity.findViewById(R.id.sb_train);
        play.performClick();
        Screens.idleFor(600);
        // Each cell shows the pinyin over its word.
        TextView cell = recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv);
        assertEquals("bā\n八", cell.getText().toString());
        assertEquals(8000, bar.getMax());
        assertTrue(bar.getProgress() > 0);
        // While playing, the button shows the pause icon. A second click shows the play icon
        // again.
        assertEquals(R.mipmap.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(R.mipmap.ic_play_arrow, shadowOf(play.getDrawable()).getCreatedFromResId());
        // Playing to the end shows the play icon again.
        play.performClick();
        // 8000 ms of looper time reaches the end of the 8000 ms clip.
        Screens.idleFor(8000);
        assertEquals(R.mipmap.ic_play_arrow, shadowOf(play.getDrawable()).getCreatedFromResId());
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }
}
