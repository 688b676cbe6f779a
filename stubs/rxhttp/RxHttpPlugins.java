/*
 * Stores each reply in a file named by the MD5 hex of its key, then deletes files oldest-modified
 * first until the folder fits maxSize; nothing is stored until setCache gives a mode.
 */
package rxhttp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import rxhttp.wrapper.cahce.CacheMode;

/**
 * Stand-in for RxHttp's plugins (not served): the reply cache in a folder, capped in bytes, read
 * when a request fails; keys leave out the excluded params.
 */
public class RxHttpPlugins {

    private static File cacheDir;
    private static long maxSize;
    private static CacheMode cacheMode;
    private static final Set<String> excludedKeys = new HashSet<>();

    /** Sets the cache folder, its size limit and mode. */
    public static void setCache(File dir, long maxSize, CacheMode mode) {
        cacheDir = dir;
        RxHttpPlugins.maxSize = maxSize;
        cacheMode = mode;
    }

    /** Params left out of cache keys. */
    public static void setExcludeCacheKeys(String... keys) {
        excludedKeys.addAll(Arrays.asList(keys));
    }

    public static boolean isExcluded(String key) {
        return excludedKeys.contains(key);
    }

    public static synchronized void putCache(String key, String text) {
        if (cacheMode == null) return;
        try {
            cacheDir.mkdirs();
            Files.write(file(key).toPath(), text.getBytes(StandardCharsets.UTF_8));
            File[] files = cacheDir.listFiles();
            Arrays.sort(files, Comparator.comparingLong(File::lastModified));
            long total = 0;
            for (File f : files) total += f.length();
            for (int i = 0; total > maxSize && i < files.length; i++) {
                total -= files[i].length();
                files[i].delete();
            }
        } catch (IOException ignored) {
        }
    }

    public static synchronized String readCache(String key) {
        if (cacheMode != CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE) return null;
        try {
            File f = file(key);
            return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) name.append(String.format("%02x", b));
            return new File(cacheDir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
