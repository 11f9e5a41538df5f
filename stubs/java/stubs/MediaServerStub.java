/*
 * MediaServerStub: a stand-in for the user's own Lansalia media server, for tests and tries on
 * loopback (127.0.0.1) only. It replaces the PHP site the app reaches through its "server_url"
 * setting (index.php, api/*.php, api/stream.php, api/preview.php, download.php, downloads/*.apk,
 * auto_login.php, player.php, valider-appareil.php) as the app calls it.
 * Answers come from stubs/data.json and from state kept in memory (tokens, pairing codes,
 * validation requests, favourites, progress, playlists, queue, lyrics offsets, subtitles);
 * every stream, preview and download serves stubs/sample.mp4, and the releases' APKs serve stubs/update.apk.
 * The licence and activation hosts are external and get no stand-in; check_validation never
 * answers license_valid.
 */
package stubs;

import static stubs.Library.byId;
import static stubs.Library.list;
import static stubs.Library.num;
import static stubs.Library.obj;
import static stubs.Library.str;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class MediaServerStub {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final SecureRandom random = new SecureRandom();
    private final Library lib;
    private final MediaApi api;
    private final byte[] sample, apk;
    private final Map<String, Integer> tokens = new HashMap<>();
    /** Pairing codes from generate_code; token is set once the code is validated. */
    private final Map<String, Pairing> pairings = new HashMap<>();
    private final List<ValidationRequest> requests = new ArrayList<>();

    private static final class Pairing {
        String code, token;
        int userId;
        long expires;
    }

    private static final class ValidationRequest {
        int id, userId;
        String deviceCode, deviceName, status = "pending";
    }

    /** An error answered in the app's envelope: {success:false, error:{message}, message}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** value, or a Fail (HTTP 200, success false) with message when it is null. */
    static <T> T need(T value, String message) {
        if (value == null) throw new Fail(200, message);
        return value;
    }

    private MediaServerStub(int port, Path dir) throws IOException {
        lib = new Library(dir.resolve("data.json"));
        sample = Files.readAllBytes(dir.resolve("sample.mp4"));
        apk = Files.readAllBytes(dir.resolve("update.apk"));
        api = new MediaApi(this, lib);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port); data from the stubs.dir property, else ./stubs. */
    public static MediaServerStub start(int port) throws IOException {
        String dir = System.getProperty("stubs.dir");
        return new MediaServerStub(port, Paths.get(dir != null ? dir : Files.exists(Paths.get("stubs", "data.json")) ? "stubs" : "."));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        MediaServerStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Serveur de test Lansalia sur " + stub.baseUrl());
        stub.lib.users.forEach(u -> System.out.println("  " + str(u, "email") + " / " + str(u, "password") + " (" + str(u, "role") + ")"));
    }

    /** One request: path without the leading slash; query, form and JSON body parameters in one map. */
    static final class Req {
        final HttpExchange ex;
        final String method, path;
        final Map<String, String> params = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
            parseForm(ex.getRequestURI().getRawQuery());
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (!text.startsWith("{")) {
                parseForm(text);
                return;
            }
            JsonParser.parseString(text).getAsJsonObject().entrySet().stream().filter(e -> e.getValue().isJsonPrimitive())
                    .forEach(e -> params.putIfAbsent(e.getKey(), e.getValue().getAsString()));
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }

        String p(String key) {
            return params.get(key);
        }

        String p(String key, String def) {
            return params.getOrDefault(key, def);
        }

        /** An integer parameter (JSON numbers may come as 5.0); def when absent or not a number. */
        int i(String key, int def) {
            try {
                return (int) Double.parseDouble(params.get(key));
            } catch (RuntimeException e) {
                return def;
            }
        }

        boolean post() {
            return "POST".equals(method);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        void send(int status, String contentType, byte[] bytes) throws IOException {
            if (contentType != null) ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }

        void json(int status, JsonElement json) throws IOException {
            send(status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        void html(int status, String title, String body) throws IOException {
            send(status, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                    + "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }

        /** The app's envelope: {success:true, data, message}. */
        void ok(Object data, String message) throws IOException {
            json(200, obj("success", true, "data", data, "message", message));
        }

        /** The error shape the raw HttpURLConnection callers read: {success:false, error:"text"}. */
        void rawFail(String message) throws IOException {
            json(200, obj("success", false, "error", message));
        }
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void handle(HttpExchange ex) throws IOException {
        Req r = null;
        try {
            r = new Req(ex);
            if (r.path.equals("api/stream.php") || r.path.equals("api/preview.php") || r.path.equals("download.php")) {
                stream(r);
            } else {
                synchronized (this) {
                    route(r);
                }
            }
        } catch (Fail f) {
            r.json(f.status, obj("success", false, "error", obj("message", f.getMessage()), "message", f.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        }
    }

    private void route(Req r) throws IOException {
        switch (r.path) {
            case "":
            case "index.php":
                String name = str(lib.root, "server_name");
                r.html(200, name, "<h1>" + esc(name) + "</h1><p>" + lib.movies.size() + " films, " + lib.series.size()
                        + " séries, " + lib.clips.size() + " clips</p>");
                break;
            case "api/auth.php": login(r); break;
            case "api/device_activation.php": deviceActivation(r); break;
            case "api/validation_requests.php": validationRequests(r); break;
            case "valider-appareil.php": approvePage(r); break;
            case "auto_login.php": autoLogin(r); break;
            case "player.php": playerPage(r); break;
            default:
                if (list(lib.root, "app_releases").stream().anyMatch(v -> r.path.equals(str(v, "download_url")))) {
                    r.send(200, "application/vnd.android.package-archive", apk);
                } else if (!api.handle(r)) {
                    throw new Fail(404, "Introuvable : " + r.path);
                }
        }
    }

    private String issueToken(int userId) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        tokens.put(token.toString(), userId);
        return token.toString();
    }

    private synchronized JsonObject userFor(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : byId(lib.users, id);
    }

    /**
     * The user of the request's token as the caller sends it: "bearer" = Authorization header,
     * "query" = token parameter, "either" = one of them. A 401 Fail when missing or unknown.
     */
    JsonObject user(Req r, String form) {
        String auth = String.valueOf(r.header("Authorization"));
        JsonObject u = userFor(form.equals("bearer") ? null : r.p("token"));
        if (u == null && !form.equals("query") && auth.startsWith("Bearer ")) u = userFor(auth.substring(7).trim());
        if (u == null) throw new Fail(401, "Token manquant ou invalide");
        return u;
    }

    private static JsonObject publicUser(JsonObject u) {
        return Library.copy(u, "password", "code");
    }

    private void login(Req r) throws IOException {
        if (!"login".equals(r.p("action")) || !r.post()) throw new Fail(400, "Action inconnue");
        JsonObject u = need(lib.login(r.p("email"), r.p("password")), "Email ou mot de passe incorrect");
        if (u.has("code") && !str(u, "code").equals(r.p("code"))) throw new Fail(200, "Code d'accès incorrect");
        r.ok(obj("tokens", obj("auth_token", issueToken(num(u, "id"))), "user", publicUser(u)), "Connexion réussie");
    }

    private void deviceActivation(Req r) throws IOException {
        String action = r.p("action", "");
        Pairing p = pairings.get(r.p("code", ""));
        if (action.equals("list_users")) {
            r.ok(obj("users", lib.users.stream().map(MediaServerStub::publicUser).collect(Collectors.toList())), null);
        } else if (action.equals("generate_code") && r.post()) {
            JsonObject u = byId(lib.users, r.i("user_id", -1));
            if (u == null || !u.get("is_active").getAsBoolean()) {
                r.rawFail("Utilisateur introuvable ou inactif");
                return;
            }
            p = new Pairing();
            do {
                p.code = String.format("%06d", random.nextInt(1000000));
            } while (pairings.containsKey(p.code));
            p.userId = num(u, "id");
            p.expires = System.currentTimeMillis() + CODE_LIFETIME_MS;
            pairings.put(p.code, p);
            String base = r.header("Host") != null ? "http://" + r.header("Host") + "/" : baseUrl();
            r.ok(obj("code", p.code, "validation_url", base + "valider-appareil.php?code=" + p.code), null);
        } else if (!action.equals("check_validation")) {
            r.rawFail("Action inconnue");
        } else if (p == null || (p.token == null && p.expires < System.currentTimeMillis())) {
            r.rawFail(p == null ? "Code inconnu" : "Code expiré");
        } else {
            // Never a "license_valid" key: the licence decision belongs to the external licence host.
            r.ok(p.token == null ? obj("validated", false)
                    : obj("validated", true, "token", p.token, "user", publicUser(byId(lib.users, p.userId))), null);
        }
    }

    /** Validates a pairing code: the device gets a token for the code's user. */
    private boolean validate(Pairing p) {
        if (p == null || p.expires < System.currentTimeMillis()) return false;
        if (p.token == null) p.token = issueToken(p.userId);
        return true;
    }

    /** Validation requests: the TV asks (create, check_status), a signed-in device lists them (pending) and answers (respond). */
    private void validationRequests(Req r) throws IOException {
        String action = r.p("action", ""), code = r.p("device_code", "");
        if (action.equals("create") && r.post()) {
            Pairing p = pairings.get(code);
            if (p == null || p.userId != r.i("user_id", -1)) {
                r.rawFail("Code appareil inconnu pour cet utilisateur");
                return;
            }
            ValidationRequest v = new ValidationRequest();
            v.id = requests.size() + 1;
            v.userId = p.userId;
            v.deviceCode = code;
            v.deviceName = r.header("User-Agent") != null ? r.header("User-Agent") : "Appareil " + code;
            requests.add(v);
            r.ok(obj("request_id", v.id), "Demande envoyée");
        } else if (action.equals("check_status")) {
            ValidationRequest last = requests.stream().filter(v -> v.deviceCode.equals(code)).reduce((a, b) -> b).orElse(null);
            if (last == null) r.rawFail("Aucune demande pour ce code");
            else r.json(200, obj("success", true, "status", last.status));
        } else if (action.equals("respond") && r.post()) {
            int id = r.i("request_id", -1);
            ValidationRequest v = id >= 1 && id <= requests.size() ? requests.get(id - 1) : null;
            if (v == null || !v.status.equals("pending")) {
                r.rawFail("Demande introuvable ou déjà traitée");
                return;
            }
            v.status = "true".equals(r.p("approved")) && validate(pairings.get(v.deviceCode)) ? "approved" : "rejected";
            r.ok(obj("status", v.status), null);
        } else if (action.equals("pending")) {
            int uid = num(user(r, "bearer"), "id");
            r.ok(requests.stream().filter(v -> v.userId == uid && v.status.equals("pending"))
                    .map(v -> obj("id", v.id, "device_code", v.deviceCode, "device_name", v.deviceName)).collect(Collectors.toList()), null);
        } else {
            r.rawFail("Action inconnue");
        }
    }

    /** The phone page behind the QR code: the profile's owner (or an admin) signs in to approve the code. */
    private void approvePage(Req r) throws IOException {
        String code = r.p("code", "");
        Pairing p = pairings.get(code);
        String who = p == null ? "?" : str(byId(lib.users, p.userId), "username");
        JsonObject u = lib.login(r.p("email"), r.p("password"));
        if (!r.post()) {
            r.html(200, "Valider un appareil", "<h1>Valider un appareil</h1><p>Profil : " + esc(who) + "</p><form method=\"post\">"
                    + "<input name=\"code\" value=\"" + esc(code) + "\"><input name=\"email\"><input name=\"password\" type=\"password\">"
                    + "<button>Valider</button></form>");
        } else if (p == null) {
            r.html(404, "Code inconnu", "<p>Code inconnu.</p>");
        } else if (u == null || (num(u, "id") != p.userId && !"admin".equals(str(u, "role")))) {
            r.html(403, "Refusé", "<p>Identifiants incorrects pour ce profil.</p>");
        } else if (!validate(p)) {
            r.html(410, "Code expiré", "<p>Code expiré.</p>");
        } else {
            r.html(200, "Appareil validé", "<p>Appareil validé pour " + esc(who) + ".</p>");
        }
    }

    /** Sets the web session cookie and redirects to a page of this server (player.php), with t added. */
    private void autoLogin(Req r) throws IOException {
        String token = r.p("auth_token"), target = r.p("redirect", "index.php");
        if (userFor(token) == null || target.contains(":") || target.startsWith("/") || target.startsWith("\\")) {
            r.html(userFor(token) == null ? 401 : 400, "Refusé", "<p>Session ou redirection invalide.</p>");
            return;
        }
        if (r.p("t") != null && !target.matches(".*[?&]t=.*")) target += (target.contains("?") ? "&" : "?") + "t=" + r.i("t", 0);
        r.ex.getResponseHeaders().add("Set-Cookie", "lansalia_token=" + token + "; Path=/; HttpOnly");
        r.ex.getResponseHeaders().set("Location", "/" + target);
        r.send(302, null, new byte[0]);
    }

    /** The web player page, with the keys and JS names WebPlayerActivity uses (activeSubmenu, nextEpisodePopup, cancelAutoplay). */
    private void playerPage(Req r) throws IOException {
        Matcher m = Pattern.compile("lansalia_token=(\\w+)").matcher(String.valueOf(r.header("Cookie")));
        String token = m.find() ? m.group(1) : null, type = r.p("type", "movie");
        JsonObject media = lib.media(type, r.i("id", -1));
        if (userFor(token) == null || media == null) {
            r.html(media == null ? 404 : 401, "Erreur", media == null ? "Média introuvable" : "Session expirée");
            return;
        }
        JsonObject next = "episode".equals(type) ? lib.nextEpisode(num(media, "series_id"), num(media, "season_number"), num(media, "episode_number")) : null;
        r.html(200, lib.mediaTitle(type, media), "<video id=\"v\" autoplay controls src=\"api/stream.php?type=" + esc(type) + "&amp;id="
                + num(media, "id") + "&amp;token=" + token + "#t=" + r.i("t", 0) + "\"></video><div id=\"nextEpisodePopup\" style=\"display:none\">"
                + (next == null ? "" : "<a href=\"player.php?type=episode&amp;id=" + num(next, "id") + "\">" + esc(str(next, "name")) + "</a>")
                + "</div><script>var v=document.getElementById('v'),p=document.getElementById('nextEpisodePopup'),activeSubmenu=null,timer;"
                + "function cancelAutoplay(){clearTimeout(timer);p.style.display='none';}"
                + "v.onended=function(){if(p.firstChild){p.style.display='block';timer=setTimeout(function(){p.firstChild.click();},10000);}};"
                + "document.addEventListener('keydown',function(e){if(e.key===' '||e.key==='Enter'){if(v.paused)v.play();else v.pause();}"
                + "else if(e.key==='ArrowLeft'||e.key==='ArrowRight'){v.currentTime+=e.key==='ArrowLeft'?-10:10;}});</script>");
    }

    /**
     * api/stream.php and download.php: the sample file for any known item, with simple Range support;
     * api/preview.php serves the same without a token, as the app asks for a preview with none.
     */
    private void stream(Req r) throws IOException {
        String type = r.p("type", "movie"), range = String.valueOf(r.header("Range"));
        JsonObject media;
        synchronized (this) {
            JsonObject u = r.path.equals("api/preview.php") ? null : user(r, "either");
            media = lib.media(type, r.i("id", -1));
            if (media == null) throw new Fail(404, "Média introuvable");
            if (u != null && "clip".equals(type) && "GET".equals(r.method) && range.matches("null|bytes=0-.*")) api.clipPlayed(u, num(media, "id"));
        }
        r.ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (r.path.equals("download.php")) {
            String file = Library.name(str(media, "file_path")).replaceFirst("\\.[^.]+$", "").replace("\"", "") + ".mp4";
            r.ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + file + "\"");
        }
        int length = sample.length, start, end = length - 1;
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
        if (!m.matches() || m.group(1).isEmpty() && m.group(2).isEmpty()) {
            r.send(200, "video/mp4", sample);
            return;
        }
        if (m.group(1).isEmpty()) {
            start = Math.max(0, length - Integer.parseInt(m.group(2)));
        } else {
            start = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) end = Math.min(end, Integer.parseInt(m.group(2)));
        }
        if (start > end) {
            r.ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
            r.send(416, null, new byte[0]);
        } else {
            r.ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
            r.send(206, "video/mp4", Arrays.copyOfRange(sample, start, end + 1));
        }
    }
}
