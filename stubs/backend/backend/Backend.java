/*
 * Replacement for the app's PHP backend, which is not in this repository and cannot be had: one small
 * HTTP server on the JDK's com.sun.net.httpserver. Its state lives in memory, loaded at start from
 * stubs/backend/seed.json; every reply is computed from that state and the request, and writes change
 * it. The site URL and API key are the app's own settings (NativeUtils: system properties with
 * defaults on 127.0.0.1). Start it alone with
 *   mvn -q test-compile exec:java -Dexec.mainClass=backend.Backend -Dexec.classpathScope=test
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velbeto.bgtour.Model.NativeUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Backend {
    public static final String SEED_PROPERTY = "bgtour.backend.seed";
    static final long ACCESS_TTL_SECONDS = 15 * 60;
    static final long SIGNATURE_WINDOW_MS = 5 * 60 * 1000;

    private final HttpServer server;
    private final Path dir;
    private final byte[] jwtSecret = new byte[32];
    private final SecureRandom random = new SecureRandom();

    // State
    public JSONObject seed;
    public List<JSONObject> users, matches, participants;
    public final Map<String, JSONObject> refreshTokens = new HashMap<>();
    public final Map<Integer, String> devices = new HashMap<>();
    public final List<JSONObject> transactions = new ArrayList<>();
    public final List<String> resetRequests = new ArrayList<>();
    /** Every request path served, in order. */
    public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
    private long loadedAt;

    private Backend(HttpServer server, Path seedFile) throws IOException {
        this.server = server;
        this.dir = seedFile.getParent();
        random.nextBytes(jwtSecret);
        load(seedFile);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newSingleThreadExecutor());
        server.start();
    }

    /** Starts on 127.0.0.1 at the given port (0 picks a free one). */
    public static Backend start(int port) throws IOException {
        Path seed = Path.of(System.getProperty(SEED_PROPERTY, "stubs/backend/seed.json"));
        return new Backend(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), seed);
    }

    public static void main(String[] args) throws IOException {
        int port = URI.create(NativeUtils.getWebsiteURL()).getPort();
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : port);
        System.out.println("Backend listening on " + backend.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Loads the seed again, dropping every change and every issued token. */
    public synchronized void load(Path seedFile) throws IOException {
        seed = parse(Files.readString(seedFile));
        users = list(seed.optJSONArray("users"));
        matches = list(seed.optJSONArray("matches"));
        participants = list(seed.optJSONArray("participants"));
        refreshTokens.clear();
        devices.clear();
        transactions.clear();
        resetRequests.clear();
        requests.clear();
        loadedAt = System.currentTimeMillis();
    }

    public void reset() throws IOException {
        load(dir.resolve("seed.json"));
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) out.add(parse(array.optJSONObject(i).toString()));
        return out;
    }

    // ------------------------------------------------------------------ HTTP

    static final class Reply extends RuntimeException {
        final int status;
        final JSONObject body;

        Reply(int status, JSONObject body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    static JSONObject json(Object... keyValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) set(o, (String) keyValues[i], keyValues[i + 1]);
        return o;
    }

    // org.json's checked JSONException never applies to these writes and reads of plain values.
    static JSONObject set(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static Reply fail(int status, String error) {
        return new Reply(status, json("success", false, "error", error));
    }

    final class Request {
        final HttpExchange exchange;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final String raw;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.path = exchange.getRequestURI().getPath();
            this.raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            parseForm(exchange.getRequestURI().getRawQuery(), query);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        JSONObject body() {
            String type = String.valueOf(header("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                Map<String, String> form = new HashMap<>();
                parseForm(raw, form);
                return new JSONObject(form);
            }
            try {
                return raw.isEmpty() ? new JSONObject() : new JSONObject(raw);
            } catch (JSONException e) {
                throw fail(400, "Invalid JSON body");
            }
        }

        void requireApiKey() {
            if (!NativeUtils.getApiKey().equals(header("API-Key"))) throw fail(403, "Invalid API key");
        }

        /** The X-Timestamp / X-Signature pair: Base64 HMAC-SHA256 of path + timestamp + raw body. */
        void requireSignature() {
            String ts = header("X-Timestamp");
            String sig = header("X-Signature");
            if (ts == null || sig == null) throw fail(401, "Missing signature");
            long when;
            try {
                when = Long.parseLong(ts);
            } catch (NumberFormatException e) {
                throw fail(401, "Invalid timestamp");
            }
            if (Math.abs(System.currentTimeMillis() - when) > SIGNATURE_WINDOW_MS) throw fail(401, "Request expired");
            String expected = Base64.getEncoder().encodeToString(hmac(NativeUtils.getApiKey().getBytes(StandardCharsets.UTF_8),
                    path + ts + raw));
            if (!expected.equals(sig)) throw fail(401, "Invalid signature");
        }

        /** The user of a valid bearer token; 401 otherwise. */
        JSONObject user() {
            String auth = header("Authorization");
            if (auth == null || !auth.startsWith("Bearer ")) throw fail(401, "Missing token");
            Integer id = verifyAccessToken(auth.substring(7));
            JSONObject user = id == null ? null : userById(id);
            if (user == null) throw fail(401, "Invalid or expired token");
            return user;
        }
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json";
        try {
            Request r = new Request(exchange);
            requests.add(r.path);
            if (r.path.startsWith("/banners/")) {
                Path file = dir.resolve("banners").resolve(Path.of(r.path).getFileName().toString());
                if (!Files.exists(file)) throw fail(404, "Not found");
                body = Files.readAllBytes(file);
                type = "image/png";
            } else {
                JSONObject reply;
                synchronized (this) {
                    reply = route(r);
                }
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Reply reply) {
            status = reply.status;
            body = reply.body.toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            body = json("success", false, "error", "Server error: " + e).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject route(Request r) {
        switch (r.path) {
            case "/check_ban.php": return checkBan(r);
            case "/get_app_update.php": r.requireApiKey(); return json("success", true, "update_info", seed.optJSONObject("app_update"));
            case "/me.php": return me(r);
            case "/auth_login.php": return login(r);
            case "/auth_refresh.php": return refresh(r);
            case "/google_auth.php": return googleAuth(r);
            case "/google_register.php": return googleRegister(r);
            case "/register.php": return register(r);
            case "/forgot_password.php": return forgotPassword(r);
            case "/register_device.php": return registerDevice(r);
            case "/check_user_status.php": return userStatus(r);
            case "/get_notice.php": r.requireApiKey(); return seed.optJSONObject("notice");
            case "/get_support.php": return support(r);
            case "/get_banners.php": return banners(r);
            case "/get_total_match_count.php": return matchCounts(r);
            case "/get_wallet_balance.php": return wallet(r);
            case "/get_matches.php": return matchList(r);
            case "/join_match.php": return join(r);
            case "/get_participants.php": return participantsOf(r);
            case "/get_rules.php": return rules(r);
            case "/edit_player_name.php": return editPlayerName(r);
            case "/get_my_matches.php": return myMatches(r);
            case "/my_results.php": return myResults(r);
            case "/show_result.php": return showResult(r);
            case "/topusers.php": return topUsers(r);
            case "/referinformation.php": r.requireApiKey(); return json("success", true, "data", new JSONArray().put(seed.optJSONObject("refer")));
            case "/paymentinstruction.php": r.requireApiKey(); return json("success", true, "instructions", new JSONArray().put(seed.optJSONObject("payment_instruction")));
            case "/request_withdraw_yes.php": return withdraw(r);
            case "/add_money.php": return addMoney(r);
            case "/transactions.php": return transactionList(r);
            case "/fetch_user_update.php": return profile(r);
            default: throw fail(404, "Unknown endpoint " + r.path);
        }
    }

    // ------------------------------------------------------------------ tokens

    static byte[] hmac(byte[] key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64url(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** An HS256 JWT carrying the user id and an expiry, ttlSeconds from now. */
    public String issueAccessToken(int userId, long ttlSeconds) {
        String head = b64url("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String claims = b64url(json("user_id", userId, "exp", System.currentTimeMillis() / 1000 + ttlSeconds,
                "jti", Long.toHexString(random.nextLong()))
                .toString().getBytes(StandardCharsets.UTF_8));
        return head + "." + claims + "." + b64url(hmac(jwtSecret, head + "." + claims));
    }

    Integer verifyAccessToken(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3 || !b64url(hmac(jwtSecret, parts[0] + "." + parts[1])).equals(parts[2])) return null;
        JSONObject claims = parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        if (claims.optLong("exp") * 1000 <= System.currentTimeMillis()) return null;
        return claims.optInt("user_id");
    }

    public JSONObject issueTokens(JSONObject user, String deviceId) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String refresh = b64url(bytes);
        refreshTokens.put(refresh, json("user_id", user.optInt("id"), "device_id", deviceId));
        return json("access_token", issueAccessToken(user.optInt("id"), ACCESS_TTL_SECONDS), "refresh_token", refresh,
                "device_id", deviceId, "username", user.optString("username"));
    }

    // ------------------------------------------------------------------ lookups

    public JSONObject userById(int id) {
        for (JSONObject u : users) if (u.optInt("id") == id) return u;
        return null;
    }

    private JSONObject userWhere(String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JSONObject u : users) if (value.equalsIgnoreCase(u.optString(key))) return u;
        return null;
    }

    private JSONObject match(int id) {
        for (JSONObject m : matches) if (m.optInt("id") == id) return m;
        return null;
    }

    private List<JSONObject> entriesOf(int matchId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : participants) if (p.optInt("match_id") == matchId) out.add(p);
        return out;
    }

    private JSONObject entry(int matchId, int userId) {
        for (JSONObject p : entriesOf(matchId)) if (p.optInt("user_id") == userId) return p;
        return null;
    }

    private long startOf(JSONObject m) {
        return loadedAt + m.optLong("start_offset_minutes") * 60_000L;
    }

    private boolean registrationOpen(JSONObject m) {
        return !m.optBoolean("finished") && startOf(m) > System.currentTimeMillis();
    }

    private static int page(Request r, String key, int fallback) {
        try {
            return Math.max(1, Integer.parseInt(r.query.getOrDefault(key, String.valueOf(fallback))));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static <T> List<T> slice(List<T> all, int page, int limit) {
        int from = Math.min(all.size(), (page - 1) * limit);
        return all.subList(from, Math.min(all.size(), from + limit));
    }

    private void record(int userId, String type, int amount, String status, String details) {
        transactions.add(json("id", transactions.size() + 1, "user_id", userId, "type", type, "amount", amount,
                "status", status, "details", details,
                "created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())));
    }

    // ------------------------------------------------------------------ start and sign-in

    private JSONObject checkBan(Request r) {
        r.requireApiKey();
        String device = r.body().optString("android_id");
        JSONArray banned = seed.optJSONArray("banned_devices");
        for (int i = 0; i < banned.length(); i++) {
            if (banned.optString(i).equals(device)) {
                return json("success", false, "message", "This device has been banned from using the app.");
            }
        }
        return json("success", true);
    }

    private JSONObject me(Request r) {
        JSONObject u = r.user();
        return json("success", true, "user", json("id", u.optInt("id"), "username", u.optString("username"),
                "email", u.optString("email")));
    }

    private JSONObject login(Request r) {
        r.requireSignature();
        JSONObject body = r.body();
        String name = body.optString("username");
        JSONObject user = userWhere("username", name);
        if (user == null) user = userWhere("email", name);
        if (user == null || !user.optString("password").equals(body.optString("password"))) {
            throw fail(401, "Invalid username or password");
        }
        if (user.optBoolean("banned")) return json("error", "Your account has been banned.");
        return issueTokens(user, body.optString("device_id"));
    }

    private JSONObject refresh(Request r) {
        r.requireSignature();
        JSONObject body = r.body();
        JSONObject stored = refreshTokens.get(body.optString("refresh_token"));
        if (stored == null || !stored.optString("device_id").equals(body.optString("device_id"))) {
            throw fail(401, "Invalid refresh token");
        }
        JSONObject user = userById(stored.optInt("user_id"));
        if (user == null || user.optBoolean("banned")) throw fail(401, "Invalid refresh token");
        refreshTokens.remove(body.optString("refresh_token"));
        return issueTokens(user, stored.optString("device_id"));
    }

    private JSONObject googleAuth(Request r) {
        JSONObject body = r.body();
        JSONObject user = userWhere("google_id", body.optString("google_id"));
        if (user == null) user = userWhere("email", body.optString("email"));
        if (user == null) {
            throw new Reply(404, json("success", false, "error", "User not found", "error_code", "USER_NOT_FOUND"));
        }
        if (user.optBoolean("banned")) throw fail(403, "Your account has been banned.");
        set(user, "google_id", body.optString("google_id"));
        return issueTokens(user, body.optString("device_id"));
    }

    private JSONObject createUser(String username, String password, String email, String phone, String googleId) {
        JSONObject user = json("id", users.stream().mapToInt(u -> u.optInt("id")).max().orElse(0) + 1,
                "username", username, "password", password, "email", email, "phone", phone, "google_id", googleId,
                "banned", false, "referer_id", -1,
                "wallet", json("balance", 0, "amountwon", 0, "bonus", 0, "kill", 0, "paid", 0, "totalplayed", 0,
                        "transaction", 0, "withdrawableamount", 0));
        users.add(user);
        return user;
    }

    private JSONObject googleRegister(Request r) {
        JSONObject body = r.body();
        String email = body.optString("email");
        if (email.isEmpty() || body.optString("google_id").isEmpty()) throw fail(400, "Missing Google account data");
        if (userWhere("email", email) != null) throw fail(409, "An account with this email already exists");
        if (!body.optString("phone").matches("01[3-9]\\d{8}")) throw fail(400, "Invalid phone number");
        String base = email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@'));
        String username = base;
        for (int n = 2; userWhere("username", username) != null; n++) username = base + n;
        JSONObject user = createUser(username, "", email, body.optString("phone"), body.optString("google_id"));
        return issueTokens(user, body.optString("deviceid"));
    }

    private JSONObject register(Request r) {
        r.requireApiKey();
        JSONObject body = r.body();
        String username = body.optString("username").trim();
        String email = body.optString("email").trim();
        if (username.isEmpty() || email.isEmpty() || body.optString("password").isEmpty()) {
            return json("success", false, "error", "Please fill in all fields");
        }
        if (userWhere("username", username) != null) return json("success", false, "error", "Username is already taken");
        if (userWhere("email", email) != null) return json("success", false, "error", "Email is already registered");
        JSONObject user = createUser(username, body.optString("password"), email, body.optString("phone"), "");
        return json("success", true, "user_id", user.optInt("id"));
    }

    private JSONObject forgotPassword(Request r) {
        r.requireApiKey();
        String email = r.body().optString("email");
        JSONObject user = userWhere("email", email);
        if (user == null) return json("success", false, "error", "No account found with this email");
        resetRequests.add(user.optString("email"));
        return json("success", true, "message", "A password reset link has been sent to " + user.optString("email"));
    }

    // ------------------------------------------------------------------ main screen and home

    private JSONObject registerDevice(Request r) {
        r.requireApiKey();
        JSONObject body = r.body();
        if (userById(body.optInt("user_id", -1)) == null || body.optString("one_signal_id").isEmpty()) {
            return json("success", false, "error", "Unknown user or empty subscription id");
        }
        devices.put(body.optInt("user_id"), body.optString("one_signal_id"));
        return json("success", true);
    }

    private JSONObject userStatus(Request r) {
        r.requireApiKey();
        JSONObject user = userById(r.body().optInt("user_id", -1));
        if (user == null) return json("status", "unknown");
        return json("status", user.optBoolean("banned") ? "ban" : "active");
    }

    private JSONObject support(Request r) {
        r.requireApiKey();
        JSONArray list = new JSONArray();
        if (!seed.optString("support_number").isEmpty()) list.put(json("support_number", seed.optString("support_number")));
        return json("success", true, "support", list);
    }

    private JSONObject banners(Request r) {
        r.requireApiKey();
        JSONArray out = new JSONArray();
        JSONArray banners = seed.optJSONArray("banners");
        for (int i = 0; i < banners.length(); i++) {
            JSONObject b = banners.optJSONObject(i);
            out.put(json("id", b.optInt("id"), "imagelink", NativeUtils.getWebsiteURL() + "/banners/" + b.optString("image"),
                    "menuID", b.optString("link")));
        }
        return json("banners", out);
    }

    private JSONObject matchCounts(Request r) {
        r.requireApiKey();
        JSONObject counts = new JSONObject();
        for (JSONObject m : matches) {
            if (m.optBoolean("finished")) continue;
            set(counts, m.optString("game_type_name"), counts.optInt(m.optString("game_type_name")) + 1);
        }
        return json("status", "success", "matches", counts);
    }

    private JSONObject walletData(JSONObject user) {
        JSONObject data = parse(user.optJSONObject("wallet").toString());
        set(data, "user_id", user.optInt("id"));
        set(data, "username", user.optString("username"));
        set(data, "referer_id", user.optInt("referer_id"));
        return data;
    }

    private JSONObject wallet(Request r) {
        return json("success", true, "data", walletData(r.user()).toString());
    }

    // ------------------------------------------------------------------ matches

    private JSONObject card(JSONObject m, int userId) {
        boolean joined = entry(m.optInt("id"), userId) != null;
        Date start = new Date(startOf(m));
        return json("id", m.optInt("id"), "title", m.optString("title"),
                "date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(start),
                "time", new SimpleDateFormat("hh:mm a", Locale.US).format(start),
                "map", m.optString("map"), "version", m.optString("version"), "entry_type", m.optString("entry_type"),
                "entry_fee", m.optInt("entry_fee"), "per_kill", m.optInt("per_kill"), "win_prize", m.optInt("win_prize"),
                "win_prize_details", m.optString("win_prize_details"), "total_spots", m.optInt("total_spots"),
                "joined_count", entriesOf(m.optInt("id")).size(), "game_type", m.optInt("game_type"),
                "registration_open", registrationOpen(m), "join_status", joined ? "Already joined" : "Not joined",
                "start_time_millis", startOf(m),
                "room_id", joined ? m.optString("room_id") : "", "room_password", joined ? m.optString("room_password") : "");
    }

    private JSONObject matchList(Request r) {
        JSONObject user = r.user();
        String type = r.query.get("gametype");
        List<JSONObject> open = new ArrayList<>();
        for (JSONObject m : matches) {
            if (m.optBoolean("finished")) continue;
            if (type != null && !type.equals("null") && !type.equals(m.optString("game_type_name"))) continue;
            open.add(m);
        }
        open.sort(Comparator.comparingLong(this::startOf));
        JSONArray out = new JSONArray();
        for (JSONObject m : slice(open, page(r, "page", 1), page(r, "limit", 20))) out.put(card(m, user.optInt("id")));
        return json("matches", out);
    }

    private JSONObject join(Request r) {
        JSONObject user = r.user();
        JSONObject body = r.body();
        JSONObject m = match(body.optInt("match_id", -1));
        String name = body.optString("player_name").trim();
        if (m == null) return json("success", false, "error", "Match not found");
        if (name.isEmpty()) return json("success", false, "error", "Enter your in-game name");
        if (!registrationOpen(m)) return json("success", false, "error", "Registration is closed for this match");
        if (entry(m.optInt("id"), user.optInt("id")) != null) return json("success", false, "error", "You have already joined this match");
        if (entriesOf(m.optInt("id")).size() >= m.optInt("total_spots")) return json("success", false, "error", "This match is full");
        JSONObject w = user.optJSONObject("wallet");
        int fee = m.optInt("entry_fee");
        if (w.optInt("balance") < fee) return json("success", false, "error", "Not enough balance to join. Please add money.");
        set(w, "balance", w.optInt("balance") - fee);
        set(w, "paid", w.optInt("paid") + fee);
        set(w, "totalplayed", w.optInt("totalplayed") + 1);
        set(w, "transaction", w.optInt("transaction") + 1);
        participants.add(json("match_id", m.optInt("id"), "user_id", user.optInt("id"), "player_name", name,
                "kills", 0, "won", 0, "winner", 0, "joined_at", System.currentTimeMillis()));
        record(user.optInt("id"), "Match fee", -fee, "completed", m.optString("title"));
        return json("success", true, "message", "Joined " + m.optString("title"));
    }

    private JSONObject participantsOf(Request r) {
        r.requireApiKey();
        JSONObject user = r.user();
        int matchNo = r.body().optInt("matchno", -1);
        JSONObject m = match(matchNo);
        if (m == null) return json("success", false, "error", "Match not found");
        JSONArray out = new JSONArray();
        for (int i = 0; i < participants.size(); i++) {
            JSONObject p = participants.get(i);
            if (p.optInt("match_id") != matchNo) continue;
            boolean own = p.optInt("user_id") == user.optInt("id");
            out.put(json("id", i + 1, "user_id", p.optInt("user_id"), "player_name", p.optString("player_name"),
                    "status", p.optString("status", "joined"), "wonamount", p.optInt("won"), "totalkill", p.optInt("kills"),
                    "can_edit_name", own && !m.optBoolean("finished"), "is_current_user", own, "matchno", matchNo));
        }
        return json("success", true, "participants", out);
    }

    private JSONObject rules(Request r) {
        r.requireApiKey();
        r.user();
        String type = r.body().optString("game_type");
        JSONArray texts = seed.optJSONObject("rules").optJSONArray(type);
        if (texts == null) return json("success", false, "error", "No rules for this game type");
        JSONArray out = new JSONArray();
        for (int i = 0; i < texts.length(); i++) {
            out.put(json("id", i + 1, "rule_text", texts.optString(i), "rule_category", type,
                    "created_at", "2026-01-01 00:00:00", "updated_at", "2026-01-01 00:00:00"));
        }
        return json("success", true, "rules", out);
    }

    private JSONObject editPlayerName(Request r) {
        r.requireApiKey();
        JSONObject user = r.user();
        JSONObject body = r.body();
        int index = body.optInt("participant_id", 0) - 1;
        String name = body.optString("new_player_name").trim();
        if (index < 0 || index >= participants.size() || participants.get(index).optInt("match_id") != body.optInt("matchno", -1)) {
            return json("success", false, "error", "Participant not found");
        }
        JSONObject p = participants.get(index);
        if (p.optInt("user_id") != user.optInt("id")) throw fail(403, "You can only rename your own player");
        if (name.length() < 2 || name.length() > 50) return json("success", false, "error", "Name must be 2 to 50 characters");
        set(p, "player_name", name);
        return json("success", true, "new_player_name", name);
    }

    private JSONObject myEntry(JSONObject m, JSONObject p) {
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat at = new SimpleDateFormat("yyyy-MM-dd 'at' hh:mm a", Locale.US);
        return json("matchno", m.optInt("id"), "match_title", m.optString("title"),
                "match_time", at.format(new Date(startOf(m))),
                "join_time", full.format(new Date(p.optLong("joined_at", loadedAt))),
                "entry_fee", m.optInt("entry_fee"), "win_amount", p.optInt("won"),
                "room_id", m.optString("room_id"), "room_password", m.optString("room_password"));
    }

    private JSONObject myMatches(Request r) {
        JSONObject user = r.user();
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject m : matches) {
            if (entry(m.optInt("id"), user.optInt("id")) == null) continue;
            if (r.query.containsKey("match_id") && !r.query.get("match_id").equals(String.valueOf(m.optInt("id")))) continue;
            mine.add(m);
        }
        mine.sort(Comparator.comparingLong(this::startOf).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject m : slice(mine, page(r, "page", 1), page(r, "limit", 10))) {
            out.put(myEntry(m, entry(m.optInt("id"), user.optInt("id"))));
        }
        return json("matches", out);
    }

    /** 1 to 3 for a winner's place by winnings, 4 disqualified, 5 no prize. */
    private int rankOf(JSONObject m, int userId) {
        JSONObject own = entry(m.optInt("id"), userId);
        if ("disqualified".equals(own.optString("status"))) return 4;
        if (own.optInt("winner") != 1) return 5;
        int place = 1;
        for (JSONObject p : entriesOf(m.optInt("id"))) if (p.optInt("winner") == 1 && p.optInt("won") > own.optInt("won")) place++;
        return Math.min(place, 5);
    }

    private JSONObject myResults(Request r) {
        JSONObject user = r.user();
        JSONArray out = new JSONArray();
        for (JSONObject m : matches) {
            if (!m.optBoolean("finished") || entry(m.optInt("id"), user.optInt("id")) == null) continue;
            Date start = new Date(startOf(m));
            out.put(json("matchno", m.optInt("id"), "match_title", m.optString("title"),
                    "date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(start),
                    "time", new SimpleDateFormat("hh:mm a", Locale.US).format(start),
                    "match_type", m.optString("entry_type"), "win_prize", m.optInt("win_prize"),
                    "entry_fee", m.optInt("entry_fee"), "per_kill", m.optInt("per_kill"), "rank", rankOf(m, user.optInt("id"))));
        }
        return json("matches", out);
    }

    private JSONObject showResult(Request r) {
        r.requireApiKey();
        r.user();
        JSONObject m = match(page(r, "matchno", -1));
        if (m == null || !m.optBoolean("finished")) throw fail(404, "No result for this match");
        List<JSONObject> entries = entriesOf(m.optInt("id"));
        entries.sort(Comparator.comparingInt((JSONObject p) -> p.optInt("won")).reversed());
        JSONArray winners = new JSONArray();
        JSONArray all = new JSONArray();
        for (JSONObject p : entries) {
            JSONObject row = json("user_id", p.optInt("user_id"), "player_name", p.optString("player_name"),
                    "wonamount", p.optInt("won"), "totalkill", p.optInt("kills"), "status", p.optString("status", "played"),
                    "winner", p.optInt("winner"));
            if (p.optInt("winner") == 1) winners.put(row);
            all.put(row);
        }
        return json("success", true, "winners", winners, "allParticipants", all);
    }

    // ------------------------------------------------------------------ wallet and account

    private JSONObject topUsers(Request r) {
        r.requireApiKey();
        String username = r.body().optString("username");
        List<JSONObject> ranked = new ArrayList<>(users);
        ranked.sort(Comparator.comparingInt((JSONObject u) -> u.optJSONObject("wallet").optInt("amountwon")).reversed());
        JSONArray top = new JSONArray();
        JSONObject current = null;
        for (int i = 0; i < ranked.size(); i++) {
            JSONObject u = ranked.get(i);
            JSONObject row = json("username", u.optString("username"), "amount_won", u.optJSONObject("wallet").optInt("amountwon"));
            if (i < 10) top.put(row);
            if (u.optString("username").equalsIgnoreCase(username)) current = set(row, "position", i + 1);
        }
        JSONObject reply = json("success", true, "top_users", top);
        if (current != null) set(reply, "current_user", current);
        return reply;
    }

    private JSONObject withdraw(Request r) {
        JSONObject user = r.user();
        JSONObject body = r.body();
        int amount = body.optInt("amount", 0);
        String method = body.optString("method");
        if (!method.matches("bKash|Nagad|Rocket")) return json("success", false, "error", "Choose bKash, Nagad or Rocket");
        if (!body.optString("mobile_number").matches("(\\+88)?01[3-9]\\d{8}")) return json("success", false, "error", "Invalid mobile number");
        if (amount <= 0) return json("success", false, "error", "Enter a valid amount");
        JSONObject w = user.optJSONObject("wallet");
        if (amount > w.optInt("withdrawableamount")) {
            return json("success", false, "error", "Error: Insufficient withdrawable balance (" + w.optInt("withdrawableamount") + " TK)");
        }
        set(w, "withdrawableamount", w.optInt("withdrawableamount") - amount);
        set(w, "transaction", w.optInt("transaction") + 1);
        String txnid = "WD" + (1000 + transactions.size());
        record(user.optInt("id"), "Withdraw", -amount, "pending", method + " " + body.optString("mobile_number") + " " + txnid);
        return json("success", true, "data", json("user_id", user.optInt("id"), "txnid", txnid, "amount", amount).toString());
    }

    private JSONObject addMoney(Request r) {
        JSONObject user = r.user();
        JSONObject body = r.body();
        int amount = body.optInt("amount", 0);
        if (!body.optString("method").matches("bKash|Nagad|Rocket")) return json("success", false, "error", "Choose bKash, Nagad or Rocket");
        if (amount <= 0) return json("success", false, "error", "Enter a valid amount");
        if (body.optString("sender_number").isEmpty() || body.optString("transaction_id").isEmpty()) {
            return json("success", false, "error", "Sender number and transaction id are required");
        }
        for (JSONObject t : transactions) {
            if (t.optString("details").endsWith(" " + body.optString("transaction_id"))) {
                return json("success", false, "error", "This transaction id was already submitted");
            }
        }
        record(user.optInt("id"), "Deposit", amount, "pending",
                body.optString("method") + " " + body.optString("sender_number") + " " + body.optString("transaction_id"));
        return json("success", true, "message", "Deposit request recorded");
    }

    private JSONObject transactionList(Request r) {
        JSONObject user = r.user();
        JSONArray out = new JSONArray();
        for (int i = transactions.size() - 1; i >= 0; i--) {
            if (transactions.get(i).optInt("user_id") == user.optInt("id")) out.put(transactions.get(i));
        }
        for (JSONObject p : participants) {
            JSONObject m = match(p.optInt("match_id"));
            if (p.optInt("user_id") == user.optInt("id") && p.optInt("won") > 0) {
                out.put(json("type", "Winning", "amount", p.optInt("won"), "status", "completed", "details", m.optString("title"),
                        "created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(startOf(m)))));
            }
        }
        return json("success", true, "transactions", out);
    }

    private JSONObject profile(Request r) {
        JSONObject user = r.user();
        JSONObject body = r.body();
        switch (body.optString("action")) {
            case "fetch_user":
                return json("success", true, "user", json("username", user.optString("username"),
                        "phone", user.optString("phone"), "email", user.optString("email")));
            case "update_profile":
                JSONObject other = userWhere("username", body.optString("username"));
                if (other != null && other != user) return json("success", false, "error", "Username is already taken");
                other = userWhere("email", body.optString("email"));
                if (other != null && other != user) return json("success", false, "error", "Email is already registered");
                for (String key : new String[]{"username", "email", "phone"}) {
                    if (!body.optString(key).isEmpty()) set(user, key, body.optString(key));
                }
                return json("success", true);
            case "update_password":
                if (!user.optString("password").equals(body.optString("current_password"))) {
                    return json("success", false, "error", "Current password is incorrect");
                }
                if (body.optString("new_password").length() < 6) {
                    return json("success", false, "error", "New password must be at least 6 characters");
                }
                set(user, "password", body.optString("new_password"));
                refreshTokens.values().removeIf(t -> t.optInt("user_id") == user.optInt("id"));
                return json("success", true, "new_access_token", issueAccessToken(user.optInt("id"), ACCESS_TTL_SECONDS));
            default:
                return json("success", false, "error", "Unknown action");
        }
    }
}
