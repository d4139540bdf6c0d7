// Stand-in for the remote HTTP API that WialonRemote calls at <server>/wialon/ajax.html (token
// login, unit search, hardware types, unit creation, the batch of unit updates, item deletion,
// logout) and for the two sign-in pages the local-server sign-in screen (OAuthLocalFragment)
// loads: /login.html with the form posting to oauth.html, and oauth.html, which redirects to the
// caller's checker.html with an access_token. It answers from its own state: one user with a
// password and a token, its sessions, its hardware types and its units.
// Run: java standin.ApiServer <port> [<unit port> [<user> <password>]] (unit port: port + 1,
// user/password: user/password unless given; the token is printed at start).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiServer {
    // Codes of the {"error": code, "reason": text} replies.
    public static final int INVALID_SESSION = 1, INVALID_INPUT = 4, UNKNOWN_SERVICE = 5,
            ACCESS_DENIED = 7, INVALID_TOKEN = 8, DUPLICATE_UNIQUE_ID = 1002;

    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;
    private final long userId = 1;
    private final String userName, password, token = randomHex(32);
    private final Set<String> sessions = new HashSet<>();
    private final Map<Long, JsonObject> hwTypes = new LinkedHashMap<>();
    private final Map<Long, JsonObject> units = new LinkedHashMap<>();
    private long nextId = 10;
    private volatile boolean available = true;

    @SuppressWarnings("serial")
    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    /** unitPort: the port units of the app's hardware type report to (the type's "tp"). */
    public ApiServer(int port, int unitPort, String userName, String password) throws IOException {
        this.userName = userName;
        this.password = password;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        long hwId = nextId++;
        JsonObject hw = new JsonObject();
        hw.addProperty("id", hwId);
        hw.addProperty("name", "WiaTag");
        hw.addProperty("tp", unitPort);
        hwTypes.put(hwId, hw);
    }

    public ApiServer(int port, int unitPort) throws IOException {
        this(port, unitPort, "user", "password");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getToken() {
        return token;
    }

    /** While unavailable, API calls are answered with HTTP 503 (as during maintenance). */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    /** Adds a unit of the app's hardware type; returns its id. */
    public synchronized long addUnit(String name, String uniqueId, String unitPassword) {
        long id = nextId++;
        JsonObject unit = new JsonObject();
        unit.addProperty("id", id);
        unit.addProperty("nm", name);
        unit.addProperty("hw", hwTypes.keySet().iterator().next());
        unit.addProperty("uid", uniqueId);
        unit.addProperty("psw", unitPassword);
        unit.addProperty("ph", "");
        units.put(id, unit);
        return id;
    }

    public synchronized List<String> unitNames() {
        List<String> names = new ArrayList<>();
        for (JsonObject unit : units.values()) names.add(unit.get("nm").getAsString());
        return names;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            boolean post = "POST".equals(ex.getRequestMethod());
            if (post) q.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            switch (ex.getRequestURI().getPath()) {
                case "/wialon/ajax.html":
                    if (!available) send(ex, 503, "text/plain", "Service Unavailable");
                    else send(ex, 200, "application/json", ajax(q, ex.getRequestHeaders().getFirst("Host")).toString());
                    break;
                case "/login.html":
                    send(ex, 200, "text/html", loginPage(q, ""));
                    break;
                case "/oauth.html":
                    String redirect = q.get("redirect_uri");
                    if (!post || redirect == null) {
                        send(ex, 200, "text/html", loginPage(q, ""));
                    } else if (userName.equals(q.get("login")) && password.equals(q.get("passw"))) {
                        ex.getResponseHeaders().add("Location", redirect + (redirect.contains("?") ? "&" : "?")
                                + "access_token=" + token + "&user_name=" + URLEncoder.encode(userName, StandardCharsets.UTF_8));
                        ex.sendResponseHeaders(302, -1);
                    } else {
                        send(ex, 200, "text/html", loginPage(q, "Invalid user name or password"));
                    }
                    break;
                case "/checker.html":
                    send(ex, 200, "text/html", "<!DOCTYPE html><html><body>Signed in.</body></html>");
                    break;
                default:
                    send(ex, 404, "text/plain", "Not Found");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", "Internal Server Error");
        } finally {
            ex.close();
        }
    }

    private synchronized JsonElement ajax(Map<String, String> q, String host) {
        String svc = q.getOrDefault("svc", "");
        JsonObject params;
        try {
            params = JsonParser.parseString(q.getOrDefault("params", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            return error(INVALID_INPUT, "Invalid input");
        }
        if (svc.equals("token/login")) return call(svc, params, "http://" + host);
        // Sessions in this stub never expire and are removed only by core/logout, unlike the real
        // API, which ends a session after a period without requests.
        if (!sessions.contains(q.get("sid"))) return error(INVALID_SESSION, "Invalid session");
        if (svc.equals("core/logout")) {
            sessions.remove(q.get("sid"));
            return new JsonObject();
        }
        if (!svc.equals("core/batch")) return call(svc, params, null);
        JsonArray results = new JsonArray();
        for (JsonElement sub : params.getAsJsonArray("params")) {
            JsonObject call = sub.getAsJsonObject();
            results.add(call(call.get("svc").getAsString(), call.getAsJsonObject("params"), null));
        }
        return results;
    }

    private JsonElement call(String svc, JsonObject p, String baseUrl) {
        try {
            switch (svc) {
                case "token/login": {
                    if (!token.equals(p.get("token").getAsString())) throw new ApiError(INVALID_TOKEN, "Invalid token");
                    String sid = randomHex(16);
                    sessions.add(sid);
                    JsonObject user = new JsonObject(), reply = new JsonObject();
                    user.addProperty("id", userId);
                    user.addProperty("nm", userName);
                    reply.addProperty("eid", sid);
                    reply.addProperty("hw_gw_ip", server.getAddress().getAddress().getHostAddress());
                    reply.addProperty("base_url", baseUrl);
                    reply.add("user", user);
                    return reply;
                }
                case "core/get_hw_types": {
                    Set<String> names = new HashSet<>();
                    if (p.has("filterValue")) for (JsonElement n : p.getAsJsonArray("filterValue")) names.add(n.getAsString());
                    JsonArray reply = new JsonArray();
                    for (JsonObject hw : hwTypes.values()) {
                        if (names.isEmpty() || names.contains(hw.get("name").getAsString())) reply.add(hw.deepCopy());
                    }
                    return reply;
                }
                // The real core/search_items uses the flags parameter to choose which fields each
                // item returns, honours the spec's sortType, and reads propValueMask as a mask
                // that can hold wildcards. This stub ignores flags and sortType, always sorts by
                // name without regard to case, matches only an exact hardware type id, and returns
                // every stored field of a unit, its password included.
                case "core/search_items": {
                    JsonObject spec = p.getAsJsonObject("spec");
                    if (!"avl_unit".equals(spec.get("itemsType").getAsString())
                            || !"rel_hw_type_id".equals(spec.get("propName").getAsString())) {
                        throw new ApiError(INVALID_INPUT, "Invalid input");
                    }
                    long hwId = spec.get("propValueMask").getAsLong();
                    List<JsonObject> found = new ArrayList<>();
                    for (JsonObject unit : units.values()) if (unit.get("hw").getAsLong() == hwId) found.add(unit);
                    found.sort((a, b) -> a.get("nm").getAsString().compareToIgnoreCase(b.get("nm").getAsString()));
                    long from = p.get("from").getAsLong(), to = Math.min(p.get("to").getAsLong(), found.size() - 1L);
                    JsonArray items = new JsonArray();
                    for (long i = from; i <= to; i++) items.add(found.get((int) i).deepCopy());
                    JsonObject reply = new JsonObject();
                    reply.add("searchSpec", spec);
                    reply.addProperty("totalItemsCount", found.size());
                    reply.addProperty("indexFrom", from);
                    reply.addProperty("indexTo", to);
                    reply.add("items", items);
                    return reply;
                }
                case "core/create_unit": {
                    if (p.get("creatorId").getAsLong() != userId) throw new ApiError(ACCESS_DENIED, "Access denied");
                    String name = p.get("name").getAsString();
                    if (name.isBlank() || !hwTypes.containsKey(p.get("hwTypeId").getAsLong())) {
                        throw new ApiError(INVALID_INPUT, "Invalid input");
                    }
                    long id = addUnit(name, "", "");
                    units.get(id).addProperty("hw", p.get("hwTypeId").getAsLong());
                    JsonObject reply = new JsonObject();
                    reply.add("item", units.get(id).deepCopy());
                    // dataFlags is only echoed back here: the item always carries every stored
                    // field, where the real API returns only the fields those flags select.
                    reply.add("flags", p.get("dataFlags"));
                    return reply;
                }
                case "unit/update_device_type": {
                    JsonObject unit = unit(p);
                    long hwId = p.get("deviceTypeId").getAsLong();
                    String uid = p.get("uniqueId").getAsString();
                    if (!hwTypes.containsKey(hwId)) throw new ApiError(INVALID_INPUT, "Invalid input");
                    for (JsonObject other : units.values()) {
                        if (other != unit && !uid.isEmpty() && other.get("hw").getAsLong() == hwId
                                && other.get("uid").getAsString().equals(uid)) {
                            throw new ApiError(DUPLICATE_UNIQUE_ID, "Item with such unique property already exists");
                        }
                    }
                    unit.addProperty("hw", hwId);
                    unit.addProperty("uid", uid);
                    JsonObject reply = new JsonObject();
                    reply.addProperty("hw", hwId);
                    reply.addProperty("uid", uid);
                    return reply;
                }
                case "unit/update_access_password":
                    return setField(unit(p), "psw", p.get("accessPassword").getAsString());
                case "unit/update_phone":
                    return setField(unit(p), "ph", p.get("phoneNumber").getAsString());
                case "item/delete_item":
                    units.remove(unit(p).get("id").getAsLong());
                    return new JsonObject();
                default:
                    throw new ApiError(UNKNOWN_SERVICE, "Unknown service: " + svc);
            }
        } catch (ApiError e) {
            return error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            return error(INVALID_INPUT, "Invalid input");
        }
    }

    private JsonObject unit(JsonObject p) {
        JsonObject unit = units.get(p.get("itemId").getAsLong());
        if (unit == null) throw new ApiError(ACCESS_DENIED, "No such item");
        return unit;
    }

    private static JsonObject setField(JsonObject unit, String field, String value) {
        unit.addProperty(field, value);
        JsonObject reply = new JsonObject();
        reply.addProperty(field, value);
        return reply;
    }

    private static JsonObject error(int code, String reason) {
        JsonObject jo = new JsonObject();
        jo.addProperty("error", code);
        jo.addProperty("reason", reason);
        return jo;
    }

    private String loginPage(Map<String, String> q, String message) {
        StringBuilder hidden = new StringBuilder();
        for (String key : new String[]{"client_id", "access_type", "redirect_uri", "activation_time", "duration", "flags"}) {
            if (q.containsKey(key)) {
                hidden.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"").append(escape(q.get(key))).append("\">");
            }
        }
        return "<!DOCTYPE html><html><head><title>Sign in</title></head><body>"
                + "<form method=\"post\" action=\"oauth.html\">" + hidden
                + "<p>" + escape(message) + "</p>"
                + "<label>User <input name=\"login\"></label>"
                + "<label>Password <input type=\"password\" name=\"passw\"></label>"
                + "<input type=\"submit\" value=\"Sign in\"></form></body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    public static void main(String[] args) throws IOException {
        if (args.length == 0) {
            System.err.println("usage: java standin.ApiServer <port> [<unit port> [<user> <password>]]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        int unitPort = args.length > 1 ? Integer.parseInt(args[1]) : port + 1;
        ApiServer api = args.length > 3 ? new ApiServer(port, unitPort, args[2], args[3]) : new ApiServer(port, unitPort);
        api.start();
        System.out.println("ApiServer on http://127.0.0.1:" + api.getPort() + " user " + api.userName
                + ", token " + api.getToken() + ", units report to port " + unitPort);
    }
}
