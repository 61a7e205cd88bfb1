/*
 * Stand-in for the app's REST backend (base path /ws-v1.0/), for runs and tests on this machine only.
 * The real backend commands customers' phones and is not available. This plain server holds in memory
 * what the app sends (seeded once from stubs/backend/seed.json) and answers every call from that state.
 * It serves the endpoints the app's code calls (network/ApiInterface.java), plus the images it stores
 * at /ws-v1.0/files/<name>, the app's own placeholder images at /QR/<name> and each customer's
 * agreement page at /portal/signDownload.jsp?id=<customer>. Bound to 127.0.0.1 only. JDK HttpServer
 * + Gson, no framework.
 */
package backendstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BackendServer {

    private static final String BASE = "/ws-v1.0/";
    private static final DateTimeFormatter ISO_MS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private static final DateTimeFormatter SESSION_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    private static final DateTimeFormatter PLAIN_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    // ---- state (shapes of seed.json) ----
    static final class Dealer {
        int id; String username, password, name, phone, email, dealerCode, shop, distributorName;
        Integer distributorId; int userLockAccess; String qrUrl;
    }
    static final class Key {
        int id; String keyCode, distXferDate, dlrXferDate; Integer adminId, distributorId, userId;
    }
    static final class Slide { String name, color; }
    static final class Settings { String appVersion, appDownloadUrl; List<Slide> sliderImages = new ArrayList<>(), qrImages = new ArrayList<>(); }
    /** state: "pending", "unLock", "lock" or "remove"; appRemoved: the app was removed from the phone. */
    static final class Customer {
        int id, dealerId; String state, registrationFlag, loanId, name, phone, email, imeiDeviceId, imeiDeviceId2,
                activationDate, gsfId, signatureUrl, autoLocation;
        boolean appRemoved; JsonObject device = new JsonObject(); List<JsonObject> commands = new ArrayList<>();
    }
    static final class Session { int id, dealerId; String token, time, device, ip; boolean active; }
    static final class Seed {
        Dealer dealer; List<Key> keys; List<JsonObject> transfers, serviceContacts, videos, loans, emis;
        Settings settings; List<Customer> customers;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer http;
    private final Dealer dealer;
    private final List<Key> keys;
    private final List<JsonObject> transfers, contacts, videos, loans, emis;
    private final Settings settings;
    private final List<Customer> customers;
    private final List<Session> sessions = new ArrayList<>();
    private final List<JsonObject> ads = new ArrayList<>(), feedback = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>(), qrImages = new HashMap<>();
    private int nextId = 1000, nextFile = 1;

    /** A business failure: answered as HTTP 200 with status "F" and this message. */
    private static final class Fail extends RuntimeException { Fail(String m) { super(m); } }

    private BackendServer(int port, Path seedJson) throws IOException {
        Seed s = gson.fromJson(Files.readString(seedJson), Seed.class);
        dealer = s.dealer; keys = s.keys; transfers = s.transfers; contacts = s.serviceContacts; videos = s.videos;
        loans = s.loans; emis = s.emis; settings = s.settings; customers = s.customers;
        for (Customer c : customers) {
            if (c.dealerId == 0) c.dealerId = dealer.id;
            if (c.device == null) c.device = new JsonObject();
            if (c.commands == null) c.commands = new ArrayList<>();
            if (!List.of("pending", "unLock", "lock", "remove").contains(c.state))
                throw new IllegalArgumentException("seed customer " + c.id + ": bad state " + c.state);
        }
        for (Slide sl : settings.sliderImages) files.put(sl.name, png(Color.decode(sl.color)));
        for (Slide qr : settings.qrImages) qrImages.put(qr.name, png(Color.decode(qr.color)));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(BASE, this::handle);
        http.createContext("/QR/", ex -> { try (ex) { sendImage(ex, ex.getRequestURI().getPath().substring(4), qrImages); } });
        http.createContext("/portal/signDownload.jsp", this::agreement);
        http.start();
    }

    public static BackendServer start(int port, Path seedJson) {
        try {
            return new BackendServer(port, seedJson);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start: " + e, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + BASE; }

    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = Path.of(args.length > 1 ? args[1] : "stubs/backend/seed.json");
        System.out.println(start(port, seed).baseUrl());
    }

    // ---- HTTP plumbing ----
    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(BASE.length());
            String method = ex.getRequestMethod();
            if (method.equals("GET") && path.startsWith("files/")) {
                sendImage(ex, path.substring(6), files);
                return;
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject reply;
            try {
                reply = route(method, path.split("/"), q, body, ex);
            } catch (Fail f) {
                reply = reply("F", f.getMessage());
            } catch (RuntimeException e) {
                reply = reply("F", "Request could not be handled: " + e);
            }
            int code = reply == null ? 404 : 200;
            if (reply == null) reply = reply("F", "Unknown endpoint: " + method + " " + path);
            send(ex, code, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The agreement of the customer with the id in the query, as a plain HTML page built from the state. */
    private synchronized void agreement(HttpExchange ex) throws IOException {
        try (ex) {
            Customer c;
            try {
                c = customer(query(ex.getRequestURI().getRawQuery()).get("id"));
            } catch (Fail f) {
                send(ex, 404, "text/html; charset=utf-8", page("Agreement not found", "<p>" + esc(f.getMessage()) + "</p>"));
                return;
            }
            List<String[]> fields = new ArrayList<>(List.of(new String[][] {{"Customer", c.name}, {"Phone", c.phone},
                    {"Loan account", c.loanId}, {"IMEI 1", c.imeiDeviceId}, {"IMEI 2", c.imeiDeviceId2}}));
            JsonObject loan = loanOf(c.id);
            if (loan != null) for (String[] f : LOAN_FIGURES) if (loan.has(f[0]) && !loan.get(f[0]).isJsonNull())
                fields.add(new String[] {f[1], loan.get(f[0]).getAsString()});
            StringBuilder rows = new StringBuilder();
            for (String[] f : fields) rows.append("<tr><th>").append(f[0]).append("</th><td>").append(esc(f[1])).append("</td></tr>");
            String signature = c.signatureUrl == null ? "" : "<p>Signature</p><img src=\"" + esc(c.signatureUrl) + "\" alt=\"Signature\">";
            send(ex, 200, "text/html; charset=utf-8", page("Loan agreement of " + esc(c.name), "<table>" + rows + "</table>" + signature));
        }
    }

    private static final String[][] LOAN_FIGURES = {{"productName", "Product"}, {"productPrice", "Product price"},
            {"downPayment", "Down payment"}, {"loanAmount", "Loan amount"}, {"noOfEmi", "Number of EMIs"},
            {"intrestInPrct", "Interest %"}, {"proessingFees", "Processing fees"}, {"actualEMI", "EMI"},
            {"firstEMIDate", "First EMI date"}};

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void sendImage(HttpExchange ex, String name, Map<String, byte[]> images) throws IOException {
        byte[] data = images.get(name);
        if (data == null) send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", data);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(data); }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String part : raw.split("&")) {
            int i = part.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(part.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private JsonObject route(String method, String[] p, Map<String, String> q, String body, HttpExchange ex) {
        String head = p.length >= 2 ? p[0] + "/" + p[1] : p[0];
        String arg = p.length == 3 ? p[2] : null;
        if (p.length > 3 || (p.length == 3) != List.of("dealers/dashboard_stats_token", "dealers/keys",
                "dealers/terminateDealerSession", "dealers/terminateDealerSessionByToken", "dealers/dealerFeedback",
                "users/lock", "users/un-lock", "users/remove", "users/enterpriseLock", "users/enterpriseUnLock",
                "users/enterpriseRemove").contains(head)) return null;
        switch (method + " " + head) {
            case "POST dealers/login": return login(obj(body), ex);
            case "GET dealers/dashboard_stats_token": return dashboard(arg, q.get("token"));
            case "POST dealers/terminateDealerSession": return terminate(arg, q.get("token"), false);
            case "POST dealers/terminateDealerSessionByToken": return terminate(arg, q.get("token"), true);
            case "POST dealers/usersV3": return usersV3(obj(body));
            case "GET users/getEMIDueAlert": return dueAlert(q.get("dealerId"));
            case "GET dealers/keys": return keyList(arg, q.get("limit"));
            case "POST users/enrollUser": return enroll(obj(body));
            case "POST users/lock": return command(arg, "lock", false, q.get("message"));
            case "POST users/enterpriseLock": return command(arg, "lock", true, null);
            case "POST users/un-lock": return command(arg, "unlock", false, null);
            case "POST users/enterpriseUnLock": return command(arg, "unlock", true, null);
            case "POST users/remove": return command(arg, "remove", false, null);
            case "POST users/enterpriseRemove": return command(arg, "remove", true, null);
            case "POST users/bulkLockUnlock": return bulk(obj(body), q.get("lockType"));
            case "POST dealers/updateUserAutoLocation": return autoLocation(body);
            case "POST users/postUserLoan": return postLoan(obj(body));
            case "PUT users/putUserLoan": return putLoan(obj(body));
            case "GET users/getUserLoan": return getLoan(q.get("loanId"), q.get("userId"));
            case "POST users/postUserLoanEMI": return postEmi(obj(body));
            case "POST users/deleteUserLoanEMI": return deleteEmi(obj(body));
            case "POST users/postDealerQr": return dealerQr(obj(body));
            case "POST users/postUserSignature": return signature(obj(body));
            case "POST dealers/getDealerAds": return getAds(obj(body));
            case "POST dealers/dealerAds": return postAd(obj(body));
            case "GET videos": return list(reply("S", "Installation videos"), "videos", videos);
            case "POST dealers/getTransferCodeHistory": return codeHistory(obj(body));
            case "POST dealers/dealerFeedback": return feedback(arg, obj(body));
            case "POST dealers/getServiceDetails": return list(reply("S", "Customer care contacts"), "data", contacts);
            case "POST dealers/resetDealerPassword": return resetPassword(obj(body));
            default: return null;
        }
    }

    // ---- small helpers ----
    private static JsonObject reply(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject list(JsonObject reply, String key, List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(i -> a.add(i.deepCopy()));
        reply.add(key, a);
        return reply;
    }

    private static JsonObject obj(String body) {
        if (body.isBlank()) return new JsonObject();
        JsonElement e;
        try { e = JsonParser.parseString(body); } catch (RuntimeException ex) { throw new Fail("Request body is not valid JSON"); }
        if (!e.isJsonObject()) throw new Fail("Request body must be a JSON object");
        return e.getAsJsonObject();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    /** A number sent as a JSON number or a numeric string; null when absent or empty. */
    private static Number num(JsonObject o, String k) {
        String s = str(o, k);
        if (blank(s)) return null;
        try {
            double d = Double.parseDouble(s.trim());
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Number) (long) d : (Number) d;
        } catch (NumberFormatException e) {
            throw new Fail(k + " must be a number, got \"" + s + "\"");
        }
    }

    private static int intArg(String s, String what) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { throw new Fail(what + " must be a whole number, got \"" + s + "\""); }
    }

    private Dealer dealer(String id) {
        if (blank(id) || intArg(id, "dealer id") != dealer.id) throw new Fail("Unknown dealer: " + id);
        return dealer;
    }

    private Customer customer(String id) {
        if (blank(id)) throw new Fail("Customer id is missing");
        int n = intArg(id, "customer id");
        for (Customer c : customers) if (c.id == n) return c;
        throw new Fail("Unknown customer: " + id);
    }

    private JsonObject loanOf(int userId) {
        for (JsonObject l : loans) if (l.get("id") != null && l.get("userId").getAsInt() == userId) return l;
        return null;
    }

    private static String nowIso() { return ZonedDateTime.now(ZoneOffset.UTC).format(ISO_MS); }

    private static String nowPlain() { return ZonedDateTime.now(ZoneOffset.UTC).format(PLAIN_TIME); }

    private static LocalDate today() { return LocalDate.now(ZoneOffset.UTC); }

    /** Decodes a Base64 image (a data: prefix is allowed), keeps it and returns the URL it is served at. */
    private String saveImage(String kind, String b64) {
        String s = b64.trim();
        if (s.startsWith("data:") && s.indexOf(',') > 0) s = s.substring(s.indexOf(',') + 1);
        byte[] data;
        try { data = Base64.getMimeDecoder().decode(s); } catch (IllegalArgumentException e) { throw new Fail(kind + " image is not valid Base64"); }
        if (data.length == 0) throw new Fail(kind + " image is empty");
        String name = kind + "-" + nextFile++ + ".jpg";
        files.put(name, data);
        return baseUrl() + "files/" + name;
    }

    private static byte[] png(Color color) throws IOException {
        BufferedImage img = new BufferedImage(480, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- customer status: one definition for the dashboard counts and the lists ----
    private static boolean inStatus(Customer c, String status) {
        return "active".equals(status) ? c.state.equals("lock") || c.state.equals("unLock") : c.state.equals(status);
    }

    private static final Map<String, String> STATUS_TEXT = Map.of("pending", "Pending", "unLock", "unLock", "lock", "lock", "remove", "remove");

    private JsonObject row(Customer c) {
        JsonObject r = c.device.deepCopy();
        boolean claimed = !c.state.equals("pending");
        r.addProperty("id", c.id);
        r.addProperty("dealerId", c.dealerId);
        r.addProperty("loanId", c.loanId);
        r.addProperty("name", c.name);
        r.addProperty("phone", c.phone);
        r.addProperty("email", c.email);
        r.addProperty("imeiDeviceId", c.imeiDeviceId);
        r.addProperty("imeiOrDeviceId", c.imeiDeviceId);
        r.addProperty("imeiDeviceId2", c.imeiDeviceId2);
        r.addProperty("imeiOrDeviceId2", c.imeiDeviceId2);
        r.addProperty("registrationFlag", c.registrationFlag);
        r.addProperty("activationDate", c.activationDate);
        r.addProperty("claimed", claimed ? "Y" : null);
        r.addProperty("claimStatus", claimed ? "Y" : null);
        r.addProperty("authenticationStatus", STATUS_TEXT.get(c.state));
        r.addProperty("authenticationFeedbackId", c.state.equals("lock") ? "0" : claimed && !c.appRemoved ? "1" : null);
        r.addProperty("gsfId", c.gsfId);
        if (c.autoLocation != null) r.addProperty("autoLocation", c.autoLocation);
        for (Key k : keys) if (Integer.valueOf(c.id).equals(k.userId)) r.addProperty("validationKey", k.keyCode);
        JsonObject loan = loanOf(c.id);
        if (loan != null) r.addProperty("userloanId", loan.get("id").getAsInt());
        if (!r.has("locationList") || !r.get("locationList").isJsonArray()) r.add("locationList", new JsonArray());
        return r;
    }

    private JsonObject pageModel(JsonObject reply, List<Customer> page, List<JsonObject> rows) {
        JsonObject pm = new JsonObject();
        JsonArray users = new JsonArray();
        if (rows != null) rows.forEach(users::add); else page.forEach(c -> users.add(row(c)));
        pm.add("users", users);
        pm.addProperty("userLockAccess", dealer.userLockAccess);
        reply.add("pageModel", pm);
        return reply;
    }

    // ---- dealer, sessions, dashboard ----
    private JsonObject login(JsonObject b, HttpExchange ex) {
        String user = str(b, "username"), pass = str(b, "password");
        if (blank(user) || blank(pass)) return reply("F", "Username and password are required");
        if (!user.equals(dealer.username) || !pass.equals(dealer.password)) return reply("F", "Wrong username or password");
        Session s = new Session();
        s.id = nextId++; s.dealerId = dealer.id; s.active = true;
        s.token = UUID.randomUUID().toString().replace("-", "");
        s.time = ZonedDateTime.now(ZoneOffset.UTC).format(SESSION_TIME);
        s.device = ex.getRequestHeaders().getFirst("User-Agent");
        s.ip = ex.getRemoteAddress().getAddress().getHostAddress();
        sessions.add(s);
        JsonObject d = new JsonObject();
        d.addProperty("id", dealer.id);
        d.addProperty("name", dealer.name);
        d.addProperty("phone", dealer.phone);
        d.addProperty("email", dealer.email);
        d.addProperty("token", s.token);
        d.addProperty("dealerCode", dealer.dealerCode);
        d.addProperty("shop", dealer.shop);
        d.addProperty("distributorId", dealer.distributorId);
        d.addProperty("distributorName", dealer.distributorName);
        d.addProperty("userLockAccess", dealer.userLockAccess);
        JsonObject r = reply("S", "Login successful");
        r.add("data", d);
        return r;
    }

    private Session openSession(int dealerId, String token) {
        for (Session s : sessions) if (s.active && s.dealerId == dealerId && s.token.equals(token)) return s;
        return null;
    }

    private JsonObject dashboard(String dealerId, String token) {
        dealer(dealerId);
        if (blank(token) || openSession(dealer.id, token) == null)
            return reply("U", "Your session has ended, please log in again");
        JsonObject d = new JsonObject();
        List<Customer> mine = customers.stream().filter(c -> c.dealerId == dealer.id).toList();
        String today = today().toString();
        d.addProperty("users", mine.size());
        d.addProperty("totalPendingUser", mine.stream().filter(c -> inStatus(c, "pending")).count());
        d.addProperty("totalActiveUser", mine.stream().filter(c -> inStatus(c, "active")).count());
        d.addProperty("lockedDevices", mine.stream().filter(c -> inStatus(c, "lock")).count());
        d.addProperty("totalUnlockedUser", mine.stream().filter(c -> inStatus(c, "unLock")).count());
        d.addProperty("totalUserRemoved", mine.stream().filter(c -> inStatus(c, "remove")).count());
        d.addProperty("activeCountToday", mine.stream().filter(c -> !inStatus(c, "pending") && c.activationDate.startsWith(today)).count());
        long used = keys.stream().filter(k -> k.userId != null).count();
        d.addProperty("totalKeys", keys.size());
        d.addProperty("usedKeys", used);
        d.addProperty("balancedKeys", keys.size() - used);
        d.addProperty("userLockAccess", dealer.userLockAccess);
        d.addProperty("appVersion", settings.appVersion);
        d.addProperty("appDownloadUrl", settings.appDownloadUrl);
        d.addProperty("dealerQRImage", dealer.qrUrl);
        JsonArray adv = new JsonArray();
        settings.sliderImages.forEach(sl -> adv.add(baseUrl() + "files/" + sl.name));
        d.add("advList", adv);
        JsonArray sess = new JsonArray();
        for (Session s : sessions) {
            if (!s.active || s.dealerId != dealer.id) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", s.id);
            o.addProperty("sessionDateTime", s.time);
            o.addProperty("sessionDeviceName", s.device);
            o.addProperty("sessionIp", s.ip);
            o.addProperty("sessionToken", s.token);
            o.addProperty("isSessionActive", 1);
            sess.add(o);
        }
        d.add("sessionDetails", sess);
        d.addProperty("totalActiveDealerLogin", sess.size());
        JsonObject r = reply("S", "Dashboard data");
        r.add("dashboardStats", d);
        return r;
    }

    private JsonObject terminate(String dealerId, String token, boolean onlyThis) {
        Dealer d = dealer(dealerId);
        if (blank(token) || openSession(d.id, token) == null) return reply("F", "No open session with this token");
        if (onlyThis) {
            openSession(d.id, token).active = false;
            return reply("S", "Session ended");
        }
        int n = 0;
        for (Session s : sessions) if (s.active && s.dealerId == d.id && !s.token.equals(token)) { s.active = false; n++; }
        return reply("S", n + " other session(s) ended");
    }

    private JsonObject resetPassword(JsonObject b) {
        String user = str(b, "username"), old = str(b, "password"), nw = str(b, "newPassword");
        if (blank(user) || blank(old) || blank(nw)) return reply("F", "Username, old password and new password are required");
        if (!user.equals(dealer.username) || !old.equals(dealer.password)) return reply("F", "Wrong username or old password");
        dealer.password = nw;
        return reply("S", "Password changed successfully");
    }

    private JsonObject keyList(String dealerId, String limit) {
        Dealer d = dealer(dealerId);
        int max = blank(limit) ? Integer.MAX_VALUE : intArg(limit, "limit");
        JsonArray a = new JsonArray();
        for (Key k : keys) {
            if (k.userId != null || a.size() >= max) continue;
            JsonObject o = gson.toJsonTree(k).getAsJsonObject();
            o.addProperty("dealerId", d.id);
            o.addProperty("activation", 0);
            a.add(o);
        }
        JsonObject r = reply("S", a.size() + " balance key(s)");
        r.add("data", a);
        return r;
    }

    private JsonObject codeHistory(JsonObject b) {
        dealer(str(b, "id"));
        if (transfers.isEmpty()) { JsonObject r = reply("S", "No key transfers yet"); r.add("data", null); return r; }
        return list(reply("S", "Key transfer history"), "data", transfers);
    }

    private JsonObject feedback(String dealerId, JsonObject b) {
        Dealer d = dealer(dealerId);
        String msg = str(b, "message");
        if (blank(msg)) return reply("F", "Feedback message is empty");
        JsonObject f = new JsonObject();
        f.addProperty("dealerId", d.id);
        f.addProperty("message", msg);
        f.addProperty("time", nowPlain());
        feedback.add(f);
        return reply("S", "Thank you, your feedback has been received");
    }

    private JsonObject dealerQr(JsonObject b) {
        Dealer d = dealer(str(b, "id"));
        String img = str(b, "dealerQRImage");
        if (blank(img)) return reply("F", "No QR image was sent");
        d.qrUrl = saveImage("dealer-qr", img);
        return reply("S", "QR image updated");
    }

    private JsonObject postAd(JsonObject b) {
        Dealer d = dealer(str(b, "dealerId"));
        String img = str(b, "image");
        if (blank(img)) return reply("F", "No advertisement image was sent");
        JsonObject ad = new JsonObject();
        ad.addProperty("dealerId", d.id);
        ad.addProperty("image", saveImage("ad", img));
        ad.addProperty("message", str(b, "message") == null ? "" : str(b, "message"));
        ad.addProperty("time", nowPlain());
        ads.add(ad);
        return reply("S", "Advertisement sent");
    }

    private JsonObject getAds(JsonObject b) {
        Dealer d = dealer(str(b, "dealerId"));
        JsonObject latest = null;
        for (JsonObject ad : ads) if (ad.get("dealerId").getAsInt() == d.id) latest = ad;
        JsonObject r = reply("S", latest == null ? "No advertisement yet" : "Latest advertisement");
        if (latest == null) { r.add("data", null); return r; }
        JsonObject data = new JsonObject();
        data.add("image", latest.get("image"));
        data.add("message", latest.get("message"));
        r.add("data", data);
        return r;
    }

    // ---- customers ----
    private JsonObject usersV3(JsonObject b) {
        Dealer d = dealer(str(b, "dealerId"));
        String status = str(b, "status"), term = str(b, "searchTerm"), date = str(b, "activationDate");
        if (status != null && !List.of("pending", "active", "lock", "unLock", "remove").contains(status))
            return reply("F", "Unknown status: " + status);
        int limit = blank(str(b, "limit")) ? 50 : intArg(str(b, "limit"), "limit");
        int page = blank(str(b, "page")) ? 1 : intArg(str(b, "page"), "page");
        if (limit < 1 || page < 1) return reply("F", "limit and page must be 1 or more");
        String t = blank(term) ? null : term.trim().toLowerCase();
        List<Customer> hits = new ArrayList<>();
        for (Customer c : customers) {
            if (c.dealerId != d.id || (status != null && !inStatus(c, status))) continue;
            if (!blank(date) && !c.activationDate.startsWith(date.trim())) continue;
            if (t != null && java.util.stream.Stream.of(c.name, c.phone, c.loanId, c.imeiDeviceId, c.imeiDeviceId2)
                    .noneMatch(v -> v != null && v.toLowerCase().contains(t))) continue;
            hits.add(c);
        }
        hits.sort(Comparator.comparingInt((Customer c) -> c.id).reversed());
        int from = Math.min(hits.size(), (page - 1) * limit);
        List<Customer> pageRows = hits.subList(from, Math.min(hits.size(), from + limit));
        return pageModel(reply("S", pageRows.isEmpty() ? "No customers found" : hits.size() + " customer(s) found"), pageRows, null);
    }

    private JsonObject dueAlert(String dealerId) {
        dealer(dealerId);
        List<JsonObject> rows = new ArrayList<>();
        LocalDate today = today();
        for (Customer c : customers) {
            JsonObject loan = loanOf(c.id);
            if (c.dealerId != dealer.id || loan == null || str(loan, "firstEMIDate") == null) continue;
            LocalDate first;
            try { first = LocalDate.parse(str(loan, "firstEMIDate").substring(0, 10)); } catch (RuntimeException e) { continue; }
            Number noOfEmi = num(loan, "noOfEmi");
            if (first.isAfter(today) || noOfEmi == null) continue;
            long fallenDue = Math.min(noOfEmi.longValue(), ChronoUnit.MONTHS.between(first, today) + 1);
            int loanId = loan.get("id").getAsInt();
            long paid = emis.stream().filter(e -> e.get("loanId").getAsInt() == loanId).count();
            if (paid >= fallenDue) continue;
            JsonObject r = row(c);
            r.add("actualEmi", loan.get("actualEMI"));
            r.addProperty("firstEmiDate", first.toString());
            rows.add(r);
        }
        return pageModel(reply("S", rows.isEmpty() ? "No EMI is due" : rows.size() + " customer(s) with EMI due"), null, rows);
    }

    private JsonObject enroll(JsonObject b) {
        Dealer d = dealer(str(b, "dealerId"));
        String loanId = str(b, "loanId"), id = str(b, "id");
        for (String k : List.of("loanId", "name", "phone", "imeiDeviceId"))
            if (blank(str(b, k))) return reply("F", k + " is required");
        Customer c = blank(id) ? null : customer(id);
        if (c != null && c.dealerId != d.id) return reply("F", "Customer " + id + " belongs to another dealer");
        if (c != null && !c.state.equals("pending")) return reply("F", "Only a pending customer can be edited");
        for (Customer o : customers)
            if (o != c && o.dealerId == d.id && loanId.trim().equalsIgnoreCase(o.loanId))
                return reply("F", "Loan account " + loanId + " is already used by another customer");
        Key free = null;
        if (c == null) {
            free = keys.stream().filter(k -> k.userId == null).findFirst().orElse(null);
            if (free == null) return reply("F", "No balance keys left, ask your distributor for more keys");
            c = new Customer();
            c.id = customers.stream().mapToInt(x -> x.id).max().orElse(200) + 1;
            c.dealerId = d.id; c.state = "pending"; c.activationDate = nowIso();
            customers.add(c);
            free.userId = c.id;
        }
        c.loanId = loanId.trim(); c.name = str(b, "name"); c.phone = str(b, "phone"); c.email = str(b, "email");
        c.imeiDeviceId = str(b, "imeiDeviceId"); c.imeiDeviceId2 = str(b, "imeiDeviceId2");
        c.registrationFlag = blank(str(b, "registrationFlag")) ? "E1" : str(b, "registrationFlag");
        JsonObject r = reply("S", free != null ? "Customer added" : "Customer updated");
        JsonObject data = new JsonObject();
        data.addProperty("userId", c.id);
        r.add("data", data);
        return r;
    }

    /** Lock / unlock / remove one customer; returns null when done, else why not. */
    private String apply(Customer c, String action, boolean enterprise, String message) {
        if (c.state.equals("pending")) return "Customer " + c.id + " has not registered the phone yet";
        if (c.appRemoved) return "The app is already removed from customer " + c.id + "'s phone";
        if (enterprise && c.gsfId == null) return "Customer " + c.id + "'s phone is not enterprise enrolled";
        switch (action) {
            case "lock":
                if (c.state.equals("remove")) return "Customer " + c.id + " is removed and cannot be locked";
                c.state = "lock";
                break;
            case "unlock":
                if (!c.state.equals("remove")) c.state = "unLock";
                break;
            default:
                c.state = "remove";
                c.appRemoved = true;
        }
        JsonObject cmd = new JsonObject();
        cmd.addProperty("command", Map.of("lock", "LApp", "unlock", "UnLApp", "remove", "UniApp").get(action));
        cmd.addProperty("message", message);
        cmd.addProperty("enterprise", enterprise);
        cmd.addProperty("time", nowPlain());
        c.commands.add(cmd);
        return null;
    }

    private JsonObject command(String userId, String action, boolean enterprise, String message) {
        String why = apply(customer(userId), action, enterprise, message);
        if (why != null) return reply("F", why);
        return reply("S", Map.of("lock", "Lock", "unlock", "Unlock", "remove", "Remove app").get(action) + " command sent");
    }

    private JsonObject bulk(JsonObject b, String lockType) {
        if (!"L".equals(lockType) && !"U".equals(lockType)) return reply("F", "lockType must be L or U");
        JsonElement ids = b.get("userIdList");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().isEmpty()) return reply("F", "No customers selected");
        JsonArray failed = new JsonArray();
        int done = 0;
        for (JsonElement e : ids.getAsJsonArray()) {
            String id = e.isJsonPrimitive() ? e.getAsString().trim() : "";
            Customer c = customers.stream().filter(x -> String.valueOf(x.id).equals(id)).findFirst().orElse(null);
            if (c != null && apply(c, "L".equals(lockType) ? "lock" : "unlock", c.gsfId != null, null) == null) done++;
            else if (id.matches("-?\\d{1,9}")) failed.add(Integer.parseInt(id));
        }
        if (done == 0) return reply("F", "None of the selected customers could be " + ("L".equals(lockType) ? "locked" : "unlocked"));
        JsonObject r = reply("S", ("L".equals(lockType) ? "Lock" : "Unlock") + " command sent to " + done + " customer(s)");
        JsonObject data = new JsonObject();
        data.add("Failed User List", failed);
        r.add("data", data);
        return r;
    }

    private JsonObject autoLocation(String body) {
        JsonElement e;
        try { e = JsonParser.parseString(body); } catch (RuntimeException ex) { return reply("F", "Request body is not valid JSON"); }
        if (!e.isJsonArray() || e.getAsJsonArray().isEmpty()) return reply("F", "No customers selected");
        int done = 0;
        for (JsonElement item : e.getAsJsonArray()) {
            if (!item.isJsonObject()) continue;
            String id = str(item.getAsJsonObject(), "userId");
            Customer c = customers.stream().filter(x -> String.valueOf(x.id).equals(id == null ? "" : id.trim())).findFirst().orElse(null);
            if (c == null || c.state.equals("pending")) continue;
            c.autoLocation = str(item.getAsJsonObject(), "autoLocation");
            done++;
        }
        if (done == 0) return reply("F", "None of the selected customers is known and registered");
        return reply("S", "Location request sent to " + done + " customer(s)");
    }

    private JsonObject signature(JsonObject b) {
        Customer c = customer(str(b, "id"));
        String img = str(b, "userSignatureImage");
        if (blank(img)) return reply("F", "No signature image was sent");
        c.signatureUrl = saveImage("signature", img);
        return reply("S", "Signature saved");
    }

    // ---- loans and EMIs ----
    private static final List<String> LOAN_NUMBERS = List.of("downPayment", "loanAmount", "noOfEmi", "intrestInPrct", "proessingFees", "actualEMI");
    private static final List<String> LOAN_IMAGES = List.of("userImage", "aadharFrontImage", "aadharbackImage");

    /** Copies the loan fields of a request into the stored loan (an "" image keeps the old one). */
    private void fillLoan(JsonObject loan, JsonObject b) {
        for (String k : List.of("productName", "productPrice", "firstEMIDate", "dueAmount", "penaltyAmount"))
            if (b.has(k)) loan.addProperty(k, str(b, k));
        for (String k : LOAN_NUMBERS) if (b.has(k)) loan.addProperty(k, num(b, k));
        for (String k : LOAN_IMAGES) if (!blank(str(b, k))) loan.addProperty(k, saveImage(k, str(b, k)));
        Number n = num(loan, "noOfEmi");
        if (n == null || n.doubleValue() < 1) throw new Fail("noOfEmi must be 1 or more");
        String first = String.valueOf(str(loan, "firstEMIDate"));
        try { LocalDate.parse(first.substring(0, Math.min(10, first.length()))); }
        catch (RuntimeException e) { throw new Fail("firstEMIDate must be yyyy-MM-dd, got \"" + first + "\""); }
        loan.addProperty("modifiedAt", nowPlain());
    }

    private JsonObject postLoan(JsonObject b) {
        Customer c = customer(str(b, "userId"));
        if (loanOf(c.id) != null) return reply("F", "Customer " + c.id + " already has a loan, edit it instead");
        JsonObject loan = new JsonObject();
        loan.addProperty("id", nextId++);
        loan.addProperty("userId", c.id);
        loan.addProperty("createdAt", nowPlain());
        fillLoan(loan, b);
        loans.add(loan);
        return reply("S", "Loan details saved");
    }

    private JsonObject putLoan(JsonObject b) {
        String id = str(b, "id");
        JsonObject loan = loans.stream().filter(l -> blank(id) ? false : l.get("id").getAsString().equals(id.trim())).findFirst().orElse(null);
        if (loan == null) return reply("F", "Unknown loan: " + id);
        if (b.has("userId") && !loan.get("userId").getAsString().equals(String.valueOf(str(b, "userId")).trim()))
            return reply("F", "Loan " + id + " belongs to another customer");
        JsonObject copy = loan.deepCopy();
        fillLoan(copy, b);
        copy.entrySet().forEach(en -> loan.add(en.getKey(), en.getValue()));
        return reply("S", "Loan details updated");
    }

    private JsonObject getLoan(String loanId, String userId) {
        int lid = blank(loanId) ? 0 : intArg(loanId, "loanId"), uid = blank(userId) ? 0 : intArg(userId, "userId");
        JsonObject loan = null;
        if (lid > 0) {
            for (JsonObject l : loans) if (l.get("id").getAsInt() == lid) loan = l;
            if (loan == null) return reply("F", "Unknown loan: " + lid);
            if (uid > 0 && loan.get("userId").getAsInt() != uid) return reply("F", "Loan " + lid + " belongs to another customer");
        } else {
            customer(userId);
            loan = loanOf(uid);
            if (loan == null) return reply("F", "No loan recorded for customer " + uid);
        }
        int id = loan.get("id").getAsInt();
        JsonObject data = new JsonObject();
        data.add("loan", loan.deepCopy());
        JsonArray list = new JsonArray();
        emis.stream().filter(e -> e.get("loanId").getAsInt() == id).forEach(e -> list.add(e.deepCopy()));
        data.add("Emis", list);
        JsonObject r = reply("S", "Loan details");
        r.add("data", data);
        return r;
    }

    private JsonObject postEmi(JsonObject b) {
        String lid = str(b, "loanId");
        JsonObject loan = loans.stream().filter(l -> l.get("id").getAsString().equals(lid == null ? "" : lid.trim())).findFirst().orElse(null);
        if (loan == null) return reply("F", "Unknown loan: " + lid);
        Number amount = num(b, "emiAmount");
        if (amount == null || amount.doubleValue() <= 0) return reply("F", "EMI amount must be more than 0");
        if (blank(str(b, "paymentMode"))) return reply("F", "Payment mode is required");
        JsonObject e = new JsonObject();
        e.addProperty("id", nextId++);
        e.addProperty("loanId", loan.get("id").getAsInt());
        e.addProperty("emiAmount", amount);
        e.addProperty("paymentMode", str(b, "paymentMode"));
        e.addProperty("remark", str(b, "remark") == null ? "" : str(b, "remark"));
        e.addProperty("createdAt", nowPlain());
        emis.add(e);
        return reply("S", "EMI payment recorded");
    }

    private JsonObject deleteEmi(JsonObject b) {
        String id = str(b, "id");
        boolean removed = emis.removeIf(e -> e.get("id").getAsString().equals(id == null ? "" : id.trim()));
        return removed ? reply("S", "EMI payment deleted") : reply("F", "Unknown EMI payment: " + id);
    }
}
