/*
 * Sets up RxHttp once for the app with a single OkHttp client. The client has a persistent cookie
 * store, 10-second timeouts and an interceptor that can send requests for listed hosts to another
 * base URL. A response cache is also set and is read when the network request fails.
 */
package com.melrivel.putonghua.pinyin;

import android.app.Application;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.param.RxHttp;

/**
 * RxHttp 初始化
 */
public class RxHttpConfig {

    /**
     * Outside services named by fixed hosts (HttpTestActivity's two and the older launcher's config
     * file). A run or test sends them to outsideUrl (-Doutside.url) instead; empty keeps the hosts.
     */
    private static final List<String> OUTSIDE_HOSTS = Arrays.asList("rapi.qingting.fm", "lover.leholady.com", "config.example");
    public static String outsideUrl = System.getProperty("outside.url", "");

    public static void init(Application application) {
        File cookieCacheFile = new File(application.getExternalCacheDir(), "RxHttpCookie");

        RxHttp.init(new OkHttpClient.Builder()
                .cookieJar(new rxhttp.wrapper.cookie.CookieStore(cookieCacheFile))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(route(chain.request())))
                .build());

        RxHttp.setDebug(true, true);

        // 缓存目录与请求失败时读取缓存的模式
        File httpCacheDirectory = new File(application.getExternalCacheDir(), "RxHttpCache");
        RxHttpPlugins.setCache(httpCacheDirectory, 100000,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);

        // Leaving the time parameter out of the cache key lets requests that differ only in that
        // value share one cache entry.
        String timeStampKey = "time";
        RxHttpPlugins.setExcludeCacheKeys(timeStampKey);
    }

    private static Request route(Request request) {
        if (outsideUrl.isEmpty() || !OUTSIDE_HOSTS.contains(request.url().host())) {
            return request;
        }
        // HttpUrl.get throws IllegalArgumentException if outsideUrl is not a valid http or https
        // URL.
        HttpUrl to = HttpUrl.get(outsideUrl);
        return request.newBuilder().url(request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build()).build();
    }

}
