/*
 * Answers three routes from one JSON store that is read from store.json once, when the server is
 * built, so later edits to the file show only after a restart and no request writes to it. Channel
 * lists are paged by page and pagesize, and dialogs by offset and limit, both through the same
 * slicing helper. An unknown category or path gets 404 with an empty object, while an unknown cmd
 * or talk still gets 200 with code 1.
 */
package outside;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import server.Exchanges;

/**
 * Stand-in for the outside services the older screens call (they can't be had): the radio
 * catalogue's GET categories/ID/channels (paged by page and pagesize), the dialog service's POST
 * s/api (cmd=LoveTalk.getDialogList, by talkInfoId, offset and limit), and the older launcher's
 * config file adConfig.json. Its data lives in DATA_DIR/store.json; a new folder gets defaults.
 * Run: java -cp target/classes:GSON_JAR outside.OutsideServer PORT DATA_DIR
 */
public class OutsideServer {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final HttpServer server;
    private final JsonObject store;

    public OutsideServer(int port, File dataDir) throws IOException {
        File storeFile = new File(dataDir, "store.json");
        if (!storeFile.exists()) {
            dataDir.mkdirs();
            Files.write(storeFile.toPath(), GSON.toJson(defaults()).getBytes(StandardCharsets.UTF_8));
        }
        store = GSON.fromJson(new String(Files.readAllBytes(storeFile.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        OutsideServer outside = new OutsideServer(Integer.parseInt(args[0]), new File(args[1]));
        outside.start();
        System.out.println("Outside services at " + outside.url());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address the app points RxHttpConfig.outsideUrl at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static JsonObject defaults() {
        JsonObject data = new JsonObject();
        JsonObject categories = new JsonObject();
        JsonArray channels = new JsonArray();
        String[] titles = {"普通话水平测试", "经典诵读", "新闻播报", "儿童故事"};
        for (int i = 0; i < titles.length; i++) {
            JsonObject channel = new JsonObject();
            channel.addProperty("id", 4090 + i);
            channel.addProperty("title", titles[i]);
            channels.add(channel);
        }
        categories.add("409", channels);
        data.add("categories", categories);
        JsonObject talks = new JsonObject();
        JsonArray dialogs = new JsonArray();
        dialogs.add("你好，最近在练普通话吗？");
        dialogs.add("每天读一篇短文，进步很快。");
        talks.add("8", dialogs);
        data.add("talks", talks);
        JsonArray config = new JsonArray();
        JsonObject app = new JsonObject();
        app.addProperty("key", "com.melrivel.putonghua");
        app.addProperty("huawei", "1.0.1");
        app.addProperty("videoCount", 3);
        app.addProperty("dialogCount", 6);
        config.add(app);
        data.add("adConfig", config);
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = Exchanges.form(exchange.getRequestURI().getRawQuery());
        String[] parts = path.split("/");
        if (path.equals("/adConfig.json")) {
            JsonObject reply = new JsonObject();
            reply.add("data", store.get("adConfig"));
            send(exchange, 200, reply);
        } else if (parts.length == 4 && parts[1].equals("categories") && parts[3].equals("channels")
                && store.getAsJsonObject("categories").has(parts[2])) {
            JsonObject reply = new JsonObject();
            reply.add("Data", page(store.getAsJsonObject("categories").getAsJsonArray(parts[2]),
                    (number(query.get("page"), 1) - 1) * number(query.get("pagesize"), 10), number(query.get("pagesize"), 10)));
            send(exchange, 200, reply);
        } else if (path.equals("/s/api") && exchange.getRequestMethod().equals("POST")) {
            Map<String, String> body = Exchanges.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonObject reply = new JsonObject();
            JsonArray dialogs = store.getAsJsonObject("talks").getAsJsonArray(String.valueOf(body.get("talkInfoId")));
            if ("LoveTalk.getDialogList".equals(body.get("cmd")) && dialogs != null) {
                reply.addProperty("code", 0);
                reply.addProperty("msg", "ok");
                reply.add("data", page(dialogs, number(body.get("offset"), 0), number(body.get("limit"), 20)));
            } else {
                reply.addProperty("code", 1);
                reply.addProperty("msg", "unknown cmd or talk");
            }
            send(exchange, 200, reply);
        } else {
            send(exchange, 404, new JsonObject());
        }
    }

    private static JsonArray page(JsonArray all, int from, int size) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void send(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        Exchanges.send(exchange, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }
}
