/*
 * Stand-in server, written for this project: in-memory, no canned answers. It plays the app's
 * backend, the Baidu geocoder web API and the missing-person web site, none of which can be had
 * here. The fixed hosts in the app's code (api.map.baidu.com, www.zgszrkdak.cn) reach it through
 * the JVM's http.proxyHost/http.proxyPort settings; the backend base URL (manifest meta-data
 * BASE_URL) points at http://127.0.0.1:18080/api/.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final Gson GSON = new Gson();
    private static ServerSocket server;
    private static final Map<String, String> users = new HashMap<>();      // phone -> password
    private static final Map<String, String> tokens = new HashMap<>();     // token -> phone
    private static final Map<String, Set<String>> features = new HashMap<>();
    private static final Map<String, Set<String>> friends = new HashMap<>();
    private static final Map<String, Set<String>> pending = new HashMap<>(); // target -> requesters
    private static final Map<String, List<String>> replies = new HashMap<>(); // "from:code:agree"
    private static final Map<String, List<JsonObject>> history = new HashMap<>();
    private static int deviceUsers;
    private static final Map<String, String[]> people = new LinkedHashMap<>(); // id -> escaped tsv
    private static final List<String> NEED_TOKEN = Arrays.asList("friendList", "requestList",
            "addFriend", "replyFriendRequest", "replyAskForFriendLocation", "deleteUserBySelf",
            "locationHistory");

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            loadPeople("stubs/people.tsv");
            server = new ServerSocket(18080, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        daemon(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    daemon(() -> serve(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        thread.start();
    }

    private static void loadPeople(String path) throws IOException {
        people.clear();
        for (String line : Files.readAllLines(Paths.get(path), UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                String[] c = Arrays.copyOf(line.split("\t", -1), 18);
                for (int i = 0; i < c.length; i++) {
                    c[i] = c[i] == null ? "" : c[i].replace("&", "&amp;").replace("<", "&lt;")
                            .replace(">", "&gt;").replace("\"", "&quot;");
                }
                people.put(c[0], c);
            }
        }
    }

    /**
     * One request a connection. Through a proxy the request target is absolute, and its path may
     * be empty (the JDK's HttpServer can't route that, hence this plain socket server).
     */
    private static void serve(Socket socket) {
        try (Socket s = socket; InputStream in = new BufferedInputStream(s.getInputStream())) {
            String[] requestLine = readLine(in).split(" ");
            String token = null;
            int length = 0;
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                String name = h.substring(0, h.indexOf(':')).trim();
                String value = h.substring(h.indexOf(':') + 1).trim();
                if (name.equalsIgnoreCase("token")) {
                    token = value;
                } else if (name.equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(value);
                }
            }
            byte[] request = new byte[length];
            new DataInputStream(in).readFully(request);
            URI uri = new URI(requestLine[1]);
            String path = uri.getPath().isEmpty() ? "/" : uri.getPath();
            int status = 200;
            String type = "application/json; charset=utf-8";
            String body;
            try {
                if (path.startsWith("/api/")) {
                    JsonElement json = JsonParser.parseString(new String(request, UTF_8));
                    body = backend(path.substring(path.lastIndexOf('/') + 1), token,
                            json.isJsonObject() ? json.getAsJsonObject() : new JsonObject()).toString();
                } else if ("/geocoder".equals(path)) {
                    body = geocoder(uri.getRawQuery());
                } else {
                    type = "text/html; charset=utf-8";
                    body = site(path);
                    if (body == null) {
                        status = 404;
                        body = "<html><body>404</body></html>";
                    }
                }
            } catch (RuntimeException e) { // e.g. a body that isn't JSON
                body = reply(1, "请求错误: " + e, null).toString();
            }
            byte[] out = body.getBytes(UTF_8);
            OutputStream os = s.getOutputStream();
            os.write(("HTTP/1.1 " + status + " OK\r\nContent-Type: " + type + "\r\nContent-Length: "
                    + out.length + "\r\nConnection: close\r\n\r\n").getBytes(UTF_8));
            os.write(out);
            os.flush();
        } catch (IOException | URISyntaxException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    // ---- backend ----

    /** Builds a JSON object from key, value, key, value...; values go through Gson. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static JsonObject reply(int code, String msg, Object data) {
        return obj("code", code, "msg", msg, "data", data);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
    }

    private static <T> List<T> list(Map<String, List<T>> m, String key) {
        return m.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private static Set<String> set(Map<String, Set<String>> m, String key) {
        return m.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    private static JsonObject page(Set<String> names, JsonObject in, String type, String key) {
        List<String> all = new ArrayList<>(names);
        int size = num(in, "pageSize") <= 0 ? 10 : num(in, "pageSize");
        int from = Math.max(0, num(in, "pageIndex")) * size;
        JsonArray content = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            content.add(type == null ? obj(key, all.get(i)) : obj("type", type, key, all.get(i)));
        }
        return obj("content", content, "totalPages", (all.size() + size - 1) / size);
    }

    static synchronized JsonObject backend(String method, String token, JsonObject in) {
        String me = token == null ? null : tokens.get(token);
        if (NEED_TOKEN.contains(method) && me == null) {
            return reply(401, "登录已过期", null);
        }
        String friend = str(in, "friendUserName");
        switch (method) {
            case "login": {
                String phone = str(in, "userName"), pass = str(in, "password");
                if (phone.isEmpty()) {
                    return reply(1, "请输入手机号", null);
                }
                if (users.containsKey(phone) && !users.get(phone).equals(pass)) {
                    return reply(1, "密码错误", null);
                }
                users.put(phone, pass);
                String t = UUID.randomUUID().toString();
                tokens.put(t, phone);
                return reply(0, "登录成功", obj("userName", phone, "token", t,
                        "config", obj("ischarge", "true", "dw_show_addfriend_tip", "true"),
                        "features", new ArrayList<>(set(features, phone))));
            }
            case "newDeviceUser":
                deviceUsers++;
                return reply(0, "成功", null);
            case "friendList":
                return reply(0, "成功", page(set(friends, me), in, null, "userName"));
            case "requestList":
                return reply(0, "成功",
                        page(set(pending, me), in, "requestFriend", "friendUserName"));
            case "addFriend":
                if (!users.containsKey(friend)) {
                    return reply(404, "该号码未注册", null);
                }
                if (friend.equals(me)) {
                    return reply(1, "不能添加自己为好友", null);
                }
                if (set(friends, me).contains(friend)) {
                    return reply(1, "已经是好友", null);
                }
                set(pending, friend).add(me);
                return reply(0, "好友请求已发送", null);
            case "replyFriendRequest":
                if (!set(pending, me).remove(friend)) {
                    return reply(1, "没有该好友请求", null);
                }
                if (Boolean.parseBoolean(str(in, "agree")) && users.containsKey(friend)) {
                    set(friends, me).add(friend);
                    set(friends, friend).add(me);
                }
                return reply(0, "成功", null);
            case "replyAskForFriendLocation":
                list(replies, friend).add(me + ":" + str(in, "requestCode") + ":"
                        + Boolean.parseBoolean(str(in, "agree")));
                return reply(0, "成功", null);
            case "deleteUserBySelf":
                if (!users.get(me).equals(str(in, "password"))) {
                    return reply(1, "密码错误", null);
                }
                removeUser(me);
                return reply(0, "账号已注销", null);
            case "locationHistory": {
                List<JsonObject> h = new ArrayList<>(list(history, friend));
                h.sort((a, b) -> Long.compare(b.get("locationTime").getAsLong(),
                        a.get("locationTime").getAsLong()));
                return reply(0, "成功", h);
            }
            default:
                return reply(1, "未知接口: " + method, null);
        }
    }

    private static void removeUser(String phone) {
        users.remove(phone);
        tokens.values().removeIf(phone::equals);
        features.remove(phone);
        for (String f : set(friends, phone)) {
            set(friends, f).remove(phone);
        }
        friends.remove(phone);
        pending.remove(phone);
        pending.values().forEach(l -> l.remove(phone));
        history.remove(phone);
    }

    // ---- static controls for tests and runs (not reachable over HTTP) ----

    public static synchronized void reset() {
        for (Map<?, ?> m : Arrays.asList(users, tokens, features, friends, pending, replies,
                history)) {
            m.clear();
        }
        deviceUsers = 0;
    }

    public static synchronized void grantFeature(String phone, String feature) {
        set(features, phone).add(feature);
    }

    public static synchronized void addHistory(String phone, double lat, double lng,
                                               String address, long time) {
        list(history, phone).add(obj("latituide", lat, "logituide", lng, "userName", phone,
                "address", address, "locationTime", time));
    }

    /** Makes two users (password "pw" for a new one) friends both ways. */
    public static synchronized void befriend(String a, String b) {
        users.putIfAbsent(a, "pw");
        users.putIfAbsent(b, "pw");
        set(friends, a).add(b);
        set(friends, b).add(a);
    }

    /** A pending friend request from one user (password "pw" for a new one) to another. */
    public static synchronized void addRequest(String from, String to) {
        users.putIfAbsent(from, "pw");
        set(pending, to).add(from);
    }

    public static synchronized void expireTokens() {
        tokens.clear();
    }

    public static synchronized boolean isUser(String phone) {
        return users.containsKey(phone);
    }

    public static synchronized List<String> friendsOf(String phone) {
        return new ArrayList<>(set(friends, phone));
    }

    public static synchronized List<String> pendingFor(String phone) {
        return new ArrayList<>(set(pending, phone));
    }

    public static synchronized List<String> repliesFor(String phone) {
        return new ArrayList<>(list(replies, phone));
    }

    public static synchronized int deviceUsers() {
        return deviceUsers;
    }

    // ---- Baidu geocoder ----

    private static final List<String> CITIES = Arrays.asList("北京", "上海", "广州", "杭州", "成都");
    private static final double[][] LAT_LNG = {{39.915, 116.404}, {31.230, 121.474},
            {23.129, 113.264}, {30.274, 120.155}, {30.573, 104.066}};

    /**
     * Knows only these five city names, with fixed coordinates; the real Baidu geocoder resolves
     * any address.
     */
    private static String geocoder(String rawQuery) throws IOException {
        String address = "";
        for (String kv : String.valueOf(rawQuery).split("&")) {
            if (kv.startsWith("address=")) {
                address = URLDecoder.decode(kv.substring(8), "UTF-8").trim();
            }
        }
        int i = CITIES.indexOf(address);
        return (i < 0 ? obj("status", "INVALID_PARAMETERS") : obj("status", "OK", "result",
                obj("location", obj("lng", LAT_LNG[i][1], "lat", LAT_LNG[i][0]), "precise", 1)))
                .toString();
    }

    // ---- missing-person site ----

    private static final String IMG = "http://www.zgszrkdak.cn/img/";
    private static final String ITEM = " <a href=\"/detail/%1$s.html\">"
            + "<img alt=\"%2$s\" src=\"" + IMG + "%1$s.jpg\">"
            + "<p class=\"name\">%2$s（%3$s）</p><p class=\"summary\">%4$s</p></a>\n";
    // %N$s is tsv column N-1 (see the header line of people.tsv)
    private static final String DETAIL = "<html><body><div class=\"layui-row layui-col-space30\">\n"
            + " <div class=\"layui-col-xs3 left\"><img src=\"" + IMG + "%1$s.jpg\">"
            + "<p class=\"contact\">%18$s</p></div>\n"
            + " <div class=\"layui-col-xs9 right\"><table><tbody>\n"
            + "  <tr><td>登记日期</td><td>%5$s</td><td>寻亲编号</td><td>%6$s</td></tr>\n"
            + "  <tr><td>姓名</td><td>%2$s</td><td>寻亲类别</td><td>%7$s</td></tr>\n"
            + "  <tr><td>性别</td><td>%8$s</td><td>籍贯</td><td>%9$s</td></tr>\n"
            + "  <tr><td>出生日期</td><td>%10$s</td><td>失踪日期</td><td>%11$s</td></tr>\n"
            + "  <tr><td>身高</td><td>%12$s</td><td>失踪地点</td><td>%13$s</td></tr>\n"
            + "  <tr><td>失踪原因</td><td>%14$s</td><td>可能去向</td><td>%15$s</td></tr>\n"
            + "  <tr><td>是否悬赏</td><td><strong>%16$s</strong></td></tr>\n"
            + "  <tr><td>详细信息</td><td><span>%17$s</span></td></tr>\n"
            + " </tbody></table></div>\n</div></body></html>";

    /** The page for path, or null for an unknown page. */
    private static String site(String path) {
        if (path.equals("/")) {
            StringBuilder h = new StringBuilder("<html><body><div class=\"layui-row\">\n");
            for (String[] p : people.values()) {
                h.append(String.format(ITEM, (Object[]) p));
            }
            return h.append("</div></body></html>").toString();
        }
        String[] p = path.matches("/detail/[^/]+\\.html")
                ? people.get(path.substring(8, path.length() - 5)) : null;
        return p == null ? null : String.format(DETAIL, (Object[]) p);
    }
}
