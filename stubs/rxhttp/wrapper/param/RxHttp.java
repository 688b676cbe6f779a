package rxhttp.wrapper.param;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.parse.SimpleParser;

/**
 * Stand-in for RxHttp (not served): builds a GET, form POST or body POST, runs it on OkHttp on
 * the io scheduler and parses the reply with Gson into an RxJava 3 Observable. Paths without a
 * scheme resolve against baseUrl, the app's backend (-Dbackend.url, or set by tests).
 */
public class RxHttp {

    public static String baseUrl = System.getProperty("backend.url", "https://backend.example/");

    private static OkHttpClient client;
    private static boolean debug;

    private final String method;
    private final String url;
    private final List<String[]> params = new ArrayList<>();
    private RequestBody body;

    private RxHttp(String method, String url) {
        this.method = method;
        this.url = url.startsWith("http://") || url.startsWith("https://") ? url : baseUrl + url;
    }

    /** Sets the client all requests go through. */
    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /** Logs each request and its reply when debug is on. */
    public static void setDebug(boolean debug, boolean segmentPrint) {
        RxHttp.debug = debug;
    }

    /** GET; params go in the query. */
    public static RxHttp get(String url) {
        return new RxHttp("GET", url);
    }

    /** Form POST; params go in the body. */
    public static RxHttp postForm(String url) {
        return new RxHttp("POST", url);
    }

    /** POST of the body given with setBody(RequestBody). */
    public static RxHttp postBody(String url) {
        return new RxHttp("POST", url);
    }

    public RxHttp add(String key, Object value) {
        params.add(new String[]{key, String.valueOf(value)});
        return this;
    }

    public RxHttp setBody(RequestBody body) {
        this.body = body;
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return asParser(new SimpleParser<T>(type));
    }

    public <T> Observable<T> asParser(SimpleParser<T> parser) {
        return Observable.fromCallable(() -> parser.onParse(execute())).subscribeOn(Schedulers.io());
    }

    private String execute() throws IOException {
        Request request = buildRequest();
        String cacheKey = cacheKey();
        try (Response response = (client != null ? client : (client = new OkHttpClient())).newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            String text = response.body().string();
            if (debug) {
                Log.d("RxHttp", request.method() + " " + request.url() + " -> " + text);
            }
            RxHttpPlugins.putCache(cacheKey, text);
            return text;
        } catch (IOException e) {
            if (debug) {
                Log.d("RxHttp", request.method() + " " + request.url() + " failed: " + e);
            }
            String cached = RxHttpPlugins.readCache(cacheKey);
            if (cached == null) {
                throw e;
            }
            return cached;
        }
    }

    private Request buildRequest() {
        if ("GET".equals(method)) {
            HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
            for (String[] p : params) {
                builder.addQueryParameter(p[0], p[1]);
            }
            return new Request.Builder().url(builder.build()).get().build();
        }
        RequestBody requestBody = body;
        if (requestBody == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] p : params) {
                form.add(p[0], p[1]);
            }
            requestBody = form.build();
        }
        return new Request.Builder().url(url).post(requestBody).build();
    }

    private String cacheKey() {
        StringBuilder key = new StringBuilder(method).append(' ').append(url);
        for (String[] p : params) {
            if (!RxHttpPlugins.isExcluded(p[0])) {
                key.append('&').append(p[0]).append('=').append(p[1]);
            }
        }
        return key.toString();
    }
}
