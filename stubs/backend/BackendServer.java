/*
 * Every request goes through the synchronized handle, which serves files lying directly in m/ or
 * merges the query and form body into one map, body values overriding query ones, then dispatches
 * on the exact path; unknown paths get 404. The JSON store is held in memory and written back
 * whole on a new folder and after each registration or password change. Success replies carry code
 * 200. Failures use 1 for a taken username and 2 for every other failure, and user objects in
 * replies never include the password.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
 * Stand-in for the app's backend (its server can't be had): answers api/dologin, api/doRegister,
 * api/updatePsw, api/queryConfigByKey and api/getPolicyInfo with {code, msg, obj} and serves the
 * policy pages under m/. Users, config and the policy entry live in DATA_DIR/store.json, the
 * pages in DATA_DIR/m/; a new folder gets defaults.
 * Run: java -cp target/classes:GSON_JAR backend.BackendServer PORT DATA_DIR
 */
public class BackendServer {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final HttpServer server;
    private final File storeFile;
    private final File pagesDir;
    private final JsonObject store;

    public BackendServer(int port, File dataDir) throws IOException {
        storeFile = new File(dataDir, "store.json");
        pagesDir = new File(dataDir, "m");
        if (storeFile.exists()) {
            store = GSON.fromJson(new String(Files.readAllBytes(storeFile.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        } else {
            store = defaults();
            save();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(Integer.parseInt(args[0]), new File(args[1]));
        backend.start();
        System.out.println("Backend at " + backend.url());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base address the app points RxHttp.baseUrl at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private JsonObject defaults() throws IOException {
        JsonObject data = new JsonObject();
        data.add("users", new JsonObject());
        JsonObject configs = new JsonObject();
        JsonObject app = new JsonObject();
        app.addProperty("appName", "普通话练习");
        app.addProperty("status", "1");
        configs.add("com.melrivel.putonghua", app);
        data.add("configs", configs);
        JsonObject policy = new JsonObject();
        policy.addProperty("pageUrl", "privacy_policy.html");
        data.add("policy", policy);
        pagesDir.mkdirs();
        File page = new File(pagesDir, "privacy_policy.html");
        if (!page.exists()) {
            Files.write(page.toPath(), ("<html><head><meta charset=\"utf-8\"><script>\n"
                    + "function setCompany(s){document.getElementById('company').innerText=s}\n"
                    + "function textModify(s){document.getElementById('app').innerText=s}\n"
                    + "function setNotice(s){document.getElementById('notice').innerText=s}\n"
                    + "</script></head><body><h3>隐私政策</h3><p><span id=\"company\"></span>（以下简称“我们”）"
                    + "重视《<span id=\"app\"></span>》用户的隐私。</p><p id=\"notice\"></p></body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        }
        return data;
    }

    private void save() throws IOException {
        storeFile.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(storeFile.toPath(), GSON.toJson(store).getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/m/")) {
                File page = new File(pagesDir, path.substring(3));
                if (page.isFile() && page.getParentFile().equals(pagesDir)) {
                    Exchanges.send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(page.toPath()));
                } else {
                    Exchanges.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Map<String, String> params = Exchanges.form(exchange.getRequestURI().getRawQuery());
            params.putAll(Exchanges.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            JsonObject reply;
            switch (path) {
                case "/api/dologin":
                    reply = login(params);
                    break;
                case "/api/doRegister":
                    reply = register(params);
                    break;
                case "/api/updatePsw":
                    reply = updatePassword(params);
                    break;
                case "/api/queryConfigByKey":
                    reply = config(params.get("key"));
                    break;
                case "/api/getPolicyInfo":
                    reply = policy(params.get("channelId"));
                    break;
                default:
                    Exchanges.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            Exchanges.send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject user = users().getAsJsonObject(String.valueOf(p.get("username")));
        if (user == null || !user.get("password").getAsString().equals(p.get("pwd"))) {
            return reply(2, "账号或密码错误", null);
        }
        return reply(200, "登录成功", shown(user));
    }

    private JsonObject register(Map<String, String> p) throws IOException {
        String username = p.get("username");
        if (username == null || username.isEmpty() || p.get("pwd") == null) {
            return reply(2, "参数错误", null);
        }
        if (users().has(username)) {
            return reply(1, "账号已存在", null);
        }
        JsonObject user = new JsonObject();
        user.addProperty("username", username);
        user.addProperty("password", p.get("pwd"));
        user.addProperty("loginType", p.containsKey("loginType") ? p.get("loginType") : "1");
        user.addProperty("nickName", p.containsKey("nickName") ? p.get("nickName") : username);
        user.addProperty("isVip", 0);
        users().add(username, user);
        save();
        return reply(200, "注册成功", shown(user));
    }

    private JsonObject updatePassword(Map<String, String> p) throws IOException {
        JsonObject user = users().getAsJsonObject(String.valueOf(p.get("username")));
        if (user == null || !user.get("password").getAsString().equals(p.get("oldPsw"))) {
            return reply(2, "旧密码错误", null);
        }
        user.addProperty("password", p.get("newPsw"));
        save();
        return reply(200, "修改成功", shown(user));
    }

    private JsonObject config(String key) {
        JsonObject configs = store.getAsJsonObject("configs");
        if (key == null || !configs.has(key)) {
            return reply(2, "没有该配置", null);
        }
        // An entry's vacationNormal and closeAd go beside obj, as the app's model reads them.
        JsonObject obj = configs.getAsJsonObject(key).deepCopy();
        JsonObject reply = reply(200, "", obj);
        for (String field : new String[]{"vacationNormal", "closeAd"}) {
            if (obj.has(field)) reply.add(field, obj.remove(field));
        }
        return reply;
    }

    private JsonObject policy(String channelId) {
        JsonObject policy = store.getAsJsonObject("policy").deepCopy();
        policy.addProperty("channelId", channelId == null ? "" : channelId);
        return reply(200, "", policy);
    }

    private JsonObject users() {
        return store.getAsJsonObject("users");
    }

    /** The user as replies show it: everything but the password. */
    private static JsonObject shown(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static JsonObject reply(int code, String msg, JsonObject obj) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        if (obj != null) reply.add("obj", obj);
        return reply;
    }
}
