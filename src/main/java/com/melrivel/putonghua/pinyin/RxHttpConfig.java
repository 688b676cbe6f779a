package com.melrivel.putonghua.pinyin;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.param.RxHttp;

/**
 * RxHttp 初始化
 */
public class RxHttpConfig {

    static {
        new OkHttpClient.Builder().build();
    }

    /**
     * Configures the client globally. It must run before any request, and cookies and cache live
     * under the external cache dir.
     */
    public static void init(Application application) {
        File cookieCacheFile = new File(application.getExternalCacheDir(), "RxHttpCookie");

        // Connect, read and write timeouts are each 10 seconds. Cookies persist in the
        // RxHttpCookie file.
        RxHttp.p(new OkHttpClient.Builder()
                .cookieJar(new rxhttp.wrapper.cookie.CookieStore(cookieCacheFile))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build());

        RxHttp.s(true, true);

        // 缓存目录与请求失败时读取缓存的模式
        File httpCacheDirectory = new File(application.getExternalCacheDir(), "RxHttpCache");
        // With this mode the network is tried first, and the cache is read only when the request
        // fails. The size limit is 100000.
        RxHttpPlugins.h(httpCacheDirectory, 100000,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);

        String timeStampKey = "time";
        RxHttpPlugins.j(timeStampKey);
    }

}
