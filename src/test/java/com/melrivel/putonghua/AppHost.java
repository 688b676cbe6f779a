/*
 * Brings the app up from StartActivity inside one Robolectric test. First it starts a backend
 * server and an object-storage server and writes their addresses into AppSettings. It then builds
 * StartActivity and answers the privacy dialog if one shows. After that it loops: it waits for the
 * next started-activity intent, builds that activity with the intent, and prints the visible text
 * of each screen. The loop ends at MainActivity. Main-looper idling and real sleeps are
 * interleaved, so work running on other threads gets wall time while posted tasks run on the
 * looper.
 */
package com.melrivel.putonghua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrivel.putonghua.activity.MainActivity;
import com.melrivel.putonghua.activity.StartActivity;
import com.melrivel.putonghua.common.AppSettings;
import com.melrivel.putonghua.view.PrivacyDialog;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import server.OssServer;

/**
 * The host's part of starting the app under Robolectric, as the launcher starts it: the stand-in
 * servers, the settings pointed at them, StartActivity, consent on a first start, and each screen
 * it reaches printed until the tabs show. Run: mvn -B test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer(0, new File("target/host/backend"));
        backend.start();
        File bucket = new File("target/host/oss");
        bucket.mkdirs();
        OssServer oss = new OssServer("xiumao1314", bucket);
        // oss.start returns the port it listens on, and the endpoint is built from that port.
        AppSettings.backendUrl = backend.url();
        AppSettings.ossEndpoint = "http://127.0.0.1:" + oss.start(0);
        // AppSettings must be set before the first activity is built, so that the first screen
        // already reads these values.
        AppSettings.enabled = true;

        Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        print(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing PrivacyDialog is answered. On a start without one, the loop begins at
        // once.
        if (dialog instanceof PrivacyDialog && dialog.isShowing()) {
            print("PrivacyDialog", dialog.getWindow().getDecorView());
            dialog.findViewById(R.id.positive_bn).performClick();
        }
        while (!(screen instanceof MainActivity)) {
            Intent next = null;
            // Up to 300 rounds of a 10 ms sleep plus 100 ms of looper time, about 3 s of wall time
            // and 30 s of looper time, before giving up.
            for (int i = 0; i < 300 && next == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null) throw new IllegalStateException(screen.getClass().getSimpleName() + " opened nothing");
            // The next activity's class is loaded from the intent's component and built with that
            // intent, so its extras reach it.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // A further second of looper time lets delayed posts run before the screen is printed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            print(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
        }
        backend.stop();
        oss.stop();
    }

    private static void print(String name, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        // Prints one line per screen, such as "== StartActivity: a | b".
        System.out.println("== " + name + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof QMUIBasicTabSegment) {
            QMUIBasicTabSegment tabs = (QMUIBasicTabSegment) view;
            for (int i = 0; i < tabs.getTabCount(); i++) {
                // Tab titles are read from the segment itself. The selected tab is marked, as in
                // "tab X (selected)".
                texts.add("tab " + tabs.getTab(i).getText() + (i == tabs.getSelectedIndex() ? " (selected)" : ""));
            }
        }
        // Newlines become spaces, so a pinyin cell "wǒ\n我" prints as "wǒ 我" and each screen stays
        // on one line.
        if (view instanceof TextView && ((TextView) view).length() > 0) texts.add(((TextView) view).getText().toString().replace("\n", " "));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
