/*
 * Creates one temp directory per run on first use and starts an OssServer over it on a free port
 * (start(0)), pointing OssManager.endpoint at that server. put writes a file under that directory,
 * creating parent folders, whose content is its own key.
 */
package com.melrivel.putonghua.util.oss;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.OssServer;

/** The run's one object storage stand-in: OssManager keeps the endpoint it was first made with. */
public final class Bucket {
    private static File dir;

    public static synchronized File dir() throws IOException {
        if (dir == null) {
            dir = Files.createTempDirectory("oss").toFile();
            OssManager.endpoint = "http://127.0.0.1:" + new OssServer("xiumao1314", dir).start(0);
        }
        return dir;
    }

    public static void put(String key) throws IOException {
        File file = new File(dir(), key);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), key.getBytes(StandardCharsets.UTF_8));
    }
}
