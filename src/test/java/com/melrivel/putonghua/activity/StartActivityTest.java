/*
 * Checks the start screen's privacy consent. On a first start a PrivacyDialog shows two links;
 * agreeing stores the flag and opens the launcher, while disagreeing closes the screen without
 * storing anything. A start after consent skips the dialog. The state is the "first" boolean in
 * the "LuckyPrivacy" preferences, read with true as the default when it is absent.
 */
package com.melrivel.putonghua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.melrivel.putonghua.R;
import com.melrivel.putonghua.view.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Mode 0 is MODE_PRIVATE; the screen reads the same file, so writes here decide what it sees.
     */
    private final SharedPreferences privacy = RuntimeEnvironment.getApplication().getSharedPreferences("LuckyPrivacy", 0);

    @Test
    public void firstStartShowsPrivacyLinksAndAgreeOpensLauncher() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.message);
        // Collects every clickable span across the whole message text; exactly two links are
        // expected.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The first link starts the page with type 1 and the second with type 0, which
        // PrivacyActivityTest maps to the user agreement and the privacy policy.
        links[0].onClick(message);
        // nextStarted takes intents from the application's queue, so each call sees the next one
        // started, in order.
        assertEquals(1, Screens.nextStarted().getIntExtra("type", -1));
        links[1].onClick(message);
        assertEquals(0, Screens.nextStarted().getIntExtra("type", -1));

        dialog.findViewById(R.id.positive_bn).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing writes false; reading with the default true proves the write happened.
        assertFalse(privacy.getBoolean("first", true));
        assertEquals(LauncherActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeClosesWithoutConsent() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.negtive_bn).performClick();
        assertTrue(activity.isFinishing());
        assertNull(Screens.nextStarted());
        // Still the default true, so disagreeing wrote nothing.
        assertTrue(privacy.getBoolean("first", true));
    }

    @Test
    public void laterStartSkipsDialog() {
        // apply updates the in-memory preferences at once, so the screen built next reads false.
        privacy.edit().putBoolean("first", false).apply();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        Intent next = Screens.nextStarted();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
