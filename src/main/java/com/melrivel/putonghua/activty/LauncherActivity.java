/*
 * Splash screen that first loads a remote JSON config into AppConfig and then, after a one-second
 * delay, requests a full-screen splash ad. It moves on to MainActivity when the ad errors, times
 * out, is skipped or runs out its time. Control runs from init to fetchConfig, then to parseConfig
 * or onConfigError (which refetches a limited number of times), then scheduleSplash, loadSplashAd
 * and finally goMain. handler holds the pending ad start and is cleared in onDestroy. finish is
 * overridden so that leaving this screen plays no transition.
 */
package com.melrivel.putonghua.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.melrivel.putonghua.activity.MainActivity;
import com.melrivel.putonghua.R;
import com.melrivel.putonghua.ad.AdManager;
import com.melrivel.putonghua.ad.AppConfig;
import com.melrivel.putonghua.base.BaseActivity;
import com.rxjava.rxlife.RxLife;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import rxhttp.wrapper.param.RxHttp;

public class LauncherActivity extends BaseActivity {

    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    private TTAdNative adNative;

    /**
     * Counts config fetch failures, starting from 1. See onConfigError for how it limits
     * refetches.
     */
    private int retryCount = 1;

    /**
     * Created on the thread that builds the activity, so the delayed splash start runs on that
     * thread.
     */
    private final Handler handler = new Handler();

    /**
     * Finishing right after starting MainActivity takes the launcher off the back stack.
     */
    private void goMain() {
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    /**
     * The response is read as a raw String and parsed by hand in parseConfig.
     */
    private void fetchConfig() {
        RxHttp.get("https://config.example/adConfig.json?OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=36001611404859&Signature=YOUR_SIGNATURE")
                .asClass(String.class).to(RxLife.toMain(this))
                .subscribe(
                        config -> parseConfig(config),
                        throwable -> onConfigError(throwable));
    }

    /**
     * Scans the "data" array for the first entry whose "key" matches AppConfig.getKey ignoring
     * case and that also has a field named by the channel string resource. If that field equals
     * "1.0.2", the AppConfig flag is set and the counts are fixed at 5 and 10. Otherwise any
     * videoCount or dialogCount in the entry overrides the current value. Any parse exception is
     * printed and swallowed. The finally block schedules the splash on every path, including the
     * early return, so a bad config does not stop startup.
     */
    private void parseConfig(String config) throws Throwable {
        try {
            Gson gson = new Gson();
            JsonObject json = gson.fromJson(config, JsonObject.class);
            for (JsonElement element : json.getAsJsonArray("data")) {
                JsonObject pair = element.getAsJsonObject();
                if (pair.has("key") && pair.has(getString(R.string.channel))) {
                    if (AppConfig.getKey(context).equalsIgnoreCase(pair.get("key").getAsString())) {
                        AppConfig.isReview = "1.0.2".equals(pair.get(getString(R.string.channel)).getAsString());
                        if (AppConfig.isReview) {
                            AppConfig.videoCount = 5;
                            AppConfig.dialogCount = 10;
                            return;
                        }
                        if (pair.has("videoCount")) {
                            AppConfig.videoCount = pair.get("videoCount").getAsInt();
                        }
                        if (pair.has("dialogCount")) {
                            AppConfig.dialogCount = pair.get("dialogCount").getAsInt();
                        }
                        // Stops at the first entry whose key matches, so later entries with the
                        // same key are ignored.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            scheduleSplash();
        }
    }

    /**
     * Worked trace: the first three failures see retryCount 1, 2 and 3 and refetch. The fourth
     * sees 4, which is above 3, and goes to the splash. That makes at most four fetches.
     */
    private void onConfigError(Throwable throwable) throws Throwable {
        if (retryCount > 3) {
            scheduleSplash();
        } else {
            fetchConfig();
        }
        // The increment comes after the check, so each comparison sees the count from before this
        // failure.
        retryCount++;
    }

    private void loadSplashDelayed() {
        loadSplashAd();
    }

    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 3000;

    /**
     * Each call gets a fresh ad object from AdManager and asks for a 1080×1920 image. If no ad
     * arrives within AD_TIME_OUT ms, the listener's onTimeout sends the user on to MainActivity.
     */
    private void loadSplashAd() {
        //创建TTAdNative对象
        adNative = AdManager.getInstance().createAdNative(this);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.getSplashCodeId(this))
                .setImageAcceptedSize(1080, 1920)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // String.valueOf turns a null message into the text "null" before it is logged.
                Log.d("LauncherActivity", String.valueOf(message));
                goMain();
            }

            @Override
            public void onTimeout() {
                goMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("LauncherActivity", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The ad view is shown only if it exists, the activity is not finishing and the
                // container is bound. Otherwise the app goes straight on to MainActivity.
                if (view != null && !LauncherActivity.this.isFinishing() && mSplashContainer != null) {
                    // Clearing the container first means a repeated load never stacks two splash
                    // views.
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                } else {
                    goMain();
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("LauncherActivity", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("LauncherActivity", "onAdShow");
                    }

                    // Skipping the ad and letting its time run out both lead to MainActivity. A
                    // click only logs.
                    @Override
                    public void onAdSkip() {
                        Log.d("LauncherActivity", "onAdSkip");
                        goMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("LauncherActivity", "onAdTimeOver");
                        goMain();
                    }
                });
                // A download listener is attached only when the interaction type is 4. Its
                // callbacks take no action apart from setting hasShow on the first active
                // download.
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * Waits 1000 ms before loading the ad. onDestroy removes this pending post if the screen goes
     * away first.
     */
    private void scheduleSplash() {
        handler.postDelayed(() -> loadSplashDelayed(), 1000L);
    }

    @Override
    protected void init() {
        // AdManager is initialised before anything can request an ad.
        AdManager.init(this);

        // When the launcher is brought to the front of a task that already exists, it closes at
        // once instead of running the config and ad flow again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            fetchConfig();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void finish() {
        // Suppressing the transition here covers every exit, including the one from goMain.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before the content view is added, so both window
        // settings come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Detaches the splash view and drops a pending splash when the screen is destroyed.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
