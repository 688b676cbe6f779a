/*
 * Startup screen that fetches remote settings, stores ad behaviour in static fields on AdConfig
 * and AdActivity, initialises the ad SDK, then shows a splash ad or opens MainActivity. init picks
 * one path: skip the network when config is not yet loaded, or query one of two config keys with
 * loadAppConfig or loadAdConfig. Both loaders end in gotoNext, which schedules initAdSdk on the
 * main handler after 500 ms. Its callback chooses between showSplashAd and startMainActivity.
 * Splash close, load failure and render failure all lead to startMainActivity, and retryCount is
 * shared by both loaders.
 */
package com.melrivel.putonghua.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.melrivel.putonghua.R;
import com.melrivel.putonghua.common.AppSettings;
import com.melrivel.putonghua.util.UserManager;
import com.melrivel.putonghua.ad.AdActivity;
import com.melrivel.putonghua.ad.AdConfig;
import com.melrivel.putonghua.ad.AdNoticeState;
import com.melrivel.putonghua.ad.ScreenUtil;
import com.melrivel.putonghua.base.BaseActivity;
import com.melrivel.putonghua.loginAndVip.model.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

public class LauncherActivity extends BaseActivity {
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.fl_ad_launcher)
    FrameLayout mSplashContainer;

    /**
     * Counts requests, not failures. Starting at 1, the first two errors raise it to 2 and 3 and
     * retry, and the third sees 3 > 2 and moves on, so at most three requests are made. Both
     * loaders share it and nothing resets it.
     */
    private int retryCount = 1;

    /**
     * Bound to the main looper so the delayed SDK init runs on the UI thread; onDestroy clears its
     * pending callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Finishing here keeps the launcher out of the back stack; the overridden finish also
     * suppresses the transition animation.
     */
    private void startMainActivity() {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void loadAdConfig() {
        // Form POST whose key comes from AdConfig.getAdStatus(), unlike loadAppConfig, which uses
        // a fixed key.
        RxHttp param = RxHttp.postForm("api/queryConfigByKey");
        param.add("key", AdConfig.getAdStatus());
        // RxLife.toMain delivers onNext and onError on the main thread, tied to this activity's
        // lifecycle.
        param.asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel model) {
                        // On a non-200 code or a null map only adDisabled is set, from closeAd;
                        // adMode, the timeout and splashEnabled keep their earlier values.
                        if (model.getCode() == 200) {
                            Map<String, String> config = model.getObj();
                            if (config != null) {
                                String status = config.get("status");
                                // Can only turn ads off, never back on. It needs status "0" and
                                // the config entry keyed by this build's channel string to equal
                                // "1.2.2", ignoring case.
                                if ("0".equals(status) && "1.2.2".equalsIgnoreCase(config.get(getString(R.string.channel)))) {
                                    AdConfig.adDisabled = true;
                                }
                                // Starts from the model's vacationNormal value. An adMode string
                                // of "1" to "5" overrides it, while a missing or other value
                                // leaves it as is.
                                AdConfig.adMode = model.getVacationNormal();
                                String adMode = config.get("adMode");
                                if ("1".equals(adMode)) {
                                    AdConfig.adMode = 1;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.adMode = 2;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.adMode = 3;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.adMode = 4;
                                } else if ("5".equals(adMode)) {
                                    AdConfig.adMode = 5;
                                }
                                // Checked before the status override below, so status "0" with
                                // adMode "3" still disables ads even though adMode is then reset
                                // to 0.
                                if (model.getCloseAd() == 1 || AdConfig.adMode == 3) {
                                    AdConfig.adDisabled = true;
                                }
                                // Status "0" forces mode 0 and a 120 s timeout. Otherwise modes 0,
                                // 1 and 2 map to 120, 60 and 30 s, and modes 3 to 5 leave
                                // AdActivity.timeout unchanged.
                                if ("0".equals(status)) {
                                    AdActivity.timeout = 120 * 1000L;
                                    AdConfig.adMode = 0;
                                } else {
                                    if (AdConfig.adMode == 0) {
                                        AdActivity.timeout = 120 * 1000L;
                                    } else if (AdConfig.adMode == 1) {
                                        AdActivity.timeout = 60 * 1000L;
                                    } else if (AdConfig.adMode == 2) {
                                        AdActivity.timeout = 30 * 1000L;
                                    }
                                }
                                // Runs after the override, so with status "0" the mode is 0 and
                                // only a non-empty zol entry makes splashEnabled depend on
                                // isVerified. For example, mode 4 with status "1" shows the splash
                                // only when isVerified() is false.
                                if (!TextUtils.isEmpty(config.get("zol")) || AdConfig.adMode == 4) {
                                    AdConfig.splashEnabled = !AdConfig.isVerified();
                                } else {
                                    AdConfig.splashEnabled = true;
                                }
                            } else {
                                AdConfig.adDisabled = model.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisabled = model.getCloseAd() == 1;
                        }
                        // Reached for every response that arrives, whatever its code, so a server
                        // error still moves startup on.
                        gotoNext();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryCount > 2) {
                            gotoNext();
                        } else {
                            retryCount++;
                            loadAdConfig();
                        }
                    }

                    // Left empty because onNext already advances startup.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void finish() {
        super.finish();
        // Zero enter and exit animations make the switch to MainActivity, or the early exit in
        // init, appear instant.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void init() {
        // When the launcher intent only brings an existing task forward, startup has already run,
        // so the activity closes without redoing initialisation.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        initUmengAnalytics();
        // Zeroes the open and close timestamps that AdActivity keeps, so each cold start begins
        // with no recorded ad times.
        AdActivity.lastOpenTime = 0;
        AdActivity.lastCloseTime = 0;
        if (AppSettings.enabled) AppSettings.apply();
        UserManager.getInstance().init();
        // Without loaded config no request is made. scheduleInit(false) still initialises the SDK,
        // but handleInitResult will then skip the splash.
        if (!AdConfig.configLoaded) {
            scheduleInit(false);
        } else if ("1".equals(AdConfig.getAdStatus()) || TextUtils.isEmpty(AdConfig.getAdCodeId())) {
            loadAppConfig();
        } else {
            loadAdConfig();
        }
    }

    private void initUmengAnalytics() {
        // Umeng init takes the channel from the string resource; page views are then collected
        // automatically.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * SDK callbacks move to the UI thread with runOnUiThread before starting activities or
     * touching views.
     */
    private void initAdSdk(boolean splash) {
        Log.i("广告TAG", "开始初始化");
        AdNoticeState.init(new TTAdSdk.Callback() {
            @Override
            public void fail(int code, String message) {
                Log.i("广告TAG", "初始化失败");
                // Init failure marks ads disabled so later screens skip them, then goes straight
                // to MainActivity.
                AdConfig.adDisabled = true;
                runOnUiThread(() -> startMain());
            }

            @Override
            public void success() {
                Log.i("广告TAG", "初始化成功");
                runOnUiThread(() -> handleInitResult(splash));
            }

            private void startMain() {
                startMainActivity();
            }

            private void handleInitResult(boolean splash) {
                // A splash needs all three: splashEnabled from config, a splash request from
                // scheduleInit, and ads not disabled.
                if (AdConfig.splashEnabled && splash && !AdConfig.adDisabled) {
                    showSplashAd();
                } else {
                    startMainActivity();
                }
            }
        });
    }

    private void showSplashAd() {
        if (!AdNoticeState.isReady()) {
            return;
        }
        int width = ScreenUtil.getScreenWidth(this);
        int height = ScreenUtil.getScreenHeight(this);
        // Express size is in dp: a 1080 px wide screen at density 3.0 gives 360.
        float expressWidth = width / ScreenUtil.getDensity(this);
        float expressHeight = ScreenUtil.getExpressHeight(this, height);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getAdCodeId())
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(width, height)
                .build();//设置广告参数
        //创建广告请求参数AdSlot,具体参数含义参考文档
        TTAdManager adManager = AdNoticeState.getAdManager();
        TTAdNative adNativeLoader = adManager.createAdNative(this);
        // The final argument is the load timeout in milliseconds.
        adNativeLoader.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                if (ad == null) {
                    return;
                }
                // The container is made visible only once a rendered ad exists, then the SDK
                // attaches its view to it.
                mSplashContainer.setVisibility(View.VISIBLE);
                //获取SplashView
                ad.showSplashView(mSplashContainer);

                //设置SplashView的交互监听器
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        startMainActivity();
                    }
                });
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                startMainActivity();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                startMainActivity();
            }

            // Left empty: display happens on render success, which follows a successful load.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {

            }
        }, 3000);
    }

    /**
     * Same flow as loadAdConfig, but with a fixed package-name key. It also stores the app name
     * and per-store channel values, has no channel-version check, and treats null data like a
     * non-200 code.
     */
    private void loadAppConfig() {
        RxHttp param = RxHttp.postForm("api/queryConfigByKey");
        param.add("key", "com.melrivel.putonghua");
        param.asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel model) {
                        if (model.getCode() == 200 && model.getObj() != null) {
                            Map<String, String> config = model.getObj();
                            AdConfig.setAppName(config.get("appName"));
                            AdConfig.setHuaweiChannel(config.get("huawei"));
                            AdConfig.setVivoChannel(config.get("vivo"));
                            AdConfig.setXiaomiChannel(config.get("xiaomi"));
                            AdConfig.setOppoChannel(config.get("oppo"));
                            AdConfig.adMode = model.getVacationNormal();
                            String adMode = config.get("adMode");
                            if ("1".equals(adMode)) {
                                AdConfig.adMode = 1;
                            } else if ("2".equals(adMode)) {
                                AdConfig.adMode = 2;
                            } else if ("3".equals(adMode)) {
                                AdConfig.adMode = 3;
                            } else if ("4".equals(adMode)) {
                                AdConfig.adMode = 4;
                            } else if ("5".equals(adMode)) {
                                AdConfig.adMode = 5;
                            }
                            if (model.getCloseAd() == 1 || AdConfig.adMode == 3) {
                                AdConfig.adDisabled = true;
                            }
                            // As in loadAdConfig, status "0" overrides adMode for the timeout,
                            // after the mode 3 check has already run.
                            if ("0".equals(config.get("status"))) {
                                AdActivity.timeout = 120 * 1000L;
                                AdConfig.adMode = 0;
                            } else {
                                if (AdConfig.adMode == 0) {
                                    AdActivity.timeout = 120 * 1000L;
                                } else if (AdConfig.adMode == 1) {
                                    AdActivity.timeout = 60 * 1000L;
                                } else if (AdConfig.adMode == 2) {
                                    AdActivity.timeout = 30 * 1000L;
                                }
                            }
                            if (!TextUtils.isEmpty(config.get("zol")) || AdConfig.adMode == 4) {
                                AdConfig.splashEnabled = !AdConfig.isVerified();
                            } else {
                                AdConfig.splashEnabled = true;
                            }
                        } else {
                            AdConfig.adDisabled = model.getCloseAd() == 1;
                        }
                        // Called on every response, success or not; errors retry through the
                        // shared retryCount.
                        gotoNext();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryCount > 2) {
                            gotoNext();
                        } else {
                            retryCount++;
                            loadAppConfig();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void gotoNext() {
        // Both loaders reach this with a splash request; only init's unloaded-config path passes
        // false.
        scheduleInit(true);
    }

    private void scheduleInit(boolean splash) {
        // No code id means no ad unit to load, so ads are disabled before the SDK init decides.
        if (TextUtils.isEmpty(AdConfig.getAdCodeId())) {
            AdConfig.adDisabled = true;
        }
        // Posting through handler rather than calling directly lets onDestroy cancel the init if
        // the activity is destroyed first.
        handler.postDelayed(() -> initAdSdk(splash), 500);
    }

    @Override
    protected void onDestroy() {
        // Removes the splash view so the ad does not stay attached to a destroyed activity, and
        // drops an SDK init still pending.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
