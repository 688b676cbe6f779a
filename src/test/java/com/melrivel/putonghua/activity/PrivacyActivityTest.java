/*
 * Checks which page the privacy screen loads for each "type" extra. Type 0 loads the policy from
 * the Backend rule's server and falls back to the bundled asset when that server is stopped. Types
 * 1 and 2 load bundled pages and, once a page finishes, run a script in it. open waits until the
 * web view has a loaded URL, because the choice is made off the main thread.
 */
package com.melrivel.putonghua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.melrivel.putonghua.R;
import com.melrivel.putonghua.ad.AdConfig;
import com.melrivel.putonghua.loginAndVip.ui.Backend;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    /**
     * The rule runs a local server whose url() is the base the screen is expected to load from.
     */
    @Rule
    public Backend backend = new Backend();
    private PrivacyActivity activity;

    private ShadowWebView open(int type) throws InterruptedException {
        activity = Robolectric.buildActivity(PrivacyActivity.class, new Intent().putExtra("type", type)).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
        Screens.await(() -> web.getLastLoadedUrl() != null);
        return web;
    }

    private String title() {
        return ((QMUITopBarLayout) activity.findViewById(R.id.topBar)).getTopBar().getTitleView().getText().toString();
    }

    /**
     * adDisabled is static and the last test sets it, so it is reset after each test to keep later
     * tests from seeing true.
     */
    @After
    public void adsBack() {
        AdConfig.adDisabled = false;
    }

    @Test
    public void privacyPolicyIsTheBackendsPage() throws Exception {
        assertEquals(backend.server.url() + "m/privacy_policy.html", open(0).getLastLoadedUrl());
        assertEquals("隐私政策", title());
        // The latest dialog the screen showed is no longer showing once the page has been chosen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backendFailureShowsTheBundledPolicy() throws Exception {
        // With the server stopped the request fails, and the screen must load the bundled copy
        // instead.
        backend.server.stop();
        assertEquals("file:///android_asset/privacy_policy.html", open(0).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bundledPagesGetTheNoticeAndTheVipText() throws Exception {
        ShadowWebView web = open(1);
        assertEquals("file:///android_asset/user_agreement.html", web.getLastLoadedUrl());
        assertEquals("用户协议", title());
        // The shadow web view does not load pages, so onPageFinished is called by hand to make the
        // screen run its script.
        web.getWebViewClient().onPageFinished(activity.findViewById(R.id.webView), web.getLastLoadedUrl());
        // Only the first 10 characters are compared, exactly "setNotice(", so the argument is left
        // free.
        assertEquals("setNotice(", web.getLastEvaluatedJavascript().substring(0, 10));

        // The expected VIP text below is for adDisabled set to true; the argument passed to
        // setVipContent depends on that flag.
        AdConfig.adDisabled = true;
        web = open(2);
        assertEquals("file:///android_asset/vip.html", web.getLastLoadedUrl());
        assertEquals("购买须知", title());
        web.getWebViewClient().onPageFinished(activity.findViewById(R.id.webView), web.getLastLoadedUrl());
        assertEquals("setVipContent('普通话练习、拼音学习、视频课程、无广告打扰')", web.getLastEvaluatedJavascript());
    }
}
