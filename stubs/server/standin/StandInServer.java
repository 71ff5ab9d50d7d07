// Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 that speaks the
// app's wire protocol (as NetManager sends it) and answers from in-memory state seeded from seed.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.RSAPrivateKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Usage: {@code StandInServer s = new StandInServer(); s.start(); s.baseUrl(); ... s.stop();}
 * The app must encrypt with this server's key: {@code RSACrypto.modulus = StandInServer.publicModulus();
 * RSACrypto.publicExponent = StandInServer.publicExponent();}
 * Handlers are registered per (path, Action) with {@link #on}; the path is the last two segments of the URL
 * ("Sale/MyInfo.ashx"), so any host and prefix work. RSA calls without "actions" (login) register the bare path.
 */
public class StandInServer {
    /** One action: returns the reply's Data (any Gson-serialisable value, null for none) or throws a Reply. */
    public interface Action {
        Object run(Call c) throws Reply;
    }

    /** A refused call: nonzero Code, its Error and optional Data. */
    public static class Reply extends Exception {
        final int code;
        final Object data;

        public Reply(int code, String error) {
            this(code, error, null);
        }

        public Reply(int code, String error, Object data) {
            super(error);
            this.code = code;
            this.data = data;
        }
    }

    /** A logged-in rep: the live row of "reps" and the AES key/iv derived at login. */
    public static final class Session {
        public final String id;
        public final JsonObject user;
        final byte[] key, iv;

        Session(String id, JsonObject user, byte[] key, byte[] iv) {
            this.id = id;
            this.user = user;
            this.key = key;
            this.iv = iv;
        }
    }

    /** Answers a GET (images): the file to send, or null for none. */
    public interface Get {
        Upload run(Session session, Map<String, String> query) throws Exception;
    }

    /** A file part of a multipart upload. */
    public static final class Upload {
        public final String fileName, type;
        public final byte[] data;

        Upload(String fileName, String type, byte[] data) {
            this.fileName = fileName;
            this.type = type;
            this.data = data;
        }
    }

    /** One decoded request: session (null for RSA calls), parameters (never null), uploaded files by part name. */
    public static final class Call {
        public final Session session;
        public final JsonObject params;
        public final Map<String, Upload> files;

        Call(Session session, JsonObject params, Map<String, Upload> files) {
            this.session = session;
            this.params = params;
            this.files = files;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<String> RSA_PATHS = Arrays.asList("Sale/LoginApi.ashx", "Sale/RetrievePassword.ashx");
    private static final Properties KEY = new Properties();
    /** The seed's image host: answers name its images at this server, which serves each as a placeholder. */
    private static final String IMAGES = "https://img.medserve.example";

    static {
        try (InputStream in = StandInServer.class.getResourceAsStream("server-key.properties")) {
            KEY.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The whole state, seeded from seed.json: tables are arrays of objects, changed in place by the handlers. */
    public final JsonObject db;
    /** Every call received, as "Path/Name.ashx#Action" (the bare path for RSA calls without "actions"). */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Upload> files = new ConcurrentHashMap<>();
    private final Map<String, Get> gets = new HashMap<>();
    private HttpServer http;

    public StandInServer() {
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            db = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Account.register(this);
        Home.register(this);
        Personal.register(this);
        Finance.register(this);
        Customers.register(this);
        CustomerRecords.register(this);
        Catalog.register(this);
        Order.register(this);
    }

    public static String publicModulus() {
        return KEY.getProperty("modulus");
    }

    public static String publicExponent() {
        return KEY.getProperty("publicExponent");
    }

    /** Registers the handler of "Path/Name.ashx#Action" (or the bare path for RSA calls without "actions"). */
    public void on(String pathAction, Action action) {
        actions.put(pathAction, action);
    }

    /** Registers the answer to GETs of "Path/Name.aspx" (the URL's last two segments), given the session named by ?SessionId=. */
    public void onGet(String path, Get get) {
        gets.put(path, get);
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to this mobile (what the person would read on the phone), or null. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    String sendSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** Keeps an uploaded file and returns the URL a GET fetches it from. */
    String keepFile(Upload file) {
        String name = "files/" + (files.size() + 1) + "_" + file.fileName;
        files.put("/" + name, file);
        return baseUrl() + "/" + name;
    }

    // ---- state helpers ----

    public JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** Rows of a table whose key has the given value (compared as strings). */
    public List<JsonObject> rows(String table, String key, Object value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(key) && row.get(key).getAsString().equals(String.valueOf(value))) {
                list.add(row);
            }
        }
        return list;
    }

    public JsonObject find(String table, String key, Object value) {
        List<JsonObject> list = rows(table, key, value);
        return list.isEmpty() ? null : list.get(0);
    }

    /** A new object holding the given keys of row (those it has). */
    public static JsonObject pick(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (row.has(k)) {
                o.add(k, row.get(k).deepCopy());
            }
        }
        return o;
    }

    /** The next free number under key in table (at least first). */
    public int nextId(String table, String key, int first) {
        int max = first - 1;
        for (JsonElement e : table(table)) {
            max = Math.max(max, intOf(e.getAsJsonObject(), key, 0));
        }
        return max + 1;
    }

    // ---- value and reply helpers of the area files ----

    /** The key's value as text; "" when the object or the key is missing or null. */
    public static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The key's value as a number (sent as a number or as text); 0 when missing or empty. */
    public static double num(JsonObject o, String key) {
        String v = str(o, key);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    /** The key's value as a whole number; dflt when missing or empty. */
    public static int intOf(JsonObject o, String key, int dflt) {
        String v = str(o, key);
        return v.isEmpty() ? dflt : (int) Double.parseDouble(v);
    }

    /** An amount of money to two decimals. */
    public static double money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** The rows of the requested page (Page from 1, PageSize rows); all rows when no PageSize is sent. */
    public static <T> List<T> page(List<T> rows, JsonObject p) {
        int size = intOf(p, "PageSize", rows.size());
        int from = Math.min(rows.size(), Math.max(0, (intOf(p, "Page", 1) - 1) * size));
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** A reply's Data holding one key. */
    public static JsonObject data(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, GSON.toJsonTree(value));
        return o;
    }

    public static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", text);
        return o;
    }

    /** A Message with its Result (1 done, 0 refused). */
    public static JsonObject result(int result, String message) {
        JsonObject o = message(message);
        o.addProperty("Result", result);
        return o;
    }

    /** A Message with IsSuccess. */
    public static JsonObject success(boolean ok, String message) {
        JsonObject o = message(message);
        o.addProperty("IsSuccess", ok);
        return o;
    }

    /** Starts a session; key and iv come from SHA1(UserName + Random) exactly as the app derives them. */
    Session login(JsonObject user, String userName, String rnd) throws Exception {
        byte[] h = MessageDigest.getInstance("SHA-1").digest((userName + rnd).getBytes(StandardCharsets.UTF_8));
        byte[] h3 = new byte[60];
        for (int i = 0; i < 3; i++) {
            System.arraycopy(h, 0, h3, 20 * i, 20);
        }
        Session s = new Session(UUID.randomUUID().toString().replace("-", ""), user,
                Arrays.copyOfRange(h3, 0, 32), Arrays.copyOfRange(h3, 32, 48));
        sessions.put(s.id, s);
        return s;
    }

    void logout(Session s) {
        sessions.remove(s.id);
    }

    // ---- envelope ----

    private void handle(HttpExchange ex) throws IOException {
        Upload file = "GET".equals(ex.getRequestMethod()) ? answerGet(ex) : null;
        if (file != null) {
            ex.getResponseHeaders().set("Content-Type", file.type == null ? "application/octet-stream" : file.type);
            ex.sendResponseHeaders(200, file.data.length);
            ex.getResponseBody().write(file.data);
            ex.close();
            return;
        }
        if (!"POST".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        JsonObject reply;
        try {
            reply = envelope(0, "", dispatch(ex));
        } catch (Reply r) {
            reply = envelope(r.code, r.getMessage(), r.data);
        } catch (Exception e) {
            reply = envelope(1, "服务器错误: " + e, null);
        }
        byte[] out = GSON.toJson(reply).replace(IMAGES, baseUrl()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Upload answerGet(HttpExchange ex) throws IOException {
        String[] seg = ex.getRequestURI().getPath().split("/");
        String path = seg.length < 2 ? "" : seg[seg.length - 2] + "/" + seg[seg.length - 1];
        Get get = gets.get(path);
        if (get == null) {
            Upload file = files.get(ex.getRequestURI().getPath());
            return file != null || !GSON.toJson(db).contains(IMAGES + ex.getRequestURI().getPath() + "\"") ? file : placeholder(path);
        }
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(ex.getRequestURI().getQuery()).split("&")) {
            int eq = pair.indexOf('=');
            query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        calls.add("GET " + path);
        try {
            return get.run(sessions.get(String.valueOf(query.get("SessionId"))), query);
        } catch (Exception e) {
            return null;
        }
    }

    /** A seeded image: a small PNG of one solid colour, taken from its name. */
    private static Upload placeholder(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 256f, 0.7f, 0.8f);
        for (int i = 0; i < 64 * 64; i++) {
            image.setRGB(i % 64, i / 64, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Upload(name, "image/png", out.toByteArray());
    }

    private static JsonObject envelope(int code, String error, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Error", error);
        if (data != null) {
            o.add("Data", GSON.toJsonTree(data));
        }
        return o;
    }

    private Object dispatch(HttpExchange ex) throws Exception {
        String[] seg = ex.getRequestURI().getPath().split("/");
        String path = seg.length < 2 ? "" : seg[seg.length - 2] + "/" + seg[seg.length - 1];
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = new HashMap<>();
        Map<String, Upload> files = new HashMap<>();
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type, fields, files);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String data = fields.get("Data");
        if (data == null) {
            throw new Reply(1, "缺少参数Data");
        }
        Session session = null;
        JsonObject params;
        String action;
        if (RSA_PATHS.contains(path)) {
            params = GSON.fromJson(rsaDecrypt(data), JsonObject.class);
            JsonElement a = params.remove("actions");
            action = a == null ? null : a.getAsString();
        } else {
            JsonObject env = GSON.fromJson(data, JsonObject.class);
            session = env.has("SessionId") ? sessions.get(env.get("SessionId").getAsString()) : null;
            if (session == null) {
                throw new Reply(2, "账户已退出。");
            }
            JsonObject req = GSON.fromJson(aesDecrypt(session, env.get("Encrypt").getAsString()), JsonObject.class);
            action = req.get("Action").getAsString();
            params = req.has("Parameters") && req.get("Parameters").isJsonObject() ? req.getAsJsonObject("Parameters") : new JsonObject();
        }
        String key = action == null ? path : path + "#" + action;
        calls.add(key);
        Action handler = actions.get(key);
        if (handler == null) {
            throw new Reply(1, "未知的接口: " + key);
        }
        return handler.run(new Call(session, params, files));
    }

    private static String rsaDecrypt(String base64) throws Exception {
        RSAPrivateKeySpec spec = new RSAPrivateKeySpec(unsigned(KEY.getProperty("modulus")), unsigned(KEY.getProperty("privateExponent")));
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(spec));
        return new String(c.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static String aesDecrypt(Session s, String base64) throws Exception {
        // PKCS5Padding on AES is the PKCS7 padding the app names.
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(s.key, "AES"), new IvParameterSpec(s.iv));
        return new String(c.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static BigInteger unsigned(String base64) {
        return new BigInteger(1, Base64.getDecoder().decode(base64));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseMultipart(byte[] body, String type, Map<String, String> fields, Map<String, Upload> files) {
        String boundary = attr(type, "boundary");
        // ISO-8859-1 maps bytes to chars one to one, so file bytes survive the split.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) {
                continue;
            }
            String head = part.substring(0, h);
            String content = part.substring(h + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (fileName == null) {
                fields.put(name, new String(bytes, StandardCharsets.UTF_8));
            } else {
                Matcher m = Pattern.compile("(?i)Content-Type:\\s*([^\\r\\n;]+)").matcher(head);
                files.put(name, new Upload(fileName, m.find() ? m.group(1).trim() : null, bytes));
            }
        }
    }

    /** The value of name="..." (or name=...) in a header, not matching inside a longer name like filename. */
    private static String attr(String header, String name) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + name + "=(\"([^\"]*)\"|[^;\\s]+)").matcher(header);
        return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(1);
    }
}
