/*
 * Drives the app's first screens: StartActivity's consent dialog, then LauncherActivity, which
 * fetches its ad settings from RxHttpConfig.outsideUrl, sets AppConfig's flag and counts, and
 * moves on to MainActivity. serve starts an OutsideServer over a temporary folder whose store.json
 * holds the adConfig. launch pumps the main looper until the launcher finishes. The AppConfig
 * fields and the URL are static, so reset clears the fields before each test and stop clears the
 * URL and server afterwards, which keeps the tests independent.
 */
package com.melrivel.putonghua.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.melrivel.putonghua.R;
import com.melrivel.putonghua.activity.MainActivity;
import com.melrivel.putonghua.ad.AppConfig;
import com.melrivel.putonghua.pinyin.RxHttpConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import outside.OutsideServer;

@RunWith(RobolectricTestRunner.class)
public class StartAndLauncherTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private OutsideServer outside;

    @Before
    public void reset() {
        AppConfig.isReview = false;
        AppConfig.videoCount = 0;
        AppConfig.dialogCount = 0;
    }

    @After
    public void stop() {
        RxHttpConfig.outsideUrl = "";
        if (outside != null) outside.stop();
    }

    /**
     * With null no store.json is written, and the launcher still ends with counts 3 and 6 and
     * isReview false, as the second test shows.
     */
    private void serve(String adConfig) throws Exception {
        if (adConfig != null) {
            Files.write(new File(folder.getRoot(), "store.json").toPath(),
                    ("{\"adConfig\":" + adConfig + "}").getBytes(StandardCharsets.UTF_8));
        }
        // Port 0 lets the system pick a free port; url() then gives the address the app must call.
        outside = new OutsideServer(0, folder.getRoot());
        outside.start();
        RxHttpConfig.outsideUrl = outside.url();
    }

    /** Runs the launcher, its replies and the splash delay, until it leaves. */
    private static Intent launch() throws InterruptedException {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Each pass sleeps 20 ms so background replies can arrive, then runs main-looper work due
        // within the next second; 500 passes cap the wait at about 10 s of real time and 500 s of
        // looper time.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        // This is null if the launcher finished without starting anything.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void consentOpensTheLauncher() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // positive_bn is the consent button; pressing it must start LauncherActivity and finish
        // StartActivity.
        dialog.findViewById(R.id.positive_bn).performClick();
        assertEquals(LauncherActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void configSetsTheCountsThenNoAdGoesToMain() throws Exception {
        serve(null);
        Intent next = launch();
        assertFalse(AppConfig.isReview);
        assertEquals(3, AppConfig.videoCount);
        assertEquals(6, AppConfig.dialogCount);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void reviewModeFixesTheCountsForThisAppsKeyOnly() throws Exception {
        // Only the entry keyed to this app, written here in upper case, applies; the other.app
        // entry's videoCount 7 must not be used.
        serve("[{\"key\":\"other.app\",\"huawei\":\"1.0.1\",\"videoCount\":7},"
                + "{\"key\":\"COM.MELRIVEL.PUTONGHUA\",\"huawei\":\"1.0.2\",\"videoCount\":1,\"dialogCount\":2}]");
        launch();
        assertTrue(AppConfig.isReview);
        // The served counts 1 and 2 are not kept: with the flag set, the counts come out as 5 and
        // 10.
        assertEquals(5, AppConfig.videoCount);
        assertEquals(10, AppConfig.dialogCount);
    }

    @Test
    public void failedFetchIsRetriedUpToFourRequestsThenMain() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // A plain JDK server that answers every request with status 500 and no body, counting each
        // request.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        down.start();
        RxHttpConfig.outsideUrl = "http://127.0.0.1:" + down.getAddress().getPort() + "/";
        try {
            Intent next = launch();
            // One request plus three retries makes four, after which the launcher gives up and
            // still opens MainActivity.
            assertEquals(4, requests.get());
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            down.stop(0);
        }
    }
}
