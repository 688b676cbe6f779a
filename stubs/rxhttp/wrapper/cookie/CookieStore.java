/*
 * Keys cookies by name, domain and path, so a response cookie replaces its stored match, or
 * deletes it when already expired; each save rewrites the file, and each load keeps unexpired
 * cookies that match the URL.
 */
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Stand-in for RxHttp's cookie store (not served): an OkHttp CookieJar that keeps the cookies in
 * a file, one "origin TAB cookie" a line.
 */
public class CookieStore implements CookieJar {

    private final File file;
    private final Map<String, String[]> lines = new LinkedHashMap<>();

    public CookieStore(File file) {
        this.file = file;
        try {
            if (file.exists()) {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    String[] parts = line.split("\t", 2);
                    Cookie cookie = parts.length == 2 ? Cookie.parse(HttpUrl.get(parts[0]), parts[1]) : null;
                    if (cookie != null) lines.put(key(cookie), parts);
                }
            }
        } catch (IOException | IllegalArgumentException ignored) {
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        String origin = url.scheme() + "://" + url.host() + "/";
        for (Cookie cookie : cookies) {
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                lines.remove(key(cookie));
            } else {
                lines.put(key(cookie), new String[]{origin, cookie.toString()});
            }
        }
        List<String> out = new ArrayList<>();
        for (String[] line : lines.values()) out.add(line[0] + "\t" + line[1]);
        try {
            file.getAbsoluteFile().getParentFile().mkdirs();
            Files.write(file.toPath(), out, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (String[] line : lines.values()) {
            Cookie cookie = Cookie.parse(HttpUrl.get(line[0]), line[1]);
            if (cookie != null && cookie.expiresAt() >= System.currentTimeMillis() && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "|" + cookie.domain() + "|" + cookie.path();
    }
}
