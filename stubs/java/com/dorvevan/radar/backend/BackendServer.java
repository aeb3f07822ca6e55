// A stand-in for the app's backend servers (account API, bulletins, version check, recommended
// apps, push pages and the quote server) and QQ's user-info API, for the tests and the start (Launch).
// It is one JDK HTTP server on 127.0.0.1 that the app reaches through the JVM's http.proxyHost/
// http.proxyPort (and https.proxyHost/https.proxyPort for QQ's https host), so it answers by path
// and ignores the host name (a small front, RequestLineFront, re-encodes raw bytes in request lines
// and ends the TLS tunnels first). All replies are computed from in-memory state and /backend/data.txt.
package com.dorvevan.radar.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackendServer {
    private BackendServer() {}

    private static final class Account {
        String uid, name, password, accessKey;
        int failures;  // wrong passwords since the last login; 3 or more require a captcha
    }

    private static HttpServer server;
    private static int port;
    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();
    // state, guarded by LOCK
    private static final Map<String, Account> accounts = new HashMap<>();   // by user name
    private static final Map<String, String> captchas = new HashMap<>();    // session id -> code ("" once used)
    private static final Map<String, String> bindings = new HashMap<>();    // third + "\n" + openid -> user name
    private static long nextUid = 10001;
    // data
    private static Market market;
    private static String latestVersion = "", apkName = "";
    private static String[] bulletin;                                         // id, date, content
    private static final List<String[]> apps = new ArrayList<>();             // id, link, name, intro, hasIcon
    private static final Map<String, String[]> pushes = new HashMap<>();      // id -> title, text

    /** Starts the server once per class loader and returns its port (127.0.0.1, daemon threads). */
    public static synchronized int start() {
        if (server != null) return port;
        try {
            load();
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
            s.createContext("/", BackendServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            }));
            // The JDK dispatcher thread inherits the daemon flag of the thread that calls start().
            Thread starter = new Thread(s::start, "backend-stub-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            port = RequestLineFront.start(s.getAddress().getPort());
            return port;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    /** The current captcha of the session named by a cookie ("JSESSIONID=id" or just "id"), or null. */
    public static String captchaOf(String cookie) {
        String id = sessionId(cookie);
        synchronized (LOCK) {
            String c = id == null ? null : captchas.get(id);
            return c == null || c.isEmpty() ? null : c;
        }
    }

    private static String sessionId(String cookie) {
        if (cookie == null) return null;
        for (String part : cookie.split(";")) {
            String p = part.trim();
            if (p.startsWith("JSESSIONID=")) return p.substring(11).trim();
        }
        String p = cookie.split(";")[0].trim();
        return p.isEmpty() || p.contains("=") ? null : p;
    }

    private static void load() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/data.txt");
        if (in == null) throw new IOException("/backend/data.txt not on the classpath");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String kind = line.substring(0, line.indexOf(';'));
                String rest = line.substring(kind.length() + 1);
                switch (kind) {
                    case "tradedate": {
                        String[] f = rest.split(";");
                        String[] hm = f[1].split(":");
                        market = new Market(LocalDate.parse(f[0]), Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
                        break;
                    }
                    case "version": {
                        String[] f = rest.split(";");
                        latestVersion = f[0];
                        apkName = f[1];
                        break;
                    }
                    case "account": {
                        String[] f = rest.split(";");
                        Account a = newAccount(f[1], f[2]);
                        a.uid = f[0];
                        nextUid = Math.max(nextUid, Long.parseLong(f[0]) + 1);
                        break;
                    }
                    case "bulletin": {
                        String[] f = rest.split(";", 3);
                        if (bulletin == null || f[1].compareTo(bulletin[1]) >= 0) bulletin = f;
                        break;
                    }
                    case "index":
                    case "stock":
                        market.add(kind.equals("index"), rest.split(";", -1));
                        break;
                    case "app": {
                        String[] f = rest.split(";");
                        if ((f[2] + f[3]).contains("-")) throw new IOException("'-' in app name or intro: " + line);
                        apps.add(f);
                        break;
                    }
                    case "push": {
                        String[] f = rest.split(";", 3);
                        pushes.put(f[0], new String[] {f[1], f[2]});
                        break;
                    }
                    default:
                        throw new IOException("unknown record in data.txt: " + line);
                }
            }
        }
    }

    private static Account newAccount(String name, String password) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.name = name;
        a.password = password;
        accounts.put(name, a);
        return a;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static void handle(HttpExchange ex) throws IOException {
        try {
            route(ex);
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", utf8(error(500, "服务器内部错误")));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private static void json(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", utf8(body));
    }

    private static void text(HttpExchange ex, String type, String body) throws IOException {
        send(ex, 200, type + "; charset=utf-8", utf8(body));
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", utf8("404 Not Found"));
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String error(int code, String message) {
        return Json.obj("code", code, "error", message);
    }

    /** Query and (for POST) form fields, URL-decoded as UTF-8; form fields win. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(body);
        }
        parseForm(body.toString(StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {  // a stray '%': keep the text as sent
            return s;
        }
    }

    private static String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h == null || h.isEmpty() ? "127.0.0.1:" + port : h;
    }

    private static final Pattern QUOTE = Pattern.compile("/mobile/(quotes2|quotes|minutes|datelines)/(?:cs|c)=(\\d)_(\\w+)");
    private static final Pattern REDSTAR = Pattern.compile("/mobile/redstar/recommends/start=(\\d+)/limit=(\\d+)(/.*)?");
    private static final Pattern DIAGNOSIS = Pattern.compile("/mobile/stock/diagnosis/sc=(\\w+)(?:/recent=(\\d+))?/?");

    private static void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        if (path == null) path = "/";
        Map<String, String> p = params(ex);
        String method = ex.getRequestMethod();
        Matcher m;
        if (path.equals("/verificationCode")) verificationCode(ex);
        else if (path.equals("/api/user/register")) json(ex, register(p, cookieSession(ex)));
        else if (path.equals("/api/user/login")) json(ex, login(p, cookieSession(ex)));
        else if (path.startsWith("/api/user/login/") && path.length() > 16) {
            String third = decode(path.substring(16));
            json(ex, method.equals("POST") ? bindThird(third, p, cookieSession(ex)) : loginThird(third, p));
        } else if (path.equals("/api/bulletin/newest")) {
            json(ex, bulletin == null ? error(404, "暂无公告")
                    : Json.obj("code", 200, "content", bulletin[2], "uid", bulletin[0], "date", bulletin[1]));
        } else if (path.equals("/uploadlog/version")) json(ex, version(p.get("ver"), host(ex)));
        else if (path.equals("/download/" + apkName)) send(ex, 200, "application/vnd.android.package-archive", apk());
        else if (path.equals("/feedback/quotesad")) json(ex, recommendedApps(host(ex)));
        else if (path.startsWith("/feedback/icon/") && path.endsWith(".png")) icon(ex, path.substring(15, path.length() - 4));
        else if (path.startsWith("/push/") && path.endsWith(".html")) pushPage(ex, path.substring(6, path.length() - 5));
        else if (path.equals("/user/get_user_info")) json(ex, qqUserInfo(p.get("access_token"), p.get("openid")));
        else if (path.equals("/mobile/stockinfo")) text(ex, "text/xml", market.stockInfo());
        else if ((m = QUOTE.matcher(path)).matches()) quote(ex, m.group(1), m.group(2) + "_" + m.group(3), p);
        else if ((m = REDSTAR.matcher(path)).matches())
            json(ex, market.recommends(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))));
        else if ((m = DIAGNOSIS.matcher(path)).matches()) {
            Market.Stock s = market.byCode(m.group(1));
            if (s == null) text(ex, "text/plain", "");
            else json(ex, market.diagnosis(s, m.group(2) == null ? 3 : Integer.parseInt(m.group(2))));
        } else notFound(ex);
    }

    // ---------------------------------------------------------------- accounts

    private static String cookieSession(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies == null) return null;
        for (String c : cookies)
            for (String part : c.split(";"))
                if (part.trim().startsWith("JSESSIONID=")) return part.trim().substring(11);
        return null;
    }

    private static void verificationCode(HttpExchange ex) throws IOException {
        String id = cookieSession(ex), code;
        synchronized (LOCK) {
            if (id == null || id.isEmpty()) id = hex(16).toUpperCase();
            code = String.format(java.util.Locale.ROOT, "%04d", RANDOM.nextInt(10000));
            captchas.put(id, code);
        }
        ex.getResponseHeaders().set("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        send(ex, 200, "image/png", Png.captcha(code, new java.util.Random(RANDOM.nextLong())));
    }

    /** Checks a typed captcha against the session's code; the code is used up either way. */
    private static boolean captchaOk(String session, String typed) {
        if (session == null) return false;
        String code = captchas.put(session, "");
        if (code == null) captchas.remove(session);
        return code != null && !code.isEmpty() && typed != null && code.equals(typed.trim());
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format(java.util.Locale.ROOT, "%02x", x));
        return s.toString();
    }

    private static String loggedIn(Account a) {
        a.failures = 0;
        a.accessKey = hex(16);
        return Json.obj("code", 200, "accesskey", a.accessKey, "uid", a.uid);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String register(Map<String, String> p, String session) {
        synchronized (LOCK) {
            if (!captchaOk(session, p.get("validate"))) return error(71091, "验证码错误");
            String name = p.get("username"), password = p.get("password");
            if (blank(name) || blank(password)) return error(400, "用户名和密码不能为空");
            if (accounts.containsKey(name)) return error(72212, "用户名已存在");
            return loggedIn(newAccount(name, password));
        }
    }

    private static String login(Map<String, String> p, String session) {
        synchronized (LOCK) {
            Account a = accounts.get(p.getOrDefault("username", ""));
            if (a == null) return error(72120, "用户不存在");
            String typed = p.get("validate");
            if (blank(typed)) {
                if (a.failures >= 3) return error(72117, "请输入验证码");
            } else if (!captchaOk(session, typed)) return error(71091, "验证码错误");
            if (!a.password.equals(p.get("password"))) {
                a.failures++;
                return error(72116, "密码错误");
            }
            return loggedIn(a);
        }
    }

    private static String loginThird(String third, Map<String, String> p) {
        String openId = p.get("tui");
        if (blank(openId)) return error(400, "缺少第三方账号");
        synchronized (LOCK) {
            String bound = bindings.get(third + "\n" + openId);
            if (bound != null && accounts.containsKey(bound)) return loggedIn(accounts.get(bound));
            if (!"1".equals(p.get("bindmode"))) return error(72210, "账号未绑定");
            String name = p.getOrDefault("nickname", "").trim();
            if (name.isEmpty()) return error(400, "昵称不能为空");
            if (accounts.containsKey(name)) return error(72212, "用户名已存在");
            Account a = newAccount(name, hex(8));
            bindings.put(third + "\n" + openId, name);
            return loggedIn(a);
        }
    }

    private static String bindThird(String third, Map<String, String> p, String session) {
        String openId = p.get("tui");
        if (blank(openId)) return error(400, "缺少第三方账号");
        synchronized (LOCK) {
            Account a = accounts.get(p.getOrDefault("username", ""));
            if (a == null) return error(72120, "用户不存在");
            if (!blank(p.get("validate")) && !captchaOk(session, p.get("validate"))) return error(71091, "验证码错误");
            if (!a.password.equals(p.get("password"))) return error(72116, "密码错误");
            bindings.put(third + "\n" + openId, a.name);
            return loggedIn(a);
        }
    }

    /** QQ's user info: the nickname and gender of the QQ account that the openid names; ret -1 without a token or for a malformed openid. */
    private static String qqUserInfo(String accessToken, String openId) {
        if (blank(accessToken)) return Json.obj("ret", -1, "msg", "no access token");
        if (openId == null || !openId.matches("[0-9A-F]{32}")) return Json.obj("ret", -1, "msg", "no such openid");
        String gender = Character.digit(openId.charAt(31), 16) % 2 == 0 ? "男" : "女";
        return Json.obj("ret", 0, "msg", "", "nickname", "QQ用户" + openId.substring(0, 6), "gender", gender);
    }

    // ---------------------------------------------------------------- version, apps, push pages

    /** Compares dotted versions numerically ("1.10" > "1.9"); non-digits count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length ? number(x[i]) : 0, v = i < y.length ? number(y[i]) : 0;
            if (u != v) return Long.compare(u, v);
        }
        return 0;
    }

    private static long number(String s) {
        String d = s.replaceAll("\\D.*", "");
        return d.isEmpty() ? 0 : Long.parseLong(d.length() > 15 ? d.substring(0, 15) : d);
    }

    private static String version(String ver, String host) {
        if (blank(ver)) return Json.obj("code", 400, "msg", "缺少版本号", "error", "缺少版本号");
        String msg = compareVersions(ver, latestVersion) < 0 ? host + "/download/" + apkName : "";
        return Json.obj("code", 200, "msg", msg, "version", latestVersion);
    }

    /** The "apk" is a zip made here, holding one text entry that names the version. */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            ZipEntry e = new ZipEntry("assets/version.txt");
            e.setTime(0);
            z.putNextEntry(e);
            z.write(utf8("优股雷达 " + latestVersion + " (" + apkName + ", made by the test backend)\n"));
            z.closeEntry();
        }
        return b.toByteArray();
    }

    private static String recommendedApps(String host) {
        StringBuilder b = new StringBuilder("[");
        for (String[] a : apps) {
            if (b.length() > 1) b.append(',');
            b.append(Json.obj("id", a[0], "link", a[1], "logo", "http://" + host + "/feedback/icon/" + a[0] + ".png",
                    "name", a[2] + "-" + a[3]));
        }
        return b.append(']').toString();
    }

    private static String[] app(String id) {
        for (String[] a : apps) if (a[0].equals(id)) return a;
        return null;
    }

    private static void icon(HttpExchange ex, String id) throws IOException {
        String[] a = app(id);
        if (a == null || !"1".equals(a[4])) {
            notFound(ex);
            return;
        }
        int h = id.hashCode() * 0x9E3779B1;  // colour from the id
        int colour = ((h >>> 8) & 0x7f7f7f) + 0x404040;
        send(ex, 200, "image/png", Png.solid(48, colour));
    }

    private static void pushPage(HttpExchange ex, String id) throws IOException {
        String[] page = pushes.get(id);
        if (page == null) {
            notFound(ex);
            return;
        }
        String title = Market.xml(page[0]);
        text(ex, "text/html", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head>\n<body><h1>" + title + "</h1>\n<p>" + Market.xml(page[1]) + "</p></body></html>\n");
    }

    // ---------------------------------------------------------------- quotes

    private static void quote(HttpExchange ex, String kind, String marketCode, Map<String, String> p) throws IOException {
        Market.Stock s = market.byMarketCode(marketCode);
        String body;
        if (s == null) body = "";
        else if (kind.equals("quotes2")) body = market.quoteFull(s);
        else if (kind.equals("quotes")) body = market.quoteBrief(s);
        else if (kind.equals("minutes")) body = market.minuteLine(s);
        else body = market.dateLines(s, intParam(p, "s", 0), intParam(p, "l", Market.BARS),
                    "desc".equals(p.get("order")));
        text(ex, "text/plain", body);
    }

    private static int intParam(Map<String, String> p, String key, int dflt) {
        try {
            return Integer.parseInt(p.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
