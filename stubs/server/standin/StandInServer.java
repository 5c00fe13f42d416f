package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend and the outside web APIs it calls (help centre, status page, S3-style uploads, the
 * photo CDNs and Google's map APIs), which cannot be had here. One HTTPS server on 127.0.0.1:443 (a TLS front before the JDK's
 * HTTP server, see forward); the hostnames the code names are pointed at
 * this machine by the JVM's hosts file (stubs/server/hosts) and its certificate is trusted through the trust store the
 * build makes (target/standin/). It answers from its seed file (stubs/server/standin-data.json) and from what the app
 * sent it, with the server's checks in force: passwords, user states (active, deactivated, trial expired), signed
 * tokens that expire (401), the read's paging, per-row write statuses, and the 403 status bodies of the sync.
 *
 * Started in-process by the tests and the start (StandInServer.start()), or alone: java ... server.standin.StandInServer.
 * When 443 is taken (another build's stand-in), it serves on a free port behind an in-process CONNECT proxy and sets
 * https.proxyHost/Port, which OkHttp and HttpsURLConnection follow.
 */
public final class StandInServer {

    private static StandInServer running;

    private final JsonObject seed;
    /** The TLS side the app reaches (443), which hands each request on to the HTTP server (see forward). */
    private final java.net.ServerSocket front;
    private final HttpServer server;
    private final byte[] tokenKey = new byte[32];

    /** Issued refresh tokens: value -> session (user, company, fingerprint). */
    private final Map<String, Session> refreshTokens = new ConcurrentHashMap<>();
    /** Revoked access tokens (Logout). */
    private final Map<String, Boolean> revoked = new ConcurrentHashMap<>();
    /** Written rows, by table then id, each with the generation it was stored in. */
    private final Map<String, Map<String, JsonObject>> written = new ConcurrentHashMap<>();
    /** Read transfers in progress: id -> the items it sends, in order. */
    private final Map<Integer, List<JsonObject>> transfers = new ConcurrentHashMap<>();
    /** Uploaded objects (S3 buckets, avatars), by host + path. */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** The avatar address of each user who uploaded one (user/avatar), by user id; the others have none. */
    private final Map<String, String> avatars = new ConcurrentHashMap<>();
    /** Registered devices by ssn; stored form submissions, workdays, claims. */
    private final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> submissions = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> workdays = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> schedules = new LinkedHashMap<>();
    private final Map<String, String> claimedJobs = new ConcurrentHashMap<>();
    private final Map<String, String> resetIds = new ConcurrentHashMap<>();
    /** Mails the backend would send (password reset links). */
    public final List<JsonObject> outbox = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** read/write/feed calls per user in the last minute, for the overload guard (533). */
    private final Map<String, java.util.ArrayDeque<Long>> syncCalls = new ConcurrentHashMap<>();
    private int syncCallsPerMinute;
    /** Every request received: "METHOD host/path", for a look at what the app sent. */
    public final List<String> received = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Google map API calls received: their decoded parameters (the key among them) and "path". */
    public final List<Map<String, String>> mapsCalls = new java.util.concurrent.CopyOnWriteArrayList<>();

    private long generation = 1;

    /** The data generation the server is at (each stored write moves it on). */
    public synchronized long generation() {
        return generation;
    }
    private int nextTransfer = 1;
    private long tokenLifetimeSeconds;

    private StandInServer(JsonObject seed, SSLContext ssl, int port) throws IOException {
        this.seed = seed;
        this.tokenLifetimeSeconds = seed.get("tokenLifetimeSeconds").getAsLong();
        this.syncCallsPerMinute = seed.get("syncCallsPerMinute").getAsInt();
        new SecureRandom().nextBytes(tokenKey);
        front = ssl.getServerSocketFactory().createServerSocket(port, 50, java.net.InetAddress.getByName("127.0.0.1"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        int target = server.getAddress().getPort();
        serve(front, "standin-front", c -> forward(c, target));
    }

    /** Starts the stand-in once per JVM (later calls return the running one). */
    public static synchronized StandInServer start() throws Exception {
        if (running == null) {
            String dir = System.getProperty("standin.dir", "target/standin");
            char[] pass = System.getProperty("standin.pass", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", dir + "/server.p12"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            // The JDK's TLS tables (named groups) are built once per JVM from the first provider of each algorithm;
            // under Robolectric that is Conscrypt, whose EC parameters the JDK's tables cannot take. Build them
            // while only the JDK's providers answer.
            java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
            if (conscrypt != null) java.security.Security.removeProvider("Conscrypt");
            try {
                ssl.createSSLEngine();
            } finally {
                if (conscrypt != null) java.security.Security.insertProviderAt(conscrypt, 1);
            }
            Path data = Paths.get(System.getProperty("standin.data", "stubs/server/standin-data.json"));
            JsonObject seed = JsonParser.parseString(Files.readString(data)).getAsJsonObject();
            try {
                running = new StandInServer(seed, ssl, Integer.getInteger("standin.port", 443));
            } catch (java.net.BindException e) {
                // 443 is held (another build's stand-in): serve on a free port and reach it through a CONNECT proxy
                // that the JVM's https.proxyHost/Port settings point every https request at (the URLs stay as written)
                running = new StandInServer(seed, ssl, 0);
                running.startTunnel();
            }
            running.server.start();
            // Run alone, the server has no app process and so no realtime database beside it.
            if (!alone) ChatMembership.attach();
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            ChatMembership.detach();
            running.server.stop(0);
            try {
                running.front.close();
            } catch (IOException ignored) {
            }
            if (running.tunnel != null) {
                try {
                    running.tunnel.close();
                } catch (IOException ignored) {
                }
                System.clearProperty("https.proxyHost");
                System.clearProperty("https.proxyPort");
            }
            running = null;
        }
    }

    private java.net.ServerSocket tunnel;

    private void startTunnel() throws IOException {
        tunnel = new java.net.ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        int target = front.getLocalPort();
        serve(tunnel, "standin-tunnel", c -> connect(c, target));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
    }

    /** Accepts connections until the socket is closed, each on its own thread. */
    private static void serve(java.net.ServerSocket socket, String name, java.util.function.Consumer<java.net.Socket> each) {
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    java.net.Socket client = socket.accept();
                    Thread t = new Thread(() -> each.accept(client), name);
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, name + "-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** What java.net.URI refuses in a request target, which Google takes as sent (the '|' between a route's waypoints). */
    private static final java.util.regex.Pattern URI_REFUSED = java.util.regex.Pattern.compile("[^\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]");
    /** A request head's body length and its chunked coding. */
    private static final java.util.regex.Pattern CONTENT_LENGTH = java.util.regex.Pattern.compile("(?im)^content-length:\\s*(\\d+)"),
            CHUNKED = java.util.regex.Pattern.compile("(?im)^transfer-encoding:.*chunked");

    /**
     * One TLS connection: its requests go on to the HTTP server, each request target with the characters java.net.URI
     * refuses percent-encoded (the JDK's server answers those with 400 before any handler runs); the rest as sent.
     */
    private static void forward(java.net.Socket client, int target) {
        try (java.net.Socket c = client; java.net.Socket upstream = new java.net.Socket("127.0.0.1", target)) {
            upstream.setTcpNoDelay(true);
            Thread requests = new Thread(() -> requests(c, upstream), "standin-front-requests");
            requests.setDaemon(true);
            requests.start();
            pipe(upstream, c);
        } catch (IOException ignored) {
        }
    }

    /** The requests of one connection, in order, then the end of its stream. */
    private static void requests(java.net.Socket c, java.net.Socket upstream) {
        try {
            InputStream in = new java.io.BufferedInputStream(c.getInputStream());
            OutputStream out = upstream.getOutputStream();
            for (String line; (line = line(in)) != null; ) {
                int target = line.indexOf(' ') + 1, version = line.lastIndexOf(' ');
                if (target < version) {
                    line = line.substring(0, target) + URI_REFUSED.matcher(line.substring(target, version))
                            .replaceAll(m -> String.format("%%%02X", (int) m.group().charAt(0))) + line.substring(version);
                }
                String head = line + "\r\n" + lines(in);
                out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                java.util.regex.Matcher length = CONTENT_LENGTH.matcher(head);
                if (CHUNKED.matcher(head).find()) {
                    for (String size; !(size = line(in)).matches("0+\\s*(;.*)?"); ) {
                        out.write((size + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                        copy(in, out, Long.parseLong(size.replaceFirst("\\s*;.*", "").trim(), 16) + 2);
                    }
                    out.write(("0\r\n" + lines(in)).getBytes(StandardCharsets.ISO_8859_1));
                } else if (length.find()) {
                    copy(in, out, Long.parseLong(length.group(1)));
                }
            }
            upstream.shutdownOutput();
        } catch (IOException | RuntimeException e) {
            try {
                upstream.shutdownOutput();
            } catch (IOException ignored) {
            }
        }
    }

    /** One line of a request head, without its line end (bytes as ISO-8859-1); null at the end of the stream. */
    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int b; (b = in.read()) != '\n'; line.append((char) b)) {
            if (b < 0) return line.length() == 0 ? null : line.toString();
        }
        return line.toString().replaceFirst("\r$", "");
    }

    /** The header (or trailer) lines up to the empty one, with it. */
    private static String lines(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        for (String h; (h = line(in)) != null && !h.isEmpty(); ) head.append(h).append("\r\n");
        return head.append("\r\n").toString();
    }

    private static void copy(InputStream in, OutputStream out, long n) throws IOException {
        byte[] buf = new byte[8192];
        for (int k; n > 0 && (k = in.read(buf, 0, (int) Math.min(buf.length, n))) > 0; n -= k) out.write(buf, 0, k);
    }

    /** One CONNECT: reads the request head, answers 200 and pipes both ways to the HTTPS front. */
    private static void connect(java.net.Socket client, int target) {
        try (java.net.Socket c = client; java.net.Socket upstream = new java.net.Socket("127.0.0.1", target)) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) return;
            // Whatever host and port the CONNECT line names, the tunnel leads to the HTTPS front
            // on this machine and the 200 is sent before anything is checked; a standard HTTP
            // proxy connects to the host the request names.
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = new Thread(() -> pipe(upstream, c), "standin-tunnel-back");
            back.setDaemon(true);
            back.start();
            pipe(c, upstream);
            back.join();
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private static void pipe(java.net.Socket from, java.net.Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    /** Token lifetime for the tokens issued from now on (the seed file sets the default). */
    public void setTokenLifetimeSeconds(long seconds) {
        tokenLifetimeSeconds = seconds;
    }

    /** How many read/write/feed calls a user may make in a minute before the server answers 533. */
    public void setSyncCallsPerMinute(int calls) {
        syncCallsPerMinute = calls;
    }

    /** What the back office changes on a user: "state" (active/deactivated) or "trialUntil" (a date); null clears it. */
    public void setUser(String email, String field, String value) {
        for (JsonElement e : seed.getAsJsonArray("users"))
            if (email.equalsIgnoreCase(e.getAsJsonObject().get("email").getAsString())) e.getAsJsonObject().addProperty(field, value);
    }

    /** A company default the read's Config carries from now on (a resetData / resetDataHard / resetMaster order: the next read only). */
    public void setDefault(String key, int value) {
        for (JsonElement e : seed.getAsJsonArray("config"))
            if ("defaults".equals(e.getAsJsonObject().get("id").getAsString())) e.getAsJsonObject().getAsJsonObject("data").addProperty(key, value);
    }

    /** A company default given as text (e.g. potpisPrikaz, where a rep's signature is asked for) from now on. */
    public void setDefault(String key, String value) {
        for (JsonElement e : seed.getAsJsonArray("config"))
            if ("defaults".equals(e.getAsJsonObject().get("id").getAsString())) e.getAsJsonObject().getAsJsonObject("data").addProperty(key, value);
    }

    /** An incident the status page lists as unresolved from now on. */
    public void addIncident(String name) {
        seed.getAsJsonObject("statusPage").getAsJsonArray("incidents").add(obj("name", name, "status", "investigating"));
    }

    /**
     * The overload guard of the sync endpoints: past syncCallsPerMinute calls in the last minute, a user gets 533 (the
     * app's CircuitBreakerInterceptor then backs off).
     */
    private boolean overloaded(Call c) {
        long now = System.currentTimeMillis();
        java.util.ArrayDeque<Long> calls = syncCalls.computeIfAbsent(c.user.id(), k -> new java.util.ArrayDeque<>());
        synchronized (calls) {
            while (!calls.isEmpty() && calls.peekFirst() < now - 60_000) calls.pollFirst();
            if (calls.size() >= syncCallsPerMinute) return true;
            calls.addLast(now);
            return false;
        }
    }

    /** A plan the back office deletes from now on: the next schedules read sends it with IsDeleted. */
    public void deleteSchedule(String id) {
        synchronized (schedules) {
            seedSchedules();
            schedules.get(id).addProperty("IsDeleted", true);
            schedules.get(id).addProperty("Modified", Instant.now().toString());
        }
    }

    /** The form submissions received (FormService), by id. */
    public Map<String, JsonObject> formSubmissions() {
        return submissions;
    }

    /** The shelf scans submitted (ImageRecognitionService/ImageAIActivity), by lower-case activity id. */
    public Map<String, JsonObject> imageAIActivities() {
        return imageActivities;
    }

    public Map<String, JsonObject> writtenRows(String table) {
        return written.getOrDefault(table, Map.of());
    }

    private static boolean alone;

    public static void main(String[] args) throws Exception {
        alone = true;
        start();
        System.out.println("stand-in listening on 127.0.0.1:" + Integer.getInteger("standin.port", 443));
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- dispatch

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();
        JsonElement json;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Call {
        String method, host, path, lower;
        Map<String, String> query = new HashMap<>(), form = new HashMap<>(), headers = new HashMap<>();
        byte[] body;
        JsonElement json;
        User user;
        Session session;
    }

    private void handle(HttpExchange ex) throws IOException {
        Call c = new Call();
        c.method = ex.getRequestMethod();
        c.host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        c.path = ex.getRequestURI().getRawPath();
        c.lower = URLDecoder.decode(c.path, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
        ex.getRequestHeaders().forEach((k, v) -> c.headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
        c.query = decodeForm(ex.getRequestURI().getRawQuery());
        try (InputStream in = ex.getRequestBody()) {
            c.body = in.readAllBytes();
        }
        String contentType = c.headers.getOrDefault("content-type", "");
        String text = new String(c.body, StandardCharsets.UTF_8);
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            c.form = decodeForm(text);
        } else if (contentType.contains("json") && !text.isBlank()) {
            try {
                c.json = JsonParser.parseString(text);
            } catch (RuntimeException e) {
                c.json = null;
            }
        }
        synchronized (received) {
            received.add(c.method + " " + c.host + c.path);
        }
        Reply reply;
        try {
            reply = route(c);
        } catch (RuntimeException e) {
            reply = json(500, obj("error", e.toString()));
        }
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        if (reply.type != null) ex.getResponseHeaders().add("Content-Type", reply.type);
        if (reply.body.length == 0) {
            ex.sendResponseHeaders(reply.code, -1);
        } else {
            ex.sendResponseHeaders(reply.code, reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private Reply route(Call c) {
        String host = c.host;
        if (host.endsWith("amazonaws.com") || host.equals("photos.example") || host.equals("media.example")
                || host.equals("messaging-photos.example") || host.equals("shelf-scan-assets.example")) {
            return objectStore(c);
        }
        if (host.equals("knowledge.vendor.example")) return helpCenter(c);
        if (host.equals("maps.googleapis.com")) return googleMaps(c);
        if (host.startsWith("status.")) return statusPage(c);
        if (host.equals("gw.company.example") && c.lower.endsWith("/generates3accesstoken")) return s3Keys(c);

        // The backend: the same paths on every base; "mobile.15.00" is matched without case.
        String p = c.lower.replaceFirst("^/mobile\\.15\\.00/", "/");
        switch (p) {
            case "/getconfig": return json(200, obj("loginScreen", seed.get("loginScreen")));
            case "/authorizationservice/.well-known/openid-configuration":
                // The discovery document carries only issuer and token_endpoint; OpenID Connect
                // Discovery also requires fields such as jwks_uri, response_types_supported and
                // subject_types_supported, which this stub leaves out.
                return json(200, obj("issuer", "https://" + host + "/AuthorizationService",
                        "token_endpoint", "https://" + host + "/AuthorizationService/connect/token"));
            case "/authorizationservice/connect/token": return token(c);
            case "/authorizationservice/userlogin/getuserloginflow": return loginFlow(c);
            case "/resetpassword": return resetPassword(c);
            case "/validateresetpassword": return setPassword(c, true);
            case "/setpassword": return setPassword(c, false);
            case "/setpasswordbydeeplinking": return setFirstPassword(c);
            default: break;
        }

        // A file's pre-signed download URL (its DownloadUrl) carries its own signature instead of a token.
        if (p.startsWith("/filesservice/content/") && c.query.containsKey("Signature")) {
            return presigned(c) ? files(c, p) : new Reply(403, "application/xml", "<Error><Code>AccessDenied</Code></Error>".getBytes(StandardCharsets.UTF_8));
        }

        // Everything else needs a valid token.
        Reply denied = authorize(c);
        if (denied != null) return denied;
        Reply reply = authorizedRoute(c, p);
        if (c.session != null && isPastHalfLife(c)) {
            // The app exchanges this for a new token (RefreshTokenInterceptor -> authType=refresh).
            reply.headers.put("RefreshToken", c.session.refreshToken);
        }
        return reply;
    }

    private Reply authorizedRoute(Call c, String p) {
        switch (p) {
            case "/authorizationservice/identity/updatetokeninfo": return updateTokenInfo(c);
            case "/authorizationservice/usercompanysession/companies": return companies(c);
            case "/authorizationservice/usercompanysession/mobile": return selectCompany(c);
            case "/authorizationservice/user/oktamigrationenabled":
                return json(200, new JsonPrimitive(c.user.data.get("oktaMigration").getAsBoolean()));
            case "/authorizationservice/logout":
                revoked.put(bearer(c), true);
                return empty(200);
            case "/registerdevice": return registerDevice(c);
            case "/checkrepcompanycombination": return checkRepCompany(c);
            case "/read": return overloaded(c) ? empty(533) : read(c);
            case "/write": return overloaded(c) ? empty(533) : write(c);
            case "/breadcrumb": return write(c);
            case "/feed": return overloaded(c) ? empty(533) : feed(c);
            case "/historyver2": return history(c);
            case "/feednotifications": return notifications(c);
            case "/sendemail": return sendEmail(c);
            case "/sendreportbyemail": return sendReport(c);
            case "/cjenikdownload": case "/cjenikasortimanskirabat": return priceList(c);
            case "/getpresignedurl":
                return new Reply(200, "text/plain", ("https://fieldapp.s3.amazonaws.com/places/" + UUID.randomUUID() + ".jpg").getBytes(StandardCharsets.UTF_8));
            case "/updaterepgdprinfo":
                c.user.data.addProperty("gdprConsented", 1);
                return empty(200);
            case "/repsreport": return repsReport(c);
            case "/saverestperiodrealizations": return store(c, "RestPeriodRealization");
            case "/startworkday": case "/updateworkday": case "/endworkday": case "/editworkday": return workday(c);
            case "/getworkday": return getWorkdays(c);
            case "/updatepassword": return updatePassword(c);
            default: return services(c, p);
        }
    }

    // ---------------------------------------------------------------- users and tokens

    private static final class User {
        final JsonObject data;

        User(JsonObject data) {
            this.data = data;
        }

        String id() { return data.get("id").getAsString(); }
        boolean deactivated() { return "deactivated".equals(data.get("state").getAsString()); }
        boolean trialExpired() {
            JsonElement until = data.get("trialUntil");
            return until != null && !until.isJsonNull() && LocalDate.parse(until.getAsString()).isBefore(LocalDate.now(ZoneOffset.UTC));
        }
        boolean inTrial() {
            JsonElement until = data.get("trialUntil");
            return until != null && !until.isJsonNull() && !trialExpired();
        }
        List<String> companies() {
            List<String> list = new ArrayList<>();
            data.getAsJsonArray("companies").forEach(e -> list.add(e.getAsString()));
            return list;
        }
    }

    private static final class Session {
        final String userId, fingerprint, refreshToken;
        volatile String companyId;

        Session(String userId, String companyId, String fingerprint) {
            this.userId = userId;
            this.companyId = companyId;
            this.fingerprint = fingerprint;
            this.refreshToken = UUID.randomUUID().toString();
        }
    }

    private User userByEmail(String email) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            if (email != null && e.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email.trim())) return new User(e.getAsJsonObject());
        }
        return null;
    }

    private User userById(String id) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return new User(e.getAsJsonObject());
        }
        return null;
    }

    private JsonObject company(String id) {
        for (JsonElement e : seed.getAsJsonArray("companies")) {
            if (e.getAsJsonObject().get("Id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static Reply authError(String description) {
        return json(400, obj("error", "invalid_grant", "error_description", description));
    }

    /** The token endpoint: password (standard), refresh and impersonation grants. */
    private Reply token(Call c) {
        String authType = c.form.getOrDefault("authType", "standard");
        String fingerprint = c.form.get("fingerprint");
        Session session;
        User user;
        if ("refresh".equals(authType)) {
            session = refreshTokens.remove(String.valueOf(c.form.get("username")));
            // the refresh token is bound to the device that got it; the app sends its fingerprint as the password
            if (session == null || !session.fingerprint.equals(c.form.get("password"))) return json(400, obj("error", "invalid_grant", "error_description", "invalid_refresh_token"));
            user = userById(session.userId);
            session = new Session(session.userId, session.companyId, session.fingerprint);
        } else if ("standard".equals(authType)) {
            user = userByEmail(c.form.get("username"));
            if (user == null) return authError("user_not_found");
            if (!user.data.get("password").getAsString().equals(c.form.get("password"))) return authError("invalid_username_or_password");
            List<String> companies = user.companies();
            session = new Session(user.id(), companies.size() == 1 ? companies.get(0) : null, String.valueOf(fingerprint));
        } else {
            // impersonation needs a back-office grant this stand-in has no users for
            return authError("Forbidden");
        }
        if (user.deactivated()) return authError("user_deactivated");
        if (user.trialExpired()) return authError("trial_expired");
        refreshTokens.put(session.refreshToken, session);
        return json(200, obj("access_token", jwt(user, session), "token_type", "Bearer", "expires_in", tokenLifetimeSeconds));
    }

    private String jwt(User user, Session session) {
        long now = Instant.now().getEpochSecond();
        JsonObject claims = obj("sub", user.id(), "email", user.data.get("email").getAsString(), "UserId", user.id(),
                "rt", session.refreshToken, "iat", now, "exp", now + tokenLifetimeSeconds);
        if (session.companyId != null) {
            claims.addProperty("CompanyId", session.companyId);
        } else {
            // several companies and none chosen yet: the app shows the list (LoginModel.getCompaniesFromJWTClaim)
            JsonArray list = new JsonArray();
            for (String id : user.companies()) list.add(obj("Id", id, "Name", company(id).get("Name").getAsString(), "Impersonated", false));
            claims.addProperty("Companies", list.toString());
        }
        String head = b64(obj("alg", "HS256", "typ", "JWT").toString().getBytes(StandardCharsets.UTF_8));
        String body = b64(claims.toString().getBytes(StandardCharsets.UTF_8));
        return head + "." + body + "." + b64(hmac(head + "." + body));
    }

    private byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(tokenKey, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String bearer(Call c) {
        String auth = c.headers.getOrDefault("authorization", "");
        // The scheme is matched with its exact case, so a header of "bearer <token>" yields an
        // empty token and a 401 here, although HTTP treats authentication scheme names as
        // case-insensitive.
        return auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
    }

    /** Null when the bearer token is ours, unexpired, unrevoked and its user may still work; else the 401/403 reply. */
    private Reply authorize(Call c) {
        String token = bearer(c);
        String[] parts = token.split("\\.");
        if (parts.length != 3 || revoked.containsKey(token)
                || !MessageDigest.isEqual(b64(hmac(parts[0] + "." + parts[1])).getBytes(StandardCharsets.UTF_8), parts[2].getBytes(StandardCharsets.UTF_8))) {
            // A 401 here carries its error in a JSON body only; a bearer-token server as RFC 6750
            // describes it also names the error in a WWW-Authenticate header, which no reply of
            // this stub sets.
            return json(401, obj("error", "invalid_token"));
        }
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (claims.get("exp").getAsLong() <= Instant.now().getEpochSecond()) return json(401, obj("error", "invalid_token", "error_description", "expired"));
        c.user = userById(claims.get("sub").getAsString());
        if (c.user == null) return json(403, obj("status", 1));
        // the sync's 403 bodies: 3 deactivated, 4 trial expired (AppController.checkResponse)
        if (c.user.deactivated()) return json(403, obj("status", 3));
        if (c.user.trialExpired()) return json(403, obj("status", 4));
        c.session = refreshTokens.get(claims.get("rt").getAsString());
        c.headers.put("x-standin-iat", claims.get("iat").getAsString());
        c.headers.put("x-standin-exp", claims.get("exp").getAsString());
        c.headers.put("x-standin-company", claims.has("CompanyId") ? claims.get("CompanyId").getAsString() : "");
        return null;
    }

    private boolean isPastHalfLife(Call c) {
        long iat = Long.parseLong(c.headers.get("x-standin-iat"));
        long exp = Long.parseLong(c.headers.get("x-standin-exp"));
        String chosen = c.session.companyId == null ? "" : c.session.companyId;
        // also when the company chosen since (UpdateTokenInfo) is not yet in the token
        return Instant.now().getEpochSecond() - iat >= (exp - iat) / 2 || !chosen.equals(c.headers.get("x-standin-company"));
    }

    private Reply loginFlow(Call c) {
        User user = userByEmail(ci(c.json, "email"));
        return json(200, new JsonPrimitive(user == null ? "Standard" : user.data.get("loginFlow").getAsString()));
    }

    private Reply resetPassword(Call c) {
        User user = userByEmail(ci(c.json, "email"));
        if (user == null) return empty(400);
        if (user.deactivated()) return empty(403);
        // the link the reset mail would carry: ?id=<resetId> (SetPasswordActivity)
        String resetId = UUID.randomUUID().toString();
        resetIds.put(resetId, user.id());
        outbox.add(obj("to", user.data.get("email").getAsString(), "resetId", resetId));
        return empty(200);
    }

    /** ValidateResetPassword (GET ?id=) and SetPassword ({id, newPassword}): a reset id works once. */
    private Reply setPassword(Call c, boolean validateOnly) {
        String id = validateOnly ? c.query.get("id") : ci(c.json, "id");
        String userId = id == null ? null : resetIds.get(id);
        if (userId == null) return empty(404);
        if (validateOnly) return empty(200);
        String next = ci(c.json, "newPassword");
        if (next == null || next.length() < 8) return empty(400);
        resetIds.remove(id);
        userById(userId).data.addProperty("password", next);
        return empty(200);
    }

    /** SetPasswordByDeepLinking: a rep's first password, once. */
    private Reply setFirstPassword(Call c) {
        User user = userById(String.valueOf(c.form.get("putnikRowId")));
        String next = c.form.get("password");
        if (user == null || user.deactivated()) return empty(404);
        if (user.data.has("password") && !user.data.get("password").isJsonNull() && user.data.has("firstPasswordSet")) return empty(409);
        if (next == null || next.length() < 8) return empty(400);
        user.data.addProperty("password", next);
        user.data.addProperty("firstPasswordSet", true);
        return empty(200);
    }

    private Reply updatePassword(Call c) {
        String next = ci(c.json, "newPassword"), confirm = ci(c.json, "confirmPassword");
        if (next == null || next.length() < 8 || !next.equals(confirm)) return empty(400);
        c.user.data.addProperty("password", next);
        return empty(200);
    }

    private Reply updateTokenInfo(Call c) {
        String companyId = ci(c.json, "companyId");
        if (companyId == null || !c.user.companies().contains(companyId)) return empty(403);
        if (c.session != null) c.session.companyId = companyId;
        return empty(200);
    }

    private Reply companies(Call c) {
        JsonArray list = new JsonArray();
        for (String id : c.user.companies()) list.add(obj("Id", id, "Name", company(id).get("Name").getAsString(), "Impersonated", false));
        return json(200, list);
    }

    private Reply selectCompany(Call c) {
        return updateTokenInfo(c);
    }

    private Reply registerDevice(Call c) {
        String ssn = c.form.get("ssn");
        if (ssn == null || ssn.isEmpty()) return empty(400);
        JsonObject device = new JsonObject();
        c.form.forEach(device::addProperty);
        device.addProperty("userId", c.user.id());
        if ("false".equalsIgnoreCase(c.form.get("register"))) devices.remove(ssn); else devices.put(ssn, device);
        return empty(200);
    }

    private Reply checkRepCompany(Call c) {
        String rep = c.form.get("repRowId"), companyId = c.form.get("companyRowId");
        return c.user.id().equals(rep) && c.user.companies().contains(companyId) ? empty(200) : empty(403);
    }

    // ---------------------------------------------------------------- the sync: read, write, feed, history

    private String companyOf(Call c) {
        String chosen = c.headers.get("x-standin-company");
        return chosen == null || chosen.isEmpty() ? c.user.companies().get(0) : chosen;
    }

    private JsonObject putnikConfig(Call c) {
        User u = c.user;
        JsonObject company = company(companyOf(c));
        return obj("id", u.id(), "putnik", u.data.get("name").getAsString(), "tvrtka", company.get("Name").getAsString(),
                "active", u.deactivated() ? 0 : 1, "confirmed", 1, "email", u.data.get("email").getAsString(),
                "putnikPrefiks", u.data.get("prefix").getAsString(), "isInTrial", u.inTrial() ? 1 : 0, "sendEmailEnabled", 1,
                "GDPRConsented", u.data.get("gdprConsented").getAsInt(), "TvrtkaRowId", company.get("Id").getAsString(),
                "slikeTagovi", u.data.has("photoTags") && u.data.get("photoTags").getAsBoolean() ? 1 : 0,   // the rep tags photos
                "S3Avatar", avatars.get(u.id()));
    }

    /**
     * The paged read. A first request (no dataTransferID) opens a transfer of every entity newer than the client's
     * generation; each package carries packageSize items and the full Config, and the client asks for the next one with
     * the dataPackageItemID and dataTransferID of the last.
     */
    private Reply read(Call c) {
        if ("zadnjaAnketa".equals(c.form.get("requestType"))) return lastForm(c);
        long clientGeneration = parseLong(c.form.get("generation"), 0);
        int size = seed.get("packageSize").getAsInt();
        List<JsonObject> items;
        int transferId, from;
        synchronized (this) {
            if (c.form.containsKey("dataTransferID")) {
                transferId = (int) parseLong(c.form.get("dataTransferID"), -1);
                items = transfers.get(transferId);
                from = (int) parseLong(c.form.get("dataPackageItemID"), -1);
                if (items == null || from < 0 || from > items.size()) return json(400, obj("error", "unknown transfer or package"));
            } else {
                transferId = nextTransfer++;
                items = entitiesNewerThan(clientGeneration, c);
                transfers.put(transferId, items);
                from = 0;
            }
        }
        int to = Math.min(items.size(), from + size);
        boolean last = to == items.size();
        if (last) transfers.remove(transferId);
        JsonObject body = new JsonObject();
        JsonArray config = new JsonArray();
        config.add(obj("id", "generation", "data", obj("generation", generation, "maxGeneration", generation, "isLast", last,
                "dataPackageItemID", to, "dataTransferID", transferId, "maxDataPackageItemID", items.size())));
        synchronized (this) {
            for (JsonElement e : seed.getAsJsonArray("config")) config.add(e.deepCopy());
            // a reset order of the back office is carried out once: the read that opens a transfer delivers it
            if (from == 0) {
                for (String order : new String[]{"resetData", "resetDataHard", "resetMaster"}) setDefault(order, 0);
            }
        }
        config.add(obj("id", "putnik", "data", putnikConfig(c)));
        body.add("Config", config);
        for (JsonObject item : items.subList(from, to)) {
            String array = item.get("array").getAsString();
            if (!body.has(array)) body.add(array, new JsonArray());
            body.getAsJsonArray(array).add(item.get("item"));
        }
        if (body.has("Cjenik")) body.addProperty("MaxGeneration", generation);
        return json(200, body);
    }

    /**
     * The read's zadnjaAnketa: the newest form (Anketa) of the template the company's reps sent for the place, its
     * author, time and answers at the top level; {} when none was sent.
     */
    private Reply lastForm(Call c) {
        JsonObject newest = null;
        for (JsonObject row : writtenRows("Anketa").values()) {
            JsonObject data = row.getAsJsonObject("data");
            if (!companyOf(c).equals(row.get("company").getAsString()) || !String.valueOf(c.form.get("lokacijaId")).equals(str(data, "lokacijaId"))
                    || !String.valueOf(c.form.get("templateId")).equals(str(data, "templateId")) || !data.has("pitanja") || !data.get("pitanja").isJsonArray()) continue;
            if (newest == null || String.valueOf(str(data, "datumVrijeme")).compareTo(String.valueOf(str(newest, "datumVrijeme"))) > 0) newest = data;
        }
        if (newest == null) return json(200, new JsonObject());
        String when = str(newest, "datumVrijeme");
        return json(200, obj("autor", str(newest, "putnikNaziv"), "datumVrijemeAnkete", when == null ? "" : when.substring(0, Math.min(19, when.length())),
                "pitanja", newest.getAsJsonArray("pitanja")));
    }

    private List<JsonObject> entitiesNewerThan(long clientGeneration, Call c) {
        List<JsonObject> items = new ArrayList<>();
        String company = companyOf(c);
        if (clientGeneration < 1) {
            // the seed is generation 1; its places as the company's reps have edited them since
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("entities").entrySet()) {
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    String avatar = e.getKey().equals("Putnik") ? avatars.get(str(item.getAsJsonObject(), "rowid")) : null;   // a rep's upload
                    if (avatar != null) (item = item.deepCopy()).getAsJsonObject().addProperty("S3Avatar", avatar);
                    items.add(obj("array", e.getKey(), "item", e.getKey().equals("Lokacija") ? edited(item.getAsJsonObject().deepCopy(), company) : item));
                }
            }
        }
        // places other reps of the company added since (Dogadjaj noviKupac), in the read's Lokacija form
        Set<String> sent = new HashSet<>();
        for (JsonObject row : writtenRows("Dogadjaj").values()) {
            JsonObject place = newPlace(row);
            if (place != null && row.get("generation").getAsLong() > clientGeneration && !c.user.id().equals(row.get("by").getAsString())
                    && company.equals(row.get("company").getAsString())) {
                items.add(obj("array", "Lokacija", "item", edited(place, company)));
                sent.add(str(place, "id"));
            }
        }
        // places the company's reps edited since (Dogadjaj updateKupac, promjenaStatusa), as they stand now
        for (JsonObject row : writtenRows("Dogadjaj").values()) {
            String id = str(row.getAsJsonObject("data"), "lokacijaId");
            if (!EDITS.contains(String.valueOf(str(row.getAsJsonObject("data"), "tip"))) || id == null || row.get("generation").getAsLong() <= clientGeneration
                    || !company.equals(row.get("company").getAsString()) || !sent.add(id)) continue;
            JsonObject place = null;
            for (JsonElement e : seed.getAsJsonObject("entities").getAsJsonArray("Lokacija")) {
                if (id.equals(str(e.getAsJsonObject(), "id"))) place = e.getAsJsonObject().deepCopy();
            }
            for (JsonObject added : writtenRows("Dogadjaj").values()) {
                if (place == null && company.equals(added.get("company").getAsString()) && newPlace(added) != null && id.equals(str(newPlace(added), "id"))) place = newPlace(added);
            }
            if (place != null) items.add(obj("array", "Lokacija", "item", edited(place, company)));
        }
        return items;
    }

    /** The events that change a place: its contact (all the form's fields) in extra. */
    private static final List<String> EDITS = List.of("updateKupac", "promjenaStatusa");

    /** The place with the edits the company's reps sent for it (Dogadjaj updateKupac, promjenaStatusa) applied in order. */
    private JsonObject edited(JsonObject place, String company) {
        List<JsonObject> edits = new ArrayList<>();
        for (JsonObject row : writtenRows("Dogadjaj").values()) {
            if (EDITS.contains(String.valueOf(str(row.getAsJsonObject("data"), "tip"))) && company.equals(row.get("company").getAsString())
                    && String.valueOf(str(place, "id")).equals(str(row.getAsJsonObject("data"), "lokacijaId"))) edits.add(row);
        }
        edits.sort(Comparator.comparingLong(row -> row.get("generation").getAsLong()));
        for (JsonObject row : edits) withContact(place, contactOf(row.getAsJsonObject("data")));
        return place;
    }

    /**
     * Stores each row and answers its status: 0 stored; -1 not a row this server takes (unknown table, no id, no data);
     * -11 an activity at a location nobody knows (not in the seed, not added by a new-client event); -10 a document of a type that wants a tag on every item, with an
     * untagged item.
     */
    private Reply write(Call c) {
        JsonArray rows;
        try {
            rows = JsonParser.parseString(c.form.getOrDefault("data", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return json(400, obj("error", "data is not a JSON array"));
        }
        List<String> writable = new ArrayList<>();
        seed.getAsJsonArray("writableTables").forEach(e -> writable.add(e.getAsString()));
        // new places reported in this batch count as known for the activities beside them
        List<String> batchPlaces = new ArrayList<>();
        for (JsonElement e : rows) {
            if (!e.isJsonObject() || !"Dogadjaj".equals(str(e.getAsJsonObject(), "table")) || !e.getAsJsonObject().has("data")) continue;
            JsonElement d = e.getAsJsonObject().get("data");
            if (d.isJsonObject() && "noviKupac".equals(str(d.getAsJsonObject(), "tip")) && str(d.getAsJsonObject(), "lokacijaId") != null) {
                batchPlaces.add(str(d.getAsJsonObject(), "lokacijaId"));
            }
        }
        JsonArray result = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject row = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            String table = str(row, "table"), id = str(row, "id");
            JsonElement data = row.get("data");
            if (table == null && row.has("feedItemRowID") && row.has("comment")) {
                // a feed comment comes as the bare row
                table = "FeedItemComment";
                data = row;
            }
            int status;
            if (table == null || id == null || id.isEmpty() || !writable.contains(table) || data == null || !data.isJsonObject()) {
                status = -1;
            } else if (hasUnknownLocation(table, data.getAsJsonObject()) && !batchPlaces.contains(str(data.getAsJsonObject(), "lokacijaId"))) {
                status = -11;
            } else if (table.equals("Dokument") && lacksMandatoryItemTag(data.getAsJsonObject())) {
                status = -10;
            } else {
                status = 0;
                synchronized (this) {
                    generation++;
                    JsonObject stored = obj("id", id, "data", data, "generation", generation, "by", c.user.id(), "company", companyOf(c));
                    written.computeIfAbsent(table, k -> new ConcurrentHashMap<>()).put(id, stored);
                }
            }
            result.add(obj("table", table, "id", id, "status", status));
        }
        return json(200, result);
    }

    private boolean knownLocation(String id) {
        for (JsonElement e : seed.getAsJsonObject("entities").getAsJsonArray("Lokacija")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return true;
        }
        if (writtenRows("Lokacija").containsKey(id)) return true;
        for (JsonObject row : writtenRows("Dogadjaj").values()) {
            if ("noviKupac".equals(str(row.getAsJsonObject("data"), "tip")) && id.equals(str(row.getAsJsonObject("data"), "lokacijaId"))) return true;
        }
        return false;
    }

    /** The place a new-client event (Dogadjaj noviKupac, its contact in extra) adds, in the read's Lokacija form. */
    private static JsonObject newPlace(JsonObject row) {
        JsonObject data = row.getAsJsonObject("data");
        if (!"noviKupac".equals(str(data, "tip")) || str(data, "lokacijaId") == null) return null;
        JsonObject contact = contactOf(data);
        String name = String.valueOf(firstOf(contact, "name", "contactName"));
        return withContact(obj("id", str(data, "lokacijaId"), "naziv", name, "aktivan", 1, "blokiran", 0, "sifra", "", "sort", name,
                "search", name.toLowerCase(Locale.ROOT)), contact);
    }

    /** A client event's contact: its extra, as the app writes it (SPJsonWriter.parseContactForManualPlace). */
    private static JsonObject contactOf(JsonObject data) {
        try {
            return JsonParser.parseString(String.valueOf(str(data, "extra"))).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /**
     * The place as a client event's contact makes it: its name, the address of the contact's parts, the contact,
     * status, territory, position (none at 0,0), tags and account.
     */
    private static JsonObject withContact(JsonObject place, JsonObject contact) {
        if (firstOf(contact, "name") != null) {
            place.addProperty("naziv", firstOf(contact, "name"));
            place.addProperty("search", firstOf(contact, "name").toLowerCase(Locale.ROOT));
        }
        StringJoiner address = new StringJoiner(", ");
        for (String part : new String[]{"streetAddress", "city", "state", "zip", "zipEx", "country"}) {
            if (firstOf(contact, part) != null && !firstOf(contact, part).isEmpty()) address.add(firstOf(contact, part));
        }
        place.addProperty("adresa1", address.toString());
        place.add("kontakt", contact);
        if (firstOf(contact, "statusKupcaId") != null) place.addProperty("statusKupcaId", firstOf(contact, "statusKupcaId"));
        if (firstOf(contact, "territoryRowId") != null) place.addProperty("PoslovnaJedinicaRowID", firstOf(contact, "territoryRowId"));
        String latitude = firstOf(contact, "gpsLatitude", "latitude"), longitude = firstOf(contact, "gpsLongitude", "longitude");
        if (latitude != null && longitude != null && (Double.parseDouble(latitude) != 0 || Double.parseDouble(longitude) != 0)) {
            place.addProperty("gpsLatitude", latitude);
            place.addProperty("gpsLongitude", longitude);
        }
        if (contact.has("tags")) place.add("tags", contact.get("tags"));
        if (firstOf(contact, "accountID") != null) place.addProperty("AccountId", firstOf(contact, "accountID"));
        return place;
    }

    private boolean hasUnknownLocation(String table, JsonObject data) {
        if (table.equals("Lokacija")) return false;
        String location = str(data, "lokacijaId");
        return location != null && !location.isEmpty() && !knownLocation(location);
    }

    private boolean lacksMandatoryItemTag(JsonObject doc) {
        String type = str(doc, "DocumentTypeID");
        for (JsonElement e : seed.getAsJsonObject("entities").getAsJsonArray("DocumentTypes")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("DocumentTypeID").getAsString().equals(type) && t.get("DocumentItemTagMandatory").getAsBoolean()) {
                JsonArray items = doc.has("stavke") && doc.get("stavke").isJsonArray() ? doc.getAsJsonArray("stavke") : new JsonArray();
                for (JsonElement item : items) {
                    if (!item.isJsonObject() || str(item.getAsJsonObject(), "DocumentItemTagID") == null) return true;
                }
            }
        }
        return false;
    }

    /**
     * The feed: the seed's items (announcements: billboard items, type 6) and one item per activity the company's reps
     * wrote, newest first, filtered and paged. A post (activity type 3) comes as an implicit item (7), as the app files
     * its own activities made outside a visit; the app's feed list has no row for a bare post item (type 3).
     */
    private Reply feed(Call c) {
        List<JsonObject> items = new ArrayList<>();
        String company = companyOf(c);
        for (JsonElement e : seed.getAsJsonArray("feed")) {
            if (company.equals(str(e.getAsJsonObject(), "TvrtkaRowID"))) items.add(e.getAsJsonObject());
        }
        JsonObject types = seed.getAsJsonObject("activityTypes");
        JsonObject tableTypes = seed.getAsJsonObject("tableTypes");
        for (Map.Entry<String, Map<String, JsonObject>> table : written.entrySet()) {
            for (JsonObject row : table.getValue().values()) {
                if (!company.equals(row.get("company").getAsString())) continue;
                JsonObject data = row.getAsJsonObject("data");
                String type = table.getKey().equals("Dogadjaj") ? str(data, "tip") : tableTypes.has(table.getKey()) ? tableTypes.get(table.getKey()).getAsString() : null;
                if (type == null || !types.has(type)) continue;
                items.add(feedItem(row, types.get(type).getAsInt(), type));
            }
        }
        items.sort((a, b) -> String.valueOf(str(b, "DateTimeLocal")).compareTo(String.valueOf(str(a, "DateTimeLocal"))));
        String location = c.form.get("locationRowID"), kind = c.form.get("DogadjajVrstaID"), after = c.form.get("LastFeedItemRowID");
        String rep = c.form.get("putnikRowId"), one = c.form.get("feedItemRowId"), from = c.form.get("DateFrom"), to = c.form.get("DateTo");
        JsonArray out = new JsonArray();
        boolean skipping = after != null;
        for (JsonObject item : items) {
            if (skipping) {
                if (item.get("rowid").getAsString().equals(after)) skipping = false;
                continue;
            }
            if (one != null && !one.equals(item.get("rowid").getAsString())) continue;
            if (location != null && !location.equals(str(item, "KupacLokacijaRowID"))) continue;
            if (rep != null && !rep.equals(str(item, "PutnikRowID"))) continue;
            if (kind != null && !kind.equals(str(item, "DogadjajVrstaID")) && !"9".equals(kind)) continue;
            String when = str(item, "DateTimeLocal");
            if (from != null && when != null && when.compareTo(from) < 0) continue;
            if (to != null && when != null && when.substring(0, Math.min(10, when.length())).compareTo(to.substring(0, Math.min(10, to.length()))) > 0) continue;
            out.add(item);
            if (out.size() == 20) break;
        }
        return json(200, obj("Feed", out));
    }

    private JsonObject feedItem(JsonObject row, int type, String typeName) {
        JsonObject data = row.getAsJsonObject("data");
        String when = firstOf(data, "datumVrijeme", "datumVrijemeUnosa", "datum");
        String location = str(data, "lokacijaId");
        JsonObject place = location == null ? null : place(location);
        User by = userById(row.get("by").getAsString());
        JsonObject activity = obj("rowid", row.get("id").getAsString(), "DogadjajVrstaID", type, "DateTimeLocal", when,
                "PutnikRowID", by.id(), "ActivityDisplayName", typeName, "ActivityDisplayDetail", firstOf(data, "naziv", "opis"));
        if (location != null) activity.addProperty("KupacLokacijaRowID", location);
        JsonArray activities = new JsonArray();
        activities.add(activity);
        JsonObject item = obj("rowid", row.get("id").getAsString(), "DateTimeLocal", when, "FeedItemTypeID", type == 3 ? "7" : "1",
                "PutnikRowID", by.id(), "ReferentID", 0, "EmployeeName", by.data.get("name").getAsString(),
                "ExplicitCheckIn", false, "Activities", activities, "Comments", new JsonArray(), "DogadjajVrstaID", String.valueOf(type));
        item.add("KupacLokacijaRowID", location == null ? JsonNull.INSTANCE : new JsonPrimitive(location));
        item.add("ClientName", place == null ? JsonNull.INSTANCE : place.get("naziv"));
        item.add("ClientAddress", place == null ? JsonNull.INSTANCE : place.get("adresa1"));
        item.add("Text", type == 3 ? new JsonPrimitive(String.valueOf(firstOf(data, "opis", "tekst"))) : JsonNull.INSTANCE);
        JsonArray comments = new JsonArray();
        for (JsonObject c : writtenRows("FeedItemComment").values()) {
            JsonObject d = c.getAsJsonObject("data");
            if (!row.get("id").getAsString().equals(str(d, "feedItemRowID"))) continue;
            comments.add(obj("rowid", c.get("id").getAsString(), "FeedItemRowID", str(d, "feedItemRowID"), "FeedItemActivityRowID", str(d, "feedItemActivityRowID"),
                    "DateTimeLocal", str(d, "dateTimeLocal"), "DateTimeUTC", str(d, "dateTimeUTC"), "Comment", str(d, "comment"), "EmployeeName", str(d, "EmployeeName")));
        }
        item.add("Comments", comments);
        return item;
    }

    /**
     * The caller's feed notifications after the generation it asks from (MaxGeneration), newest first: each announcement
     * of its company posted by someone else (the seed's billboard items), then each comment another user wrote on one
     * of the caller's activities, in the order written. Their generations number that list from 1.
     */
    private Reply notifications(Call c) {
        String company = companyOf(c), me = c.user.id();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("feed")) {
            JsonObject item = e.getAsJsonObject();
            if (!company.equals(str(item, "TvrtkaRowID")) || me.equals(str(item, "PutnikRowID")) || !"6".equals(str(item, "FeedItemTypeID"))) continue;
            String text = String.valueOf(str(item, "Text"));
            all.add(obj("FeedItemTypeID", 6, "FeedItemRowID", str(item, "rowid"), "TextRowID", str(item, "rowid"),
                    "AuthorPutnikRowID", str(item, "PutnikRowID"), "AuthorName", str(item, "EmployeeName"), "FeedItemAuthorName", str(item, "EmployeeName"),
                    "DateTimeUTC", str(item, "DateTimeUTC"), "NotificationType", "post", "BillboardSubject", text.split("\\|")[0]));
        }
        List<JsonObject> comments = new ArrayList<>(writtenRows("FeedItemComment").values());
        comments.sort(Comparator.comparingLong(r -> r.get("generation").getAsLong()));
        for (JsonObject comment : comments) {
            JsonObject d = comment.getAsJsonObject("data");
            String itemId = str(d, "feedItemRowID"), activityId = str(d, "feedItemActivityRowID");
            if (!company.equals(comment.get("company").getAsString()) || me.equals(comment.get("by").getAsString())) continue;
            JsonObject mine = null;
            String table = null;
            for (Map.Entry<String, Map<String, JsonObject>> t : written.entrySet()) {
                JsonObject row = t.getValue().get(activityId != null ? activityId : String.valueOf(itemId));
                if (row != null && me.equals(row.get("by").getAsString())) { mine = row; table = t.getKey(); }
            }
            if (mine == null) continue;
            JsonObject types = seed.getAsJsonObject("activityTypes"), tableTypes = seed.getAsJsonObject("tableTypes");
            String type = table.equals("Dogadjaj") ? str(mine.getAsJsonObject("data"), "tip") : tableTypes.has(table) ? tableTypes.get(table).getAsString() : null;
            String location = str(mine.getAsJsonObject("data"), "lokacijaId");
            JsonObject place = location == null ? null : place(location);
            User by = userById(comment.get("by").getAsString());
            JsonObject n = obj("FeedItemTypeID", type != null && types.has(type) && types.get(type).getAsInt() == 3 ? 7 : 1, "FeedItemRowID", itemId,
                    "FeedItemActivityRowID", activityId != null ? activityId : itemId, "TextRowID", comment.get("id").getAsString(),
                    "AuthorPutnikRowID", by.id(), "AuthorName", by.data.get("name").getAsString(), "FeedItemAuthorName", c.user.data.get("name").getAsString(),
                    "DateTimeUTC", str(d, "dateTimeUTC"), "NotificationType", "comment");
            if (type != null && types.has(type)) n.addProperty("DogadjajVrstaID", types.get(type).getAsInt());
            if (location != null) n.addProperty("FeedItemClientRowID", location);
            if (place != null) n.add("FeedItemClientName", place.get("naziv"));
            all.add(n);
        }
        long after = parseLong(c.form.get("MaxGeneration"), 0);
        JsonArray out = new JsonArray();
        for (int i = all.size(); i >= 1; i--) {
            if (i <= after) break;
            all.get(i - 1).addProperty("Generation", i);
            out.add(all.get(i - 1));
        }
        return json(200, obj("Notifications", out));
    }

    private JsonObject place(String id) {
        for (JsonElement e : seed.getAsJsonObject("entities").getAsJsonArray("Lokacija")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        JsonObject row = writtenRows("Lokacija").get(id);
        return row == null ? null : row.getAsJsonObject("data");
    }

    /** History (historyver2): the rows the app's company wrote, by location and/or dates, newest first, itemCount at most. */
    private Reply history(Call c) {
        String type = c.form.getOrDefault("historyType", "");
        String location = c.form.get("lokacijaId");
        String from = c.form.get("date"), to = c.form.get("dateTo");
        int count = (int) parseLong(c.form.get("itemCount"), 50);
        Map<String, String> arrays = new LinkedHashMap<>();
        if (type.equals("Obilasci")) {
            arrays.put("Obilazak", "Obilasci");
        } else if (type.equals("Poruke")) {
            arrays.put("Poruka", "Dogadjaji");
        } else {
            arrays.put("Anketa", "Ankete");
            arrays.put("Dokument", "Dokumenti");
            arrays.put("PriceScan", "PriceScan");
            arrays.put("Dogadjaj", "Dogadjaji");
            arrays.put("Foto", "Fotke");
        }
        boolean byLocation = type.startsWith("ZaLokaciju");
        JsonObject body = new JsonObject();
        String company = companyOf(c);
        for (Map.Entry<String, String> a : arrays.entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : writtenRows(a.getKey()).values()) {
                JsonObject data = row.getAsJsonObject("data");
                if (!company.equals(row.get("company").getAsString())) continue;
                if (byLocation && (location == null || !location.equals(str(data, "lokacijaId")))) continue;
                String day = firstOf(data, "datum", "datumVrijeme");
                day = day == null ? "" : day.substring(0, Math.min(10, day.length()));
                if (from != null && !from.isEmpty() && day.compareTo(from.substring(0, Math.min(10, from.length()))) < 0) continue;
                if (to != null && !to.isEmpty() && day.compareTo(to.substring(0, Math.min(10, to.length()))) > 0) continue;
                JsonObject out = data.deepCopy();
                out.addProperty("id", row.get("id").getAsString());
                rows.add(out);
            }
            rows.sort((x, y) -> String.valueOf(firstOf(y, "datumVrijeme", "datum")).compareTo(String.valueOf(firstOf(x, "datumVrijeme", "datum"))));
            JsonArray arr = new JsonArray();
            rows.stream().limit(count).forEach(arr::add);
            body.add(a.getValue(), arr);
        }
        return json(200, body);
    }

    /**
     * The company's sent sales documents (status 1) dated on or after the request's ModifiedAfter (yyyy/MM/dd), oldest
     * first (by date, then by arrival).
     */
    private List<JsonObject> sentOrders(Call c) {
        String after = c.json != null && c.json.isJsonObject() ? str(c.json.getAsJsonObject(), "ModifiedAfter") : null;
        long from = after == null ? 0 : parseLong(after.replace("/", "").replace("-", ""), 0);
        String company = companyOf(c);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : writtenRows("Dokument").values()) {
            JsonObject data = row.getAsJsonObject("data");
            if (!company.equals(row.get("company").getAsString()) || !"1".equals(str(data, "status"))) continue;
            if (parseLong(str(data, "datum"), 0) >= from) rows.add(row);
        }
        rows.sort(Comparator.<JsonObject>comparingLong(r -> parseLong(str(r.getAsJsonObject("data"), "datum"), 0))
                .thenComparingLong(r -> r.get("generation").getAsLong()));
        List<JsonObject> orders = new ArrayList<>();
        rows.forEach(r -> orders.add(r.getAsJsonObject("data")));
        return orders;
    }

    /**
     * GetLastOrderData: for each place asked for, the quantity of each product on its latest sent document of each
     * document type, with that document's date (products by their id in the catalogue, Proizvod).
     */
    private Reply lastOrderData(Call c) {
        JsonArray asked = c.json != null && c.json.isJsonObject() && c.json.getAsJsonObject().has("PlaceIDs") ? c.json.getAsJsonObject().getAsJsonArray("PlaceIDs") : new JsonArray();
        Map<String, String> productIds = new HashMap<>();
        for (JsonElement e : seed.getAsJsonObject("entities").getAsJsonArray("Proizvod")) productIds.put(str(e.getAsJsonObject(), "Sifra"), str(e.getAsJsonObject(), "rowid"));
        Map<String, JsonObject> last = new LinkedHashMap<>();
        for (JsonObject order : sentOrders(c)) {
            if (!asked.contains(order.get("lokacijaId")) || !order.has("stavke") || !order.get("stavke").isJsonArray()) continue;
            String place = str(order, "lokacijaId"), type = String.valueOf(parseLong(str(order, "DocumentTypeID"), 0)), day = str(order, "datum");
            Map<String, Integer> quantities = new LinkedHashMap<>();
            for (JsonElement item : order.getAsJsonArray("stavke")) {
                String product = productIds.get(str(item.getAsJsonObject(), "sifra"));
                if (product != null) quantities.merge(product, (int) parseLong(str(item.getAsJsonObject(), "kolicina"), 0), Integer::sum);
            }
            for (Map.Entry<String, Integer> q : quantities.entrySet()) {
                last.put(place + "|" + q.getKey() + "|" + type, obj("PlaceID", place, "ProductID", q.getKey(),
                        "DateTimeModified", day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6, 8),
                        "Quantity", q.getValue(), "DocumentTypeID", Integer.parseInt(type)));
            }
        }
        JsonArray out = new JsonArray();
        last.values().forEach(out::add);
        return json(200, out);
    }

    /** One price list's items (CjenikDownload), in the read's form. */
    private Reply priceList(Call c) {
        String id = c.form.get("cjenikID");
        JsonArray items = new JsonArray();
        for (JsonElement e : seed.getAsJsonObject("entities").getAsJsonArray("Cjenik")) {
            if (e.getAsJsonObject().get("cjenikID").getAsString().equals(id)) items.add(e);
        }
        JsonObject body = obj("Cjenik", items, "MaxGeneration", generation);
        if (c.lower.endsWith("cjenikasortimanskirabat")) body.add("CjenikAsortimanskiRabat", new JsonArray());
        return json(200, body);
    }

    private Reply store(Call c, String table) {
        if (c.json == null) return empty(400);
        synchronized (this) {
            generation++;
            written.computeIfAbsent(table, k -> new ConcurrentHashMap<>())
                    .put(UUID.randomUUID().toString(), obj("data", c.json, "generation", generation, "by", c.user.id(), "company", companyOf(c)));
        }
        return json(200, new JsonObject());
    }

    /**
     * StartWorkday / UpdateWorkday / EndWorkday / EditWorkday: form field "data" holds the workday (camelCase keys); it is
     * kept in GetWorkday's form (rowid, Date, DateTimeStart, ...). Start needs a new id, the others a started one.
     */
    private Reply workday(Call c) {
        JsonObject day;
        try {
            day = JsonParser.parseString(c.form.getOrDefault("data", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return json(400, obj("status", -1, "exception", "data is not a workday"));
        }
        String id = str(day, "id");
        if (id == null) return json(400, obj("status", -1, "exception", "workday without id"));
        boolean starting = c.lower.endsWith("startworkday");
        JsonObject known = workdays.get(id);
        if (starting == (known != null)) return json(409, obj("status", -1, "exception", starting ? "workday already started" : "no such workday"));
        if (known != null && !c.user.id().equals(str(known, "_user"))) return json(403, obj("status", -1, "exception", "not your workday"));
        JsonObject merged = known == null ? obj("rowid", id, "_user", c.user.id()) : known;
        for (Map.Entry<String, JsonElement> e : day.entrySet()) {
            if (!e.getKey().equals("id")) merged.add(Character.toUpperCase(e.getKey().charAt(0)) + e.getKey().substring(1), e.getValue());
        }
        workdays.put(id, merged);
        return json(200, obj("status", 0));
    }

    private Reply getWorkdays(Call c) {
        String from = c.query.getOrDefault("dateFrom", ""), to = c.query.getOrDefault("dateTo", "9999");
        JsonArray out = new JsonArray();
        for (JsonObject day : workdays.values()) {
            String date = firstOf(day, "Date", "DateTimeStart");
            if (!c.user.id().equals(str(day, "_user")) || date == null) continue;
            date = date.substring(0, Math.min(10, date.length()));
            if (date.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0 && date.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0) {
                JsonObject copy = day.deepCopy();
                copy.remove("_user");
                out.add(copy);
            }
        }
        return json(200, out);
    }

    // ---------------------------------------------------------------- mails and the summary report

    /**
     * SendEmail: each row (table SendEmail) mails one activity to its recipients; status 0 sent, -4 the activity
     * (ActivityTableName, ActivityRowID) is not on the server, -2 the rep has no address to send from, -1 no recipient
     * or one that is no address.
     */
    private Reply sendEmail(Call c) {
        JsonArray rows;
        try {
            rows = JsonParser.parseString(c.form.getOrDefault("data", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return json(400, obj("error", "data is not a JSON array"));
        }
        Map<String, String> tables = Map.of("DokumentZag", "Dokument", "AnketaZag", "Anketa", "AsortimanInfoZag", "PriceScan");
        JsonArray result = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject row = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            JsonObject mail = row.has("data") && row.get("data").isJsonObject() ? row.getAsJsonObject("data") : new JsonObject();
            String table = tables.get(String.valueOf(str(mail, "ActivityTableName"))), activity = str(mail, "ActivityRowID");
            JsonObject stored = table == null || activity == null ? null : writtenRows(table).get(activity);
            if (stored == null && "Anketa".equals(table) && activity != null && submissions.containsKey(activity)) {
                // a form sent to the form service (its submission's rep, in the rep's company)
                User by = userById(str(submissions.get(activity), "_user"));
                stored = obj("company", by != null && by.companies().contains(companyOf(c)) ? companyOf(c) : "");
            }
            int status;
            if (!"SendEmail".equals(str(row, "table")) || !addresses(str(mail, "Recipients"), false) || !addresses(str(mail, "Recipients_CC"), true)) status = -1;
            else if (str(c.user.data, "email") == null) status = -2;
            else if (stored == null || !companyOf(c).equals(str(stored, "company"))) status = -4;
            else {
                status = 0;
                outbox.add(obj("from", str(c.user.data, "email"), "to", str(mail, "Recipients"), "cc", str(mail, "Recipients_CC"),
                        "subject", str(mail, "Subject"), "body", str(mail, "Body"), "activity", table + "/" + activity));
            }
            result.add(obj("table", str(row, "table"), "id", str(row, "id"), "status", status));
        }
        return json(200, result);
    }

    /** Comma-separated addresses, each name@domain.tld; none at all only where allowed. */
    private static boolean addresses(String list, boolean noneAllowed) {
        if (list == null || list.isBlank()) return noneAllowed;
        for (String a : list.split(",")) if (!a.trim().matches("[^@\\s,]+@[^@\\s,]+\\.[^@\\s,]+")) return false;
        return true;
    }

    /**
     * SendReportByEmail: the summary report of DateBegin..DateEnd (yyyy-MM-dd) for a company (TvrtkaID) or a rep
     * (PutnikID), computed as repsreport computes it, mailed to Emails and CC. Answers {} when sent, else a status.
     */
    private Reply sendReport(Call c) {
        LocalDate from, to;
        try {
            from = LocalDate.parse(c.form.get("DateBegin"));
            to = LocalDate.parse(c.form.get("DateEnd"));
        } catch (RuntimeException e) {
            return json(200, obj("status", -1, "exception", "DateBegin/DateEnd"));
        }
        if (!addresses(c.form.get("Emails"), false) || !addresses(c.form.get("CC"), true)) return json(200, obj("status", -1, "exception", "recipients"));
        String company = c.form.get("TvrtkaID"), rep = c.form.get("PutnikID");
        if (company != null && !company.equals(companyOf(c))) return json(200, obj("status", -1, "exception", "company"));
        JsonObject report = report(c, from, to, company != null ? null : repId(rep));
        outbox.add(obj("from", str(c.user.data, "email"), "to", c.form.get("Emails"), "cc", c.form.get("CC"), "subject", c.form.get("Subject"),
                "body", c.form.get("Body"), "report", report));
        return json(200, new JsonObject());
    }

    /** repsreport: the summary of datebegin..dateend (MM/dd/yyyy) for the company, or one rep (PutnikId; -1 the caller). */
    private Reply repsReport(Call c) {
        LocalDate from, to;
        try {
            DateTimeFormatter us = DateTimeFormatter.ofPattern("MM/dd/yyyy");
            from = LocalDate.parse(c.form.get("datebegin"), us);
            to = LocalDate.parse(c.form.get("dateend"), us);
        } catch (RuntimeException e) {
            return json(400, obj("error", "datebegin/dateend"));
        }
        String rep = c.form.get("PutnikId");
        JsonArray list = new JsonArray();
        list.add(report(c, from, to, "-1".equals(rep) ? c.user.id() : repId(rep)));
        return json(200, obj("List", list));
    }

    /** A rep named by row id or by number (IDPutnik), as a row id. */
    private String repId(String rep) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            if (rep != null && rep.equals(str(e.getAsJsonObject(), "IDPutnik"))) return str(e.getAsJsonObject(), "id");
        }
        return rep;
    }

    /** One rep's (or, rep null, the company's) activities, visits, plans and workdays of from..to, counted. */
    private JsonObject report(Call c, LocalDate from, LocalDate to, String rep) {
        String company = companyOf(c);
        int span = (int) Math.max(0, java.time.temporal.ChronoUnit.DAYS.between(from, to));
        int dots = span == 0 ? 24 : span + 1;
        long[] minutesAt = new long[dots], activitiesAt = new long[dots];
        List<java.util.Set<String>> placesAt = new ArrayList<>();
        for (int i = 0; i < dots; i++) placesAt.add(new java.util.HashSet<>());
        java.util.Set<LocalDate> activeDays = new java.util.TreeSet<>();
        java.util.Set<String> places = new java.util.HashSet<>();

        // visits: time at the client, visited places, and which of them were planned
        long visits = 0, minutesAtClients = 0;
        java.util.Set<String> visitedOnDay = new java.util.HashSet<>();
        for (JsonObject v : rows("Obilazak", company, rep, from, to)) {
            LocalDateTime start = time(firstOf(v, WHEN)), end = time(str(v, "datumVrijemeKraj"));
            int dot = dot(from, span, start);
            long minutes = start != null && end != null && end.isAfter(start) ? java.time.Duration.between(start, end).toMinutes() : 0;
            visits++;
            minutesAtClients += minutes;
            minutesAt[dot] += minutes;
            placesAt.get(dot).add(str(v, "lokacijaId"));
            places.add(str(v, "lokacijaId"));
            activeDays.add(start.toLocalDate());
            visitedOnDay.add(str(v, "by") + " " + str(v, "lokacijaId") + " " + start.toLocalDate());
        }

        // activities by kind
        Map<String, Long> forms = new LinkedHashMap<>(), priceScans = new LinkedHashMap<>();
        long photos = 0, documents = 0, notes = 0, newClients = 0, statusChanges = 0;
        double sales = 0;
        Map<String, double[]> byType = new LinkedHashMap<>();
        for (String table : new String[]{"Anketa", "PriceScan", "Foto", "Dokument", "Dogadjaj"}) {
            for (JsonObject a : rows(table, company, rep, from, to)) {
                String tip = str(a, "tip");
                if (table.equals("Dogadjaj") && (tip == null || !List.of("porukaKlijent", "biljeskaKupac", "noviKupac", "promjenaStatusa").contains(tip))) continue;
                LocalDateTime when = time(firstOf(a, WHEN));
                switch (table) {
                    case "Anketa": forms.merge(String.valueOf(str(a, "naziv")), 1L, Long::sum); break;
                    case "PriceScan": priceScans.merge(String.valueOf(str(a, "naziv")), 1L, Long::sum); break;
                    case "Foto": photos++; break;
                    case "Dokument": {
                        documents++;
                        double amount = Double.parseDouble(String.valueOf(firstOf(a, "osnovicaIznos", "iznos") == null ? "0" : firstOf(a, "osnovicaIznos", "iznos")));
                        sales += amount;
                        double[] t = byType.computeIfAbsent(String.valueOf(str(a, "DocumentTypeID")), k -> new double[2]);
                        t[0]++;
                        t[1] += amount;
                        break;
                    }
                    default:
                        if (tip.equals("noviKupac")) newClients++;
                        else if (tip.equals("promjenaStatusa")) statusChanges++;
                        else notes++;
                }
                activitiesAt[dot(from, span, when)]++;
                activeDays.add(when.toLocalDate());
            }
        }
        // forms sent to the form service, by their template's name
        for (JsonObject f : submissions.values()) {
            User by = userById(String.valueOf(str(f, "_user")));
            LocalDateTime when = time(str(f, "_at"));
            if (by == null || when == null || when.toLocalDate().isBefore(from) || when.toLocalDate().isAfter(to)
                    || (rep != null ? !rep.equals(by.id()) : !by.companies().contains(company))) continue;
            String name = String.valueOf(firstOf(f, "TemplateId", "templateId"));
            for (JsonElement t : seed.getAsJsonArray("formTemplates")) if (name.equals(str(t.getAsJsonObject(), "Id"))) name = str(t.getAsJsonObject(), "Name");
            forms.merge(name, 1L, Long::sum);
            activitiesAt[dot(from, span, when)]++;
            activeDays.add(when.toLocalDate());
        }
        long formCount = forms.values().stream().mapToLong(Long::longValue).sum(), scanCount = priceScans.values().stream().mapToLong(Long::longValue).sum();
        long activities = formCount + scanCount + photos + documents + notes + newClients + statusChanges;

        // workdays (the workday service, and workdays written by the older sync), their time and mileage
        long workMinutes = 0, mileage = 0;
        for (JsonObject day : workdays.values()) {
            LocalDateTime start = time(str(day, "DateTimeStart")), end = time(str(day, "DateTimeEnd"));
            if (start == null || start.toLocalDate().isBefore(from) || start.toLocalDate().isAfter(to) || (rep != null && !rep.equals(str(day, "_user")))
                    || (rep == null && !userById(str(day, "_user")).companies().contains(company))) continue;
            activeDays.add(start.toLocalDate());
            if (end != null && end.isAfter(start)) workMinutes += java.time.Duration.between(start, end).toMinutes();
            if (str(day, "MileageStart") != null && str(day, "MileageEnd") != null) mileage += parseLong(str(day, "MileageEnd"), 0) - parseLong(str(day, "MileageStart"), 0);
        }
        for (JsonObject day : rows("DnevnikRada", company, rep, from, to)) {
            LocalDateTime start = time(str(day, "vrijemePocetka")), end = time(str(day, "vrijemeKraja"));
            if (start != null) activeDays.add(start.toLocalDate());
            if (start != null && end != null && end.isAfter(start)) workMinutes += java.time.Duration.between(start, end).toMinutes();
            if (str(day, "kilometriPocetak") != null && str(day, "kilometriKraj") != null) mileage += parseLong(str(day, "kilometriKraj"), 0) - parseLong(str(day, "kilometriPocetak"), 0);
        }

        // plans: each day a plan falls on in the period; visited when its rep visited its place that day, missed when past
        long planned = 0, plannedVisited = 0, missed = 0;
        LocalDate today = LocalDate.now();
        synchronized (schedules) {
            seedSchedules();
            for (JsonObject s : schedules.values()) {
                User owner = userById(String.valueOf(str(s, "RepId")));
                if (Boolean.parseBoolean(str(s, "IsDeleted")) || owner == null || (rep != null ? !rep.equals(owner.id()) : !owner.companies().contains(company))) continue;
                for (LocalDate day : planDays(s, from, to)) {
                    planned++;
                    if (visitedOnDay.contains(owner.id() + " " + str(s, "PlaceId") + " " + day)) plannedVisited++;
                    else if (day.isBefore(today)) missed++;
                }
            }
        }

        int days = Math.max(1, activeDays.size());
        JsonObject out = obj("UkRadnihDana", activeDays.size(), "UkRadnoVrijemeSati", workMinutes / 60, "UkRadnoVrijemeMinuta", workMinutes % 60,
                "UkKilometri", mileage, "UkLokacija", places.size(), "UkObilazaka", visits,
                "ProsjekLokacijaPoDanu", String.format(Locale.US, "%.1f", visits / (double) days),
                "UkupnoAktivnosti", activities, "ProsjekAktivnostiPoDanu", String.format(Locale.US, "%.1f", activities / (double) days),
                "UkVrijemeKodKupcaSati", minutesAtClients / 60, "UkVrijemeKodKupcaMinuta", minutesAtClients % 60,
                "UkAnketa", formCount, "UkAsortimanInfo", scanCount, "UkDatoteka", photos, "UkPorukaKupac", notes,
                "UkNovihKupaca", newClients, "UkKupacPromjenaStatusa", statusChanges, "UkDokumenata", documents,
                "UkOsnovica", String.format(Locale.US, "%.2f", sales),
                "UkPosjetaTotal", visits, "UkPosjetaPlanirano", planned, "UkPosjetaPoPlanu", plannedVisited,
                "UkPosjetaNeplanirano", visits - plannedVisited, "UkPosjetaNeobavljeno", missed);
        JsonArray formList = new JsonArray(), scanList = new JsonArray(), typeList = new JsonArray();
        forms.forEach((name, n) -> formList.add(obj("Naziv", name, "UkAnketa", n)));
        priceScans.forEach((name, n) -> scanList.add(obj("Naziv", name, "Count", n)));
        byType.forEach((id, t) -> {
            JsonObject type = documentType(id);
            JsonObject o = obj("DocumentTypeID", parseLong(id, 0), "DocumentTypeName", type == null ? id : str(type, "Name"), "Quantity", (long) t[0], "TotalPrice", t[1]);
            o.addProperty("UsesPrices", type == null || Boolean.parseBoolean(str(type, "ShowItemPrices")));
            typeList.add(o);
        });
        out.add("KarticaAnketa", formList);
        out.add("Pricescans", scanList);
        out.add("DocumentsByType", typeList);

        // the chart: per hour of a single day, else per day; its arrays as the app reads them (JSON array text)
        JsonArray categories = new JsonArray(), timeAt = new JsonArray(), visited = new JsonArray(), total = new JsonArray();
        for (int i = 0; i < dots; i++) {
            categories.add(span == 0 ? String.valueOf(i) : from.plusDays(i).format(DateTimeFormatter.ofPattern("dd.MM.")));
            timeAt.add(String.valueOf(minutesAt[i]));
            visited.add(String.valueOf(placesAt.get(i).size()));
            total.add(String.valueOf(activitiesAt[i]));
        }
        out.add("Chart", obj("DayDifference", span, "Categories", categories.toString(), "TimeAtClient", obj("Values", timeAt.toString()),
                "VisitedClients", obj("Values", visited.toString()), "TotalActivities", obj("Values", total.toString())));
        return out;
    }

    /** Where a written row holds when it happened (a visit's start, an activity's time, a document's entry, a workday's start). */
    private static final String[] WHEN = {"datumVrijemePoc", "datumVrijeme", "datumVrijemeUnosa", "vrijemePocetka", "datum"};

    /** The rows of a table written by the company's reps (or one rep) dated in from..to, each its data with "by". */
    private List<JsonObject> rows(String table, String company, String rep, LocalDate from, LocalDate to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : writtenRows(table).values()) {
            if (!company.equals(str(row, "company")) || (rep != null && !rep.equals(str(row, "by"))) || !row.get("data").isJsonObject()) continue;
            JsonObject data = row.getAsJsonObject("data");
            LocalDateTime when = time(firstOf(data, WHEN));
            if (when == null || when.toLocalDate().isBefore(from) || when.toLocalDate().isAfter(to)) continue;
            JsonObject copy = data.deepCopy();
            copy.addProperty("by", str(row, "by"));
            out.add(copy);
        }
        return out;
    }

    /** A date or date-time the app wrote (yyyyMMdd, yyyy-MM-dd, or yyyy-MM-ddTHH:mm[:ss...]), else null. */
    private static LocalDateTime time(String text) {
        if (text != null && text.matches("\\d{8}")) return LocalDate.parse(text, DateTimeFormatter.BASIC_ISO_DATE).atStartOfDay();
        if (text == null || text.length() < 10) return null;
        try {
            return text.length() < 16 ? LocalDate.parse(text.substring(0, 10)).atStartOfDay() : LocalDateTime.parse(text.substring(0, 16).replace(' ', 'T'));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The chart's dot of a moment: its hour on a single day, else its day in the period. */
    private static int dot(LocalDate from, int span, LocalDateTime when) {
        return span == 0 ? when.getHour() : (int) java.time.temporal.ChronoUnit.DAYS.between(from, when.toLocalDate());
    }

    /** The days in from..to a plan falls on: its start, repeated every interval days/weeks/months, less its exceptions. */
    private static List<LocalDate> planDays(JsonObject plan, LocalDate from, LocalDate to) {
        List<LocalDate> days = new ArrayList<>();
        LocalDateTime start = time(str(plan, "StartDate")), end = time(str(plan, "EndDate"));
        if (start == null) return days;
        java.util.Set<String> exceptions = new java.util.HashSet<>();
        if (plan.has("Exceptions")) for (JsonElement e : plan.getAsJsonArray("Exceptions")) {
            String d = str(e.getAsJsonObject(), "ExceptionDate");
            if (d != null && d.length() >= 10) exceptions.add(d.substring(0, 10));
        }
        boolean repeats = Boolean.parseBoolean(str(plan, "IsRecurring"));
        long every = Math.max(1, parseLong(str(plan, "RecurringInterval"), 1));
        String unit = String.valueOf(str(plan, "RecurringType")).toLowerCase(Locale.ROOT);
        for (int k = 0; k < 1000; k++) {
            LocalDate day = unit.startsWith("month") ? start.toLocalDate().plusMonths(k * every)
                    : unit.startsWith("week") ? start.toLocalDate().plusWeeks(k * every) : start.toLocalDate().plusDays(k * every);
            if (day.isAfter(to) || (end != null && Boolean.parseBoolean(str(plan, "HasDueDate")) && day.isAfter(end.toLocalDate()))) break;
            if (!day.isBefore(from) && !exceptions.contains(day.toString())) days.add(day);
            if (!repeats) break;
        }
        return days;
    }

    private JsonObject documentType(String id) {
        for (JsonElement e : seed.getAsJsonObject("entities").getAsJsonArray("DocumentTypes")) {
            if (e.getAsJsonObject().get("DocumentTypeID").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    // ---------------------------------------------------------------- services (services.company.example and API-b)

    private Reply services(Call c, String p) {
        if (p.startsWith("/imagerecognitionservice/") || p.startsWith("/productservice/apl/")) return imageRecognition(c, p);
        if (p.startsWith("/formservice/v2/")) return forms(c, p);
        if (p.startsWith("/filesservice/")) return files(c, p);
        if (p.startsWith("/projectsservice/v1/")) return projects(c, p);
        if (p.startsWith("/plantoolservice/schedule/")) return schedules(c, p);
        switch (p) {
            case "/territoriesservice/territories/getterritoriesbyrepresentative": return forUser(c, "territories", "users");
            case "/ordershistoryservice/lastorders/getplaceswithupdates": {
                JsonArray places = new JsonArray();
                for (JsonObject order : sentOrders(c)) if (!places.contains(order.get("lokacijaId"))) places.add(order.get("lokacijaId"));
                return json(200, places);
            }
            case "/ordershistoryservice/lastorders/getlastorderdata": return lastOrderData(c);
            case "/providersalesdataservice/storesandplaces/getplaceswithsalesdata": {
                JsonArray places = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("salesData")) places.add(e.getAsJsonObject().get("PlaceID"));
                return json(200, places);
            }
            case "/providersalesdataservice/storesandplaces/getstoreandsalesdataformobile": {
                // the sales data of the places asked for ({"PlaceIDs": [...]}); a place without any is left out
                JsonArray asked = c.json != null && c.json.isJsonObject() && c.json.getAsJsonObject().has("PlaceIDs") ? c.json.getAsJsonObject().getAsJsonArray("PlaceIDs") : null;
                if (asked == null) return empty(400);
                JsonArray out = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("salesData")) if (asked.contains(e.getAsJsonObject().get("PlaceID"))) out.add(e);
                return json(200, out);
            }
            case "/usersservice/team/list": return forUser(c, "teams", null);
            case "/usersservice/user/teams": {
                JsonArray ids = new JsonArray();
                for (JsonElement t : forUser(c, "teams", "members").json.getAsJsonArray()) ids.add(t.getAsJsonObject().get("TeamId"));
                return json(200, ids);
            }
            case "/usersservice/user/attributevalues": return modifiedSince(forUser(c, "userAttributes", "users").json, c.query.get("modified"), "Modified");
            case "/usersservice/user/avatar/generateuploadurl": {
                String key = "avatars/" + c.user.id() + "/" + UUID.randomUUID() + ".jpg";
                return json(200, obj("AvatarUploadUrl", "https://fieldapp.s3.amazonaws.com/" + key, "AvatarUploadFileKey", key));
            }
            case "/usersservice/user/avatar": {
                String key = c.json != null && c.json.isJsonPrimitive() ? c.json.getAsString() : c.json != null && c.json.isJsonObject() ? firstOf(c.json.getAsJsonObject(), "AvatarUploadFileKey", "avatarUploadKey", "key") : null;
                if (key == null || !objects.containsKey("fieldapp.s3.amazonaws.com/" + key)) return empty(400);
                avatars.put(c.user.id(), "https://photos.example/" + key);
                return json(200, new JsonPrimitive(avatars.get(c.user.id())));
            }
            case "/activityservice/feed/deleteactivity": case "/activityservice/feed/deletecomment": {
                String id = c.json != null && c.json.isJsonObject() ? firstOf(c.json.getAsJsonObject(), "Id", "CommentId") : null;
                boolean removed = false;
                for (Map<String, JsonObject> table : written.values()) removed |= id != null && table.remove(id) != null;
                return empty(removed ? 200 : 404);
            }
            default:
                // catalogues this stand-in keeps no data for (order history, image recognition, product APIs)
                if (c.method.equals("GET") || p.endsWith("/list") || p.contains("getlastorderdata") || p.contains("getplaceswithupdates")) return json(200, new JsonArray());
                return empty(404);
        }
    }

    // ---------------------------------------------------------------- image recognition (shelf scan)

    /** Shelf-scan sessions the app started and activities it submitted, by lower-case id. */
    private final Map<String, JsonObject> imageSessions = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> imageActivities = new ConcurrentHashMap<>();

    /**
     * The place's assortment (seed "apl"), the recognition categories, sessions and the rep actions of a session, and
     * the submitted activity read back. The recognition looks at what was uploaded: a session's photo is valid when its
     * object is in the shelf-scan bucket and holds a JPEG or PNG; a catalogue product is found when its EAN is written
     * in one of the valid photos' bytes (a barcode label read off the shelf).
     */
    private Reply imageRecognition(Call c, String p) {
        String company = companyOf(c);
        if (p.startsWith("/productservice/apl/")) {
            JsonArray products = seed.getAsJsonObject("apl").getAsJsonArray(p.substring("/productservice/apl/".length()).toUpperCase(Locale.ROOT));
            return json(200, obj("Products", products == null ? new JsonArray() : products));
        }
        if (p.equals("/imagerecognitionservice/productcategory")) return json(200, seed.getAsJsonArray("productCategories"));
        if (p.equals("/imagerecognitionservice/imageaiactivitysession") && c.method.equals("POST")) {
            JsonObject body = c.json != null && c.json.isJsonObject() ? c.json.getAsJsonObject() : new JsonObject();
            String id = str(body, "imageSessionID");
            JsonObject errors = new JsonObject();
            for (String field : new String[]{"activityID", "imageSessionID", "categoryID"}) {
                if (str(body, field) == null || str(body, field).isEmpty()) errors.add(field, list(field + " is required."));
            }
            if (!body.has("photos") || !body.get("photos").isJsonArray() || body.getAsJsonArray("photos").isEmpty()) errors.add("photos", list("At least one photo is required."));
            if (id != null && imageSessions.containsKey(id.toLowerCase(Locale.ROOT))) {
                errors.add("ImageSessionID", list("Image session ID: " + id + " already exists in the database; Updates are not allowed"));
            }
            if (errors.size() > 0) return json(400, obj("errors", errors, "title", "One or more validation errors occurred.", "status", 400));
            JsonObject session = body.deepCopy();
            session.addProperty("_company", company);
            imageSessions.put(id.toLowerCase(Locale.ROOT), session);
            return empty(200);
        }
        if (p.startsWith("/imagerecognitionservice/repactions/")) {
            JsonObject session = imageSessions.get(p.substring("/imagerecognitionservice/repactions/".length()));
            if (session == null || !company.equals(str(session, "_company"))) return empty(404);
            JsonArray photos = new JsonArray();
            JsonArray found = new JsonArray();
            StringBuilder content = new StringBuilder();
            for (JsonElement e : session.getAsJsonArray("photos")) {
                String photoId = str(e.getAsJsonObject(), "id");
                byte[] bytes = objects.get("fieldapp-shelf-scan.s3.amazonaws.com/ImageRecognition/" + company + "/" + photoId + ".jpg");
                if (bytes == null) bytes = objects.get("fieldapp-shelf-scan-dev.s3.amazonaws.com/ImageRecognition/" + company + "/" + photoId + ".jpg");
                boolean image = bytes != null && bytes.length > 3 && ((bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8 || (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P');
                photos.add(obj("PhotoID", photoId, "IsValid", image, "InvalidReason", bytes == null ? "Photo not received" : image ? null : "Not an image"));
                if (image) content.append(new String(bytes, StandardCharsets.ISO_8859_1));
            }
            for (JsonElement e : seed.getAsJsonObject("entities").getAsJsonArray("Proizvod")) {
                String ean = str(e.getAsJsonObject(), "EAN");
                if (ean != null && !ean.isEmpty() && content.indexOf(ean) >= 0) found.add(str(e.getAsJsonObject(), "rowid"));
            }
            session.add("_found", found);
            return json(200, obj("ImageSessionID", str(session, "imageSessionID"), "AnalysisStatus", "Completed", "Photos", photos,
                    "ProductsFound", found, "RestockFailReasons", seed.getAsJsonArray("restockFailReasons")));
        }
        if (p.equals("/imagerecognitionservice/imageaiactivity") && c.method.equals("POST")) {
            JsonObject body = c.json != null && c.json.isJsonObject() ? c.json.getAsJsonObject() : null;
            String id = body == null ? null : str(body, "ActivityID");
            if (id == null || id.isEmpty() || !body.has("StorePositions")) return json(400, obj("title", "ActivityID and StorePositions are required.", "status", 400));
            for (JsonElement e : body.getAsJsonArray("StorePositions")) {
                JsonObject session = imageSessions.get(String.valueOf(str(e.getAsJsonObject(), "SessionID")).toLowerCase(Locale.ROOT));
                if (session == null || !company.equals(str(session, "_company")) || !id.equalsIgnoreCase(str(session, "activityID"))) {
                    return json(400, obj("title", "Unknown image session " + str(e.getAsJsonObject(), "SessionID") + " for this activity.", "status", 400));
                }
            }
            JsonObject activity = body.deepCopy();
            activity.addProperty("_company", company);
            activity.addProperty("_user", c.user.id());
            imageActivities.put(id.toLowerCase(Locale.ROOT), activity);
            return empty(200);
        }
        if (p.startsWith("/imagerecognitionservice/imageaiactivity/")) {
            JsonObject a = imageActivities.get(p.substring("/imagerecognitionservice/imageaiactivity/".length()));
            if (a == null || !company.equals(str(a, "_company"))) return empty(404);
            Map<String, String> reasons = new HashMap<>();
            for (JsonElement e : seed.getAsJsonArray("restockFailReasons")) reasons.put(str(e.getAsJsonObject(), "ID"), str(e.getAsJsonObject(), "Text"));
            JsonArray actions = new JsonArray();
            if (a.has("Actions") && a.get("Actions").isJsonArray()) {
                for (JsonElement e : a.getAsJsonArray("Actions")) {
                    JsonObject action = e.getAsJsonObject().deepCopy();
                    String reason = str(action, "RestockFailReasonID");
                    action.addProperty("RestockFailReasonName", reason == null ? null : reasons.get(reason));
                    actions.add(action);
                }
            }
            JsonArray positions = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("StorePositions")) {
                JsonObject sp = e.getAsJsonObject();
                JsonObject session = imageSessions.get(str(sp, "SessionID").toLowerCase(Locale.ROOT));
                JsonArray photos = new JsonArray();
                for (JsonElement ph : session.getAsJsonArray("photos")) {
                    JsonObject photo = ph.getAsJsonObject();
                    String url = "https://shelf-scan-assets.example/ImageRecognition/" + company + "/";
                    photos.add(obj("ID", str(photo, "id"), "PhotoGroupSequence", photo.get("photoGroupSequence"), "AreaOfInterest", photo.get("areaOfInterest"),
                            "OverlayLeftPercentage", photo.get("overlayLeftPercentage"), "Status", "Valid",
                            "ImageUrl", url + str(photo, "id") + ".jpg", "ThumbnailUrl", url + "T" + str(photo, "id") + ".jpg"));
                }
                positions.add(obj("ID", str(sp, "ID"), "ImageSessionID", str(sp, "SessionID"), "Name", str(sp, "Name"), "CategoryID", str(session, "categoryID"),
                        "ProductIDsFound", session.has("_found") ? session.get("_found") : new JsonArray(), "Photos", photos));
            }
            return json(200, obj("ActivityID", str(a, "ActivityID"), "ActivityType", str(a, "ActivityType"), "VisitID", str(a, "VisitID"),
                    "TimestampUTC", str(a, "TimestampUTC"), "TimestampLocal", str(a, "TimestampLocal"), "Place", a.get("Place"),
                    "Representative", obj("ID", str(a, "_user"), "Name", c.user.data.get("name").getAsString()), "GeoCoordinates", a.get("GeoCoordinates"),
                    "Actions", actions, "StorePositions", positions));
        }
        return empty(404);
    }

    private static JsonArray list(String... values) {
        JsonArray out = new JsonArray();
        for (String v : values) out.add(v);
        return out;
    }

    private Reply forUser(Call c, String key, String membersField) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject copy = e.getAsJsonObject().deepCopy();
            JsonArray members = membersField == null ? null : copy.getAsJsonArray(membersField);
            copy.remove("users");
            copy.remove("members");
            if (members == null || members.contains(new JsonPrimitive(c.user.id()))) out.add(copy);
        }
        return json(200, out);
    }

    private Reply modifiedSince(JsonElement list, String since, String field) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list.getAsJsonArray()) {
            String modified = str(e.getAsJsonObject(), field);
            if (since == null || since.isEmpty() || modified == null || modified.compareTo(since) > 0) out.add(e);
        }
        return json(200, out);
    }

    private Reply forms(Call c, String p) {
        if (p.equals("/formservice/v2/template/sync")) return modifiedSince(seed.getAsJsonArray("formTemplates"), c.query.get("lastsyncedutc") != null ? c.query.get("lastsyncedutc") : c.query.get("lastSyncedUtc"), "LastModifiedInDbUtc");
        if (p.equals("/formservice/v2/submission") && c.method.equals("PUT")) {
            if (c.json == null || !c.json.isJsonObject()) return empty(400);
            JsonObject s = c.json.getAsJsonObject().deepCopy();
            String id = firstOf(s, "Id", "id", "SubmissionId");
            if (id == null) {
                id = UUID.randomUUID().toString();
                s.addProperty("Id", id);
            }
            s.addProperty("_user", c.user.id());
            s.addProperty("_at", LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
            submissions.put(id, s);
            return json(200, obj("Id", id));
        }
        if (p.equals("/formservice/v2/submission/lastsubmissiononplace")) {
            JsonObject best = null;
            for (JsonObject s : submissions.values()) {
                // the app sends the place as Place._id (its PlaceId field is not serialized)
                String place = s.has("Place") && s.get("Place").isJsonObject() ? str(s.getAsJsonObject("Place"), "_id") : firstOf(s, "PlaceId", "placeId");
                if (c.query.getOrDefault("placeId", "").equals(place) && c.query.getOrDefault("templateId", "").equals(firstOf(s, "TemplateId", "templateId"))
                        && (best == null || best.get("_at").getAsString().compareTo(s.get("_at").getAsString()) < 0)) best = s;
            }
            return best == null ? empty(404) : json(200, best);
        }
        if (p.startsWith("/formservice/v2/submission/")) {
            JsonObject s = submissions.get(c.path.substring(c.path.lastIndexOf('/') + 1));
            return s == null ? empty(404) : json(200, s);
        }
        return empty(404);
    }

    /** A download URL as the server signed it (FilesService .../DownloadUrl), not expired. */
    private boolean presigned(Call c) {
        try {
            long expires = Long.parseLong(c.query.getOrDefault("Expires", ""));
            return expires > Instant.now().getEpochSecond() && MessageDigest.isEqual(b64(hmac(c.path + "\n" + expires))
                    .getBytes(StandardCharsets.UTF_8), c.query.get("Signature").getBytes(StandardCharsets.UTF_8));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private JsonObject file(String id) {
        for (JsonElement e : seed.getAsJsonArray("files")) {
            if (e.getAsJsonObject().get("FileId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject fileMeta(JsonObject f) {
        JsonObject meta = f.deepCopy();
        meta.remove("Content");
        meta.remove("ParentId");
        JsonElement content = f.get("Content");
        meta.addProperty("FileSize", content == null || content.isJsonNull() ? 0 : content.getAsString().getBytes(StandardCharsets.UTF_8).length);
        return meta;
    }

    private Reply files(Call c, String p) {
        String[] seg = c.path.replaceFirst("(?i)^/FilesService/File/?", "").split("/");
        if (p.equals("/filesservice/file/search") || p.equals("/filesservice/file/searchversions")) {
            JsonArray ids = c.json != null && c.json.isJsonObject() ? firstArray(c.json.getAsJsonObject()) : new JsonArray();
            JsonArray out = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("files")) {
                JsonObject f = e.getAsJsonObject();
                JsonElement term = c.json != null && c.json.isJsonObject() ? c.json.getAsJsonObject().get("Term") : null;
                boolean named = term != null && !term.isJsonNull() && !term.getAsString().isEmpty()
                        && f.get("Name").getAsString().toLowerCase(Locale.ROOT).contains(term.getAsString().toLowerCase(Locale.ROOT))
                        && (ids.isEmpty() || ids.contains(f.get("FileId")));
                if (named || ids.contains(f.get("FileId")) || ids.contains(f.get("FileVersionId"))) out.add(fileMeta(f));
            }
            return json(200, obj(p.endsWith("versions") ? "FileVersions" : "Files", out));
        }
        if (p.startsWith("/filesservice/content/")) {
            JsonObject f = file(seg.length > 0 ? c.path.substring(c.path.lastIndexOf('/') + 1) : "");
            if (f == null || f.get("Content").isJsonNull()) return empty(404);
            return new Reply(200, f.get("ContentType").getAsString(), f.get("Content").getAsString().getBytes(StandardCharsets.UTF_8));
        }
        if (seg[0].equalsIgnoreCase("Root") && seg.length == 2 && seg[1].equalsIgnoreCase("files")) {
            // The top folder has no row of its own: its files are those with no parent.
            JsonArray out = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("files")) {
                JsonElement parent = e.getAsJsonObject().get("ParentId");
                if (parent == null || parent.isJsonNull()) out.add(fileMeta(e.getAsJsonObject()));
            }
            return json(200, obj("Files", out));
        }
        JsonObject f = file(seg[0]);
        if (f == null) return empty(404);
        String rest = String.join("/", java.util.Arrays.copyOfRange(seg, 1, seg.length)).toLowerCase(Locale.ROOT);
        if (rest.equals("files")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("files")) {
                if (f.get("FileId").equals(e.getAsJsonObject().get("ParentId"))) out.add(fileMeta(e.getAsJsonObject()));
            }
            return json(200, obj("Files", out));
        }
        if (rest.startsWith("versions/") && !f.get("FileVersionId").getAsString().equalsIgnoreCase(seg[2])) return empty(404);
        if (rest.endsWith("downloadurl")) {
            // pre-signed, as S3 hands them: the path and expiry signed with the server's key, valid for 15 minutes
            String path = "/FilesService/Content/" + f.get("FileId").getAsString();
            long expires = Instant.now().getEpochSecond() + 900;
            // The URL has no AWSAccessKeyId and its Signature is an HMAC-SHA256 of path and expiry
            // with the key of this run, in unpadded base64url, unlike S3's query-string
            // signatures, so only presigned in this same process can check it.
            return json(200, obj("Url", "https://" + c.host + path + "?Expires=" + expires + "&Signature=" + b64(hmac(path + "\n" + expires))));
        }
        return json(200, fileMeta(f));
    }

    private Reply projects(Call c, String p) {
        if (p.equals("/projectsservice/v1/project/list")) return modifiedSince(seed.getAsJsonArray("projects"), modifiedFilter(c), "Modified");
        if (p.equals("/projectsservice/v1/brand/list")) return modifiedSince(seed.getAsJsonArray("brands"), modifiedFilter(c), "Modified");
        if (p.equals("/projectsservice/v1/job/listqualified")) {
            JsonArray open = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("jobs")) {
                if (!claimedJobs.containsKey(e.getAsJsonObject().get("VisitId").getAsString())) open.add(e);
            }
            return modifiedSince(open, c.query.get("modified"), "Modified");
        }
        if (p.matches("/projectsservice/v1/visit/[^/]+/scheduleasjob")) {
            String id = c.path.split("/")[4];
            JsonObject job = null;
            for (JsonElement e : seed.getAsJsonArray("jobs")) if (e.getAsJsonObject().get("VisitId").getAsString().equals(id)) job = e.getAsJsonObject();
            if (job == null) return empty(404);
            // the first rep to claim a job gets it; a second claim is refused with 400 (JOB_ALREADY_TAKEN)
            if (claimedJobs.putIfAbsent(id, c.user.id()) != null) return empty(400);
            // the claimed job becomes a one-off plan of the rep on the day (and time) asked for, ending that day (as the app
            // makes a one-off plan), read with the next schedules
            String now = Instant.now().toString();
            JsonObject plan = obj("ScheduleId", UUID.randomUUID().toString(), "PlaceId", str(job, "PlaceId"), "RepId", c.user.id(),
                    "CreatedDateTimeUTC", now.substring(0, 19), "StartDate", ci(c.json, "Date"), "EndDate", ci(c.json, "Date"), "StartTime", ci(c.json, "StartTime"),
                    "ProjectId", str(job, "ProjectId"), "ProjectVisitId", id, "Modified", now);
            plan.addProperty("HasDueDate", Boolean.parseBoolean(ci(c.json, "HasDueDate")));
            plan.addProperty("IsRecurring", false);
            plan.addProperty("RecurringInterval", 0);
            plan.addProperty("IsDeleted", false);
            plan.add("Exceptions", new JsonArray());
            plan.add("Tasks", new JsonArray());
            synchronized (schedules) {
                seedSchedules();
                schedules.put(str(plan, "ScheduleId"), plan);
            }
            return empty(200);
        }
        return empty(404);
    }

    /** The "modified after" element of a ProjectRequest filter, if any. */
    private static String modifiedFilter(Call c) {
        if (c.json == null || !c.json.isJsonObject()) return null;
        for (Map.Entry<String, JsonElement> e : c.json.getAsJsonObject().entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonElement el : e.getValue().getAsJsonArray()) {
                if (!el.isJsonObject()) continue;
                for (Map.Entry<String, JsonElement> f : el.getAsJsonObject().entrySet()) {
                    if (f.getValue().isJsonPrimitive() && f.getValue().getAsJsonPrimitive().isString() && f.getValue().getAsString().matches("\\d{4}-\\d{2}-\\d{2}.*")) return f.getValue().getAsString();
                }
            }
        }
        return null;
    }

    /**
     * Visit plans. GetRawSchedulesAndTasks returns the rep's schedules changed since lastSyncDateUTC (all without it), in
     * the form SaveMobileSchedule takes them; a saved schedule replaces the one with its ScheduleId, and
     * SaveScheduleExceptionBulk adds its dates to each schedule's Exceptions.
     */
    private Reply schedules(Call c, String p) {
        synchronized (schedules) {
            seedSchedules();
            if (p.endsWith("/getrawschedulesandtasks")) {
                String since = ci(c.json, "lastSyncDateUTC");
                JsonArray mine = new JsonArray();
                String last = null;
                for (JsonObject s : schedules.values()) {
                    if (c.user.id().equals(str(s, "RepId")) && (since == null || str(s, "Modified").compareTo(since) > 0)) {
                        JsonObject out = s.deepCopy();
                        for (String k : new String[]{"StartDate", "EndDate"}) if (str(out, k) != null) out.addProperty(k, dayTime(str(out, k)));
                        JsonArray ex = new JsonArray();
                        for (JsonElement e : out.getAsJsonArray("Exceptions")) ex.add(obj("ExceptionDate", dayTime(str(e.getAsJsonObject(), "ExceptionDate"))));
                        out.add("Exceptions", ex);
                        // A plan that does not repeat is sent without an interval; the server's form always has one.
                        if (!out.has("RecurringInterval")) out.addProperty("RecurringInterval", 0);
                        mine.add(out);
                        if (last == null || str(s, "Modified").compareTo(last) > 0) last = str(s, "Modified");
                    }
                }
                // LastSyncDateUTC is the newest change sent (null when nothing changed since the last read).
                JsonObject body = obj("Schedules", mine);
                body.add("LastSyncDateUTC", last == null ? JsonNull.INSTANCE : new JsonPrimitive(last));
                return json(200, body);
            }
            String now = Instant.now().toString();
            if (p.endsWith("/savemobileschedule")) {
                String id = ci(c.json, "ScheduleId");
                if (id == null || ci(c.json, "StartDate") == null || ci(c.json, "CreatedDateTimeUTC") == null) return empty(400);
                JsonObject s = c.json.getAsJsonObject().deepCopy();
                JsonObject old = schedules.get(id);
                if (old != null && !c.user.id().equals(str(old, "RepId"))) return empty(403);
                s.add("Exceptions", old != null && old.has("Exceptions") ? old.get("Exceptions") : new JsonArray());
                s.addProperty("RepId", c.user.id());
                s.addProperty("Modified", now);
                schedules.put(id, s);
                return empty(200);
            }
            if (p.endsWith("/savescheduleexceptionbulk")) {
                if (c.json == null || !c.json.isJsonArray()) return empty(400);
                for (JsonElement e : c.json.getAsJsonArray()) {
                    JsonObject s = schedules.get(String.valueOf(ci(e, "ScheduleId")));
                    if (s == null || !c.user.id().equals(str(s, "RepId"))) return empty(404);
                    s.getAsJsonArray("Exceptions").add(obj("ExceptionDate", ci(e, "ExceptionDate")));
                    s.addProperty("Modified", now);
                }
                return empty(200);
            }
        }
        if (p.endsWith("/sendcalendarsubscriptionlink")) {
            outbox.add(obj("to", c.user.data.get("email").getAsString(), "calendar", "https://services.company.example/PlanToolService/Calendar/" + c.user.id() + ".ics"));
            return empty(200);
        }
        return empty(404);
    }

    // ---------------------------------------------------------------- outside APIs: S3-style store, help centre, status page

    private Reply s3Keys(Call c) {
        Reply denied = authorize(c);
        if (denied != null) return denied;
        return json(200, obj("AccessKeyId", "STANDIN" + c.user.id(), "SecretAccessKey", UUID.randomUUID().toString(),
                "SessionToken", UUID.randomUUID().toString(), "Expiration", Instant.now().plusSeconds(3600).toString()));
    }

    /** PUT stores the bytes, GET/HEAD serves them; the CDN hosts serve the fieldapp bucket's objects. */
    private Reply objectStore(Call c) {
        String host = c.host;
        String path = c.path;
        if (!host.endsWith("amazonaws.com")) {
            // the shelf-scan CDN serves the shelf-scan bucket, the chat's photo host the messaging one; the other
            // photo hosts the main one
            host = host.equals("shelf-scan-assets.example") ? "fieldapp-shelf-scan.s3.amazonaws.com"
                    : host.equals("media.example") ? "fieldapp-messaging.s3.amazonaws.com" : "fieldapp.s3.amazonaws.com";
        } else if (host.startsWith("s3.") || host.startsWith("s3-")) {
            // path-style: /bucket/key
            String[] parts = path.substring(1).split("/", 2);
            host = parts[0] + ".s3.amazonaws.com";
            path = "/" + (parts.length > 1 ? parts[1] : "");
        } else {
            host = host.substring(0, host.indexOf('.')) + ".s3.amazonaws.com";
        }
        String key = host + path;
        if (c.method.equals("PUT")) {
            // A PUT is stored without any look at its AWS signature or credentials, where S3
            // refuses a request whose signature does not match; the keys s3Keys hands out are not
            // checked anywhere here.
            objects.put(key, c.headers.getOrDefault("x-amz-content-sha256", "").startsWith("STREAMING-") ? unchunk(c.body) : c.body);
            Reply r = empty(200);
            r.headers.put("ETag", "\"" + md5(c.body) + "\"");
            return r;
        }
        // Every method but PUT is answered as a read: a DELETE gets the object back and leaves it
        // stored, where S3 removes it and answers 204, and a Range header is ignored, the whole
        // object coming back with 200 instead of S3's 206 with the part asked for.
        byte[] bytes = objects.get(key);
        // The error body holds the code alone; S3's error XML also carries a message, the key and
        // request ids.
        if (bytes == null) return new Reply(404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
        // Objects come back as application/octet-stream whatever type they were uploaded with,
        // where S3 returns the Content-Type given at upload.
        Reply r = new Reply(200, "application/octet-stream", c.method.equals("HEAD") ? new byte[0] : bytes);
        r.headers.put("ETag", "\"" + md5(bytes) + "\"");
        return r;
    }

    /** The object in an aws-chunked body (SigV4 streaming upload): "size-hex;chunk-signature=...\r\n" + data + "\r\n", to a 0 chunk. */
    private static byte[] unchunk(byte[] body) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int i = 0;
        while (i < body.length) {
            int eol = i;
            while (eol + 1 < body.length && !(body[eol] == '\r' && body[eol + 1] == '\n')) eol++;
            String head = new String(body, i, eol - i, StandardCharsets.US_ASCII);
            // The chunk-signature after each size is read past and never checked, while S3
            // verifies each chunk's signature, chained to the one before it.
            int size = Integer.parseInt(head.split(";")[0].trim(), 16);
            if (size == 0) break;
            out.write(body, eol + 2, size);
            i = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private Reply helpCenter(Call c) {
        JsonObject hc = seed.getAsJsonObject("helpCenter");
        if (c.lower.endsWith("/sections.json")) return json(200, obj("sections", hc.get("sections")));
        JsonArray out = new JsonArray();
        String query = c.query.getOrDefault("query", "").toLowerCase(Locale.ROOT);
        String section = c.lower.matches(".*/sections/\\d+/articles\\.json") ? c.lower.replaceAll(".*/sections/(\\d+)/articles\\.json", "$1") : null;
        if (section == null && !c.lower.endsWith("/articles/search.json")) return empty(404);
        for (JsonElement e : hc.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (section != null && !a.get("section_id").getAsString().equals(section)) continue;
            if (section == null && !(a.get("name").getAsString() + " " + a.get("body").getAsString()).toLowerCase(Locale.ROOT).contains(query)) continue;
            if (section == null) {
                a = a.deepCopy();
                a.addProperty("snippet", snippet(a.get("body").getAsString(), query));
            }
            out.add(a);
        }
        return json(200, section != null ? obj("articles", out) : obj("results", out, "count", out.size()));
    }

    /** A search result's snippet, as the help centre gives it: the article's text around the first match, the matches in <em>. */
    private static String snippet(String body, String query) {
        String text = body.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        int at = text.toLowerCase(Locale.ROOT).indexOf(query), from = at < 60 ? 0 : text.lastIndexOf(' ', at - 40) + 1;
        int to = Math.min(text.length(), from + 160);
        String part = (from > 0 ? "..." : "") + text.substring(from, to) + (to < text.length() ? "..." : "");
        return query.isEmpty() ? part : part.replaceAll("(?i)" + java.util.regex.Pattern.quote(query), "<em>$0</em>");
    }

    /**
     * Google's web APIs (geocode, directions, places) check the request's key. The app's key is one of the values its
     * native library hides, which this build neither has nor replaces, so every call is refused as Google refuses an
     * invalid key.
     */
    private Reply googleMaps(Call c) {
        Map<String, String> call = new LinkedHashMap<>(c.query);
        call.put("path", c.lower);
        mapsCalls.add(call);
        if (c.lower.startsWith("/maps/api/place/photo")) return new Reply(403, "text/plain", "The provided API key is invalid.".getBytes(StandardCharsets.UTF_8));
        // One body serves every maps API, so geocode and place replies also carry an empty routes
        // array and directions replies an empty results array, fields Google's own replies for
        // those APIs do not have.
        return json(200, obj("status", "REQUEST_DENIED", "error_message", "The provided API key is invalid.", "results", new JsonArray(), "routes", new JsonArray()));
    }

    private Reply statusPage(Call c) {
        if (c.lower.endsWith("/api/v2/incidents/unresolved.json")) return json(200, seed.get("statusPage"));
        return new Reply(200, "text/html", "<html><body>All systems operational.</body></html>".getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- small helpers

    private static Reply json(int code, JsonElement body) {
        Reply r = new Reply(code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        r.json = body;
        return r;
    }

    private static Reply empty(int code) {
        return new Reply(code, null, new byte[0]);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    private boolean schedulesSeeded;

    /** The seed's plans, taken once into the plans the stand-in keeps. */
    private void seedSchedules() {
        if (schedulesSeeded) return;
        schedulesSeeded = true;
        for (JsonElement e : seed.getAsJsonArray("schedules")) schedules.put(e.getAsJsonObject().get("ScheduleId").getAsString(), e.getAsJsonObject().deepCopy());
    }

    /** A plan's day as the app reads it back (yyyy-MM-dd'T'HH:mm:ss); the app sends the day alone. */
    private static String dayTime(String day) {
        return day != null && day.length() == 10 ? day + "T00:00:00" : day;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A request body's field, its name matched without case. */
    private static String ci(JsonElement body, String key) {
        if (body == null || !body.isJsonObject()) return null;
        for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) return e.getValue().isJsonNull() ? null : e.getValue().getAsString();
        }
        return null;
    }

    private static String firstOf(JsonObject o, String... keys) {
        for (String k : keys) {
            String v = str(o, k);
            if (v != null) return v;
        }
        return null;
    }

    private static JsonArray firstArray(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (e.getValue().isJsonArray()) return e.getValue().getAsJsonArray();
        return new JsonArray();
    }

    private static long parseLong(String s, long fallback) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static Map<String, String> decodeForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
