/*
 * Checks the simple video player screen. The launcher helper takes a title and an address and
 * starts the screen only when the address is non-empty. The screen shows the title in its top bar
 * and inside the player's own controls and hands the address to a media player. launch installs a
 * provider that records each data source with a 60 s length, then builds the screen from the
 * intent the launcher started. findText reaches controls that have no id by their text.
 */
package com.melrivel.putonghua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrivel.putonghua.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimplePlayerTest {
    /**
     * The shadow media player takes its length from the provider, so nothing is fetched from this
     * address.
     */
    private static final String URL = "http://127.0.0.1:9/xiumao1314/video/P1.mp4";

    /**
     * Depth-first search for the first TextView whose text equals text, or null; contentEquals
     * also matches styled or spanned text.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private SimplePlayer launch(List<String> played) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The source string is read by reflection and may be wrapped in other text, which is
            // why the test checks contains rather than equals.
            played.add(ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SimplePlayer.SimplePlayerLauncher.launch(caller, "P1", URL);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(SimplePlayer.class, intent).setup().get();
    }

    @Test
    public void playsTheUrlUnderItsTitle() {
        List<String> played = new ArrayList<>();
        SimplePlayer activity = launch(played);
        QMUITopBarLayout topBar = activity.findViewById(R.id.topBar);
        assertEquals("P1", topBar.getTopBar().getTitleView().getText().toString());
        NiceVideoPlayer player = activity.findViewById(R.id.video_player);
        // Besides the top bar, the title must appear somewhere inside the video player's own
        // views.
        assertTrue(findText(player, "P1") != null);
        assertEquals(1, played.size());
        assertTrue(played.get(0).contains(URL));
    }

    @Test
    public void noUrlNoScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The application is the caller here; neither a null nor an empty address may start
        // anything.
        SimplePlayer.SimplePlayerLauncher.launch(app, "P1", null);
        SimplePlayer.SimplePlayerLauncher.launch(app, "P1", "");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backLeavesFullScreenFirst() {
        SimplePlayer activity = launch(new ArrayList<>());
        NiceVideoPlayer player = activity.findViewById(R.id.video_player);
        // The full-screen control is found by its label and tapped.
        findText(player, "全屏").performClick();
        assertTrue(player.isFullScreen());

        // The first back only leaves full screen: the screen stays open and the same player view
        // stays in the layout; the second back finishes it.
        activity.onBackPressed();
        assertFalse(player.isFullScreen());
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.video_player) == player);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
