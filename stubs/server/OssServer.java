/*
 * Maps each GET to a listing of the folder's files, walked recursively and sorted by key, or to
 * one file streamed from the requested offset; the exchange is closed after every request.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the object storage (OSS) that OssManager reaches: one bucket whose objects are the
 * files under a local folder, the key being the file's path below it. Answers the SDK's
 * ListObjects (GET /bucket/?prefix=&marker=&max-keys=) and GET of an object, which is what the
 * URLs of presignConstrainedObjectURL fetch. Signatures are not checked. The SDK puts the bucket
 * in the path when the endpoint is an IP address, so point it at http://127.0.0.1:PORT.
 *
 * Run: java -cp target/classes server.OssServer BUCKET FOLDER [PORT]
 */
public class OssServer {
    private final String bucket;
    private final File root;
    private HttpServer server;

    public OssServer(String bucket, File root) {
        this.bucket = bucket;
        this.root = root;
    }

    /** Listens on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String prefix = "/" + bucket + "/";
            // Any method but GET gets 404 NoSuchBucket here, whereas the real OSS also takes PUT,
            // DELETE, HEAD and other calls on a bucket.
            if (!exchange.getRequestMethod().equals("GET") || !(path + "/").startsWith(prefix)) {
                sendError(exchange, 404, "NoSuchBucket", "The specified bucket does not exist.");
            } else if (path.length() <= prefix.length()) {
                listObjects(exchange);
            } else {
                getObject(exchange, path.substring(prefix.length()));
            }
        } finally {
            exchange.close();
        }
    }

    private void listObjects(HttpExchange exchange) throws IOException {
        Map<String, String> query = Exchanges.form(exchange.getRequestURI().getRawQuery());
        String prefix = query.getOrDefault("prefix", "");
        String marker = query.getOrDefault("marker", "");
        // No upper bound is applied here; the real OSS accepts max-keys only up to 1000.
        int maxKeys = Integer.parseInt(query.getOrDefault("max-keys", "100"));

        List<String> keys = new ArrayList<>();
        collectKeys(root, "", keys);
        Collections.sort(keys);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));

        StringBuilder contents = new StringBuilder();
        int count = 0;
        String last = "";
        boolean truncated = false;
        for (String key : keys) {
            if (!key.startsWith(prefix) || key.compareTo(marker) <= 0) continue;
            if (count == maxKeys) {
                truncated = true;
                break;
            }
            File file = new File(root, key);
            contents.append("<Contents><Key>").append(xml(key)).append("</Key>")
                    .append("<LastModified>").append(iso.format(new Date(file.lastModified()))).append("</LastModified>")
                    .append("<ETag>\"").append(Long.toHexString(file.length() ^ file.lastModified()).toUpperCase(Locale.US)).append("\"</ETag>")
                    .append("<Type>Normal</Type><Size>").append(file.length()).append("</Size>")
                    .append("<StorageClass>Standard</StorageClass></Contents>");
            last = key;
            count++;
        }
        // Any delimiter in the query is ignored: keys are listed flat with an empty Delimiter and
        // no CommonPrefixes, unlike OSS, which groups keys sharing a prefix up to the delimiter.
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListBucketResult>"
                + "<Name>" + xml(bucket) + "</Name><Prefix>" + xml(prefix) + "</Prefix>"
                + "<Marker>" + xml(marker) + "</Marker><MaxKeys>" + maxKeys + "</MaxKeys>"
                + "<Delimiter></Delimiter><IsTruncated>" + truncated + "</IsTruncated>"
                + (truncated ? "<NextMarker>" + xml(last) + "</NextMarker>" : "")
                + contents + "</ListBucketResult>";
        sendXml(exchange, 200, body);
    }

    private void collectKeys(File dir, String keyPrefix, List<String> keys) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                collectKeys(file, keyPrefix + file.getName() + "/", keys);
            } else {
                keys.add(keyPrefix + file.getName());
            }
        }
    }

    /** Sends the file, or the one byte range a "Range: bytes=a-b" header asks for. */
    private void getObject(HttpExchange exchange, String key) throws IOException {
        File file = new File(root, key);
        if (key.contains("..") || !file.isFile()) {
            sendError(exchange, 404, "NoSuchKey", "The specified key does not exist.");
            return;
        }
        long length = file.length();
        long start = 0;
        long end = length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                start = Math.max(0, length - Long.parseLong(m.group(2)));
            } else {
                start = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) end = Math.min(end, Long.parseLong(m.group(2)));
            }
            if (start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        long count = end - start + 1;
        exchange.sendResponseHeaders(status, count == 0 ? -1 : count);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[8192];
            while (count > 0) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, count));
                if (n < 0) break;
                out.write(buffer, 0, n);
                count -= n;
            }
        }
    }

    private void sendError(HttpExchange exchange, int status, String code, String message) throws IOException {
        sendXml(exchange, status, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code
                + "</Code><Message>" + message + "</Message><BucketName>" + xml(bucket) + "</BucketName></Error>");
    }

    private void sendXml(HttpExchange exchange, int status, String body) throws IOException {
        Exchanges.send(exchange, status, "application/xml", body.getBytes(StandardCharsets.UTF_8));
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: OssServer BUCKET FOLDER [PORT]");
            System.exit(2);
        }
        OssServer server = new OssServer(args[0], new File(args[1]));
        int port = server.start(args.length > 2 ? Integer.parseInt(args[2]) : 0);
        System.out.println("OSS stand-in for bucket " + args[0] + " on http://127.0.0.1:" + port);
    }
}
