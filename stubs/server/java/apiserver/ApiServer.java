// Stand-in for the app's backend API: /common/activeLogin and /custom/user/getInfo.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {
    private final Gson gson = new Gson();
    private final Map<String, JsonObject> usersByPhone = new HashMap<>();
    private final Map<String, JsonObject> usersByToken = new ConcurrentHashMap<>();
    private final HttpServer server;

    private ApiServer(String host, int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("users.json")) {
            for (JsonElement e : gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonArray.class)) {
                JsonObject user = e.getAsJsonObject();
                usersByPhone.put(user.get("phone").getAsString(), user);
            }
        }
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        // Any HTTP method reaches these handlers, and parameters come only from a form-encoded
        // body, never from the query string.
        server.createContext("/common/activeLogin", ex -> respond(ex, login(form(ex))));
        server.createContext("/custom/user/getInfo", ex -> respond(ex, getInfo(form(ex))));
    }

    public static ApiServer start(String host, int port) throws IOException {
        ApiServer api = new ApiServer(host, port);
        api.server.start();
        return api;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start("127.0.0.1", 18080);
        System.out.println("ApiServer listening on http://127.0.0.1:18080/");
    }

    private JsonObject login(Map<String, String> form) {
        JsonObject user = usersByPhone.get(form.get("phone"));
        if (user == null) {
            return result("1001", "用户不存在", null);
        }
        if (!user.get("code").getAsString().equals(form.get("code"))) {
            return result("1002", "验证码错误", null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        // Tokens live only in memory for this server's life, never expire, and each login adds
        // another for the same user.
        usersByToken.put(token, user);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        // issetPayPwd is fixed at 0 whatever the user record holds.
        data.addProperty("issetPayPwd", 0);
        return result("0000", "登录成功", data);
    }

    private JsonObject getInfo(Map<String, String> form) {
        String token = form.get("token");
        JsonObject user = token == null ? null : usersByToken.get(token);
        if (user == null) {
            return result("1003", "token无效，请重新登录", null);
        }
        JsonObject data = user.deepCopy();
        data.remove("code");
        return result("0000", "获取成功", data);
    }

    private static JsonObject result(String respcode, String msg, JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("respcode", respcode);
        body.addProperty("msg", msg);
        if (data != null) {
            body.add("data", data);
        }
        return body;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buf.write(chunk, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(buf.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private void respond(HttpExchange ex, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // Failures show only in respcode; the HTTP status is 200 for every reply.
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
