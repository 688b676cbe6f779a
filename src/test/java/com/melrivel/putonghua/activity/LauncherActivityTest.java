/*
 * Drives LauncherActivity against a backend, one test per case. The backend is either served from
 * a store.json the test writes, or is a server that counts requests and answers each with 500.
 * Every launch runs until MainActivity is started. The test then reads the static ad, timeout and
 * user state that the launcher's config handling left behind. defaults runs both before and after
 * each test, so these process-wide statics start and end the same way every time.
 */
package com.melrivel.putonghua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.melrivel.putonghua.R;
import com.melrivel.putonghua.ad.AdActivity;
import com.melrivel.putonghua.ad.AdConfig;
import com.melrivel.putonghua.common.AppSettings;
import com.melrivel.putonghua.util.UserManager;
import com.melrivel.putonghua.util.oss.OssManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer backend;
    private HttpServer failing;
    /**
     * Counts hits on the failing server, used to check the retry count and the no-request case.
     */
    private final AtomicInteger requests = new AtomicInteger();

    /** The process-wide switches as a fresh start has them, with a timeout no config sets. */
    @Before
    @After
    public void defaults() {
        // JUnit makes a new instance for each test, so these fields are null in @Before and only
        // @After stops a server.
        if (backend != null) backend.stop();
        if (failing != null) failing.stop(0);
        AppSettings.enabled = false;
        AppSettings.ossEndpoint = OssManager.endpoint;
        AdConfig.adDisabled = false;
        AdConfig.adMode = 0;
        AdConfig.splashEnabled = true;
        AdConfig.configLoaded = true;
        AdConfig.setHuaweiChannel(null);
        ad("1", "");
        AdActivity.timeout = 5000L;
        UserManager.getInstance().saveUser(null);
    }

    /**
     * The tests pair adStatus with the configs key they expect the launcher to read. adCodeId is
     * the build's ad code id, left empty by default.
     */
    private static void ad(String status, String codeId) {
        ReflectionHelpers.setStaticField(AdConfig.class, "adStatus", status);
        ReflectionHelpers.setStaticField(AdConfig.class, "adCodeId", codeId);
    }

    private void backend(String configs) throws Exception {
        // The store holds no users, a policy page and the given configs map.
        Files.write(new File(folder.getRoot(), "store.json").toPath(), ("{\"users\":{},\"policy\":{\"pageUrl\":\"p.html\"},"
                + "\"configs\":" + configs + "}").getBytes(StandardCharsets.UTF_8));
        backend = new BackendServer(0, folder.getRoot());
        backend.start();
        AppSettings.enabled = true;
        AppSettings.backendUrl = backend.url();
    }

    private void failingBackend() throws Exception {
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            requests.incrementAndGet();
            // Replies 500 with no body to every path.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        AppSettings.enabled = true;
        AppSettings.backendUrl = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
    }

    /** Runs the launcher until it opens the next screen, which must be MainActivity. */
    private LauncherActivity launch() throws InterruptedException {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = null;
        // Up to 500 rounds of a 10 ms sleep and 100 ms of looper time before giving up.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(10);
            Screens.idleFor(100);
            next = Screens.nextStarted();
        }
        // If nothing opened, next is still null, and reading its component fails the test.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void appliesAppConfigByPackageNameThenOpensMain() throws Exception {
        AdActivity.lastOpenTime = 1;
        AdActivity.lastCloseTime = 1;
        // A user saved in the "user" preferences must be loaded into UserManager by the time
        // MainActivity opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("user", "{\"username\":\"reader1\"}").commit();
        backend("{\"com.melrivel.putonghua\":{\"status\":\"1\",\"adMode\":\"2\",\"huawei\":\"1.2.2\",\"zol\":\"1\"}}");
        launch();
        // Both ad timestamps start at 1, and the launch must reset them to 0.
        assertEquals(0, AdActivity.lastOpenTime + AdActivity.lastCloseTime);
        assertEquals("reader1", UserManager.getInstance().getCurrentUser().getUsername());
        assertEquals(2, AdConfig.adMode);
        // The launch replaces the 5000 ms default timeout with 30000 ms under this config.
        assertEquals(30000L, AdActivity.timeout);
        // 1.2.2 is in review on the channel, and zol limits the splash to unverified versions.
        assertFalse(AdConfig.splashEnabled);
        // This build has no ad code id.
        assertTrue(AdConfig.adDisabled);
    }

    @Test
    public void withoutLoadedConfigAsksNothing() throws Exception {
        // With configLoaded false, the launcher must not contact the backend at all.
        AdConfig.configLoaded = false;
        failingBackend();
        launch();
        assertEquals(0, requests.get());
    }

    @Test
    public void failedRequestIsRetriedThreeRequestsInAll() throws Exception {
        failingBackend();
        launch();
        // One request plus two retries, all failing. The timeout keeps the default 5000 ms.
        assertEquals(3, requests.get());
        assertEquals(5000L, AdActivity.timeout);
    }

    @Test
    public void statusZeroWithThisVersionOnTheChannelDisablesAds() throws Exception {
        ad("ad", "887000001");
        backend("{\"ad\":{\"status\":\"0\",\"huawei\":\"1.2.2\",\"adMode\":\"1\"}}");
        launch();
        assertTrue(AdConfig.adDisabled);
        // adMode ends as 0, not the config's "1", and the timeout becomes 120000 ms.
        assertEquals(0, AdConfig.adMode);
        assertEquals(120000L, AdActivity.timeout);
    }

    @Test
    public void modeThreeOrCloseAdDisableAdsAndOtherModesKeepServerDefault() throws Exception {
        backend("{\"m3\":{\"status\":\"1\",\"adMode\":\"3\"},"
                + "\"m4\":{\"status\":\"1\",\"adMode\":\"9\",\"vacationNormal\":4,\"closeAd\":1}}");
        ad("m3", "887000001");
        launch();
        assertTrue(AdConfig.adDisabled);
        assertEquals(3, AdConfig.adMode);
        assertEquals(5000L, AdActivity.timeout);
        assertTrue(AdConfig.splashEnabled);

        // The first launch turned ads off, so they are turned back on to test the second config by
        // itself.
        AdConfig.adDisabled = false;
        // The channel version is set to 1.2.2 before the second launch, and that launch turns the
        // splash off.
        AdConfig.setHuaweiChannel("1.2.2");
        ad("m4", "887000001");
        launch();
        assertTrue(AdConfig.adDisabled);
        assertEquals(4, AdConfig.adMode);
        assertEquals(5000L, AdActivity.timeout);
        assertFalse(AdConfig.splashEnabled);
    }

    @Test
    public void replyWithoutConfigClearsDisableAndSplashWithoutAdOpensMain() throws Exception {
        // Ads start disabled, and a reply with no config for the status key must turn them back
        // on.
        AdConfig.adDisabled = true;
        ad("missing", "887000001");
        backend("{}");
        LauncherActivity activity = launch();
        assertFalse(AdConfig.adDisabled);
        // With no ad to show, the splash container stays hidden and MainActivity still opens.
        assertEquals(View.GONE, activity.findViewById(R.id.fl_ad_launcher).getVisibility());
    }
}
