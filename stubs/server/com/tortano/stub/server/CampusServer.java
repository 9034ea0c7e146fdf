/*
 * Stand-in for the campus servers (校园服务器替身). It answers every endpoint declared in
 * com.tortano.http.service on 127.0.0.1 only, from stubs/data/campus.json (or the file named by the
 * system property campus.data), with the request encoding of HttpUtil and the envelope
 * {"e":0,"m":"操作成功","d":...} that AbsObserver reads. It makes no call elsewhere.
 * Admin endpoints for runs and tests: POST /stub/expire?account=... (forget that account's tickets,
 * all of them without account), POST /stub/version?code=...&forced=true (the version code the
 * version info reports, also the system property campus.versionCode; forced=true makes it a forced
 * update), GET /stub/records (feedback, installs, errors and logs received). Uploaded pictures and
 * the update package are served under /files/, the pictures of the data (stubs/data/pictures, the
 * folder pictures beside the data file) under /pictures/, the web pages that module and news links
 * point at under /h5/.
 */
package com.tortano.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class CampusServer {

    /** AppConfig.getMd5Salt() of the app; key and IV are the two halves of its lowercase hex MD5. */
    private static final String MD5_SALT = "YOUR_MD5_SALT";
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path files;
    private final Path pictures;
    private final String baseUrl;
    private final Store store;
    private final AtomicInteger uploads = new AtomicInteger();

    private CampusServer(HttpServer http) throws IOException {
        this.http = http;
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        files = Files.createTempDirectory("campus-files");
        StringBuilder apk = new StringBuilder();
        for (int i = 0; i < 64; i++) {
            apk.append("stand-in update package ").append(i).append('\n');
        }
        Files.write(files.resolve("app-update.apk"), apk.toString().getBytes(UTF_8));
        Path data = Paths.get(System.getProperty("campus.data", "stubs/data/campus.json")).toAbsolutePath();
        pictures = data.resolveSibling("pictures");
        String json = new String(Files.readAllBytes(data), UTF_8);
        store = new Store(json, baseUrl, md5(apk.toString()));
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "campus-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1 at the given port, 0 for a free one. */
    public static CampusServer start(int port) throws IOException {
        CampusServer server = new CampusServer(HttpServer.create(
                new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0));
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (Stream<Path> all = Files.walk(files)) {
            all.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // A temp folder left behind does no harm.
        }
    }

    /** Starts the server (port from the first argument, default a free one) and prints its URL. */
    public static void main(String[] args) throws IOException {
        CampusServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.getBaseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            byte[] in = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                sendFile(ex, files, path.substring("/files/".length()));
            } else if (path.startsWith("/pictures/")) {
                sendFile(ex, pictures, path.substring("/pictures/".length()));
            } else if (path.startsWith("/h5/")) {
                send(ex, 200, "text/html;charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>校园服务</title>"
                        + "</head><body><h3>校园服务</h3><p>" + path.substring(4).replace("<", "&lt;")
                        + "</p></body></html>").getBytes(UTF_8));
            } else if (path.equals("/stub/expire")) {
                json(ex, count("expired", store.expire(query.getOrDefault("account", ""))));
            } else if (path.equals("/stub/version")) {
                int code = Integer.parseInt(query.get("code"));
                store.setVersionCode(code, "true".equals(query.get("forced")));
                json(ex, count("version_code", code));
            } else if (path.equals("/stub/records")) {
                json(ex, store.records());
            } else if (path.equals("/api/upload/azupload")) {
                json(ex, upload(ex.getRequestHeaders().getFirst("Content-Type"), in));
            } else {
                json(ex, envelope(path, form(new String(in, UTF_8)), ex.getRequestHeaders().getFirst("authorization-str")));
            }
        } catch (RuntimeException e) {
            json(ex, envelope(1, "请求有误：" + e, new JsonObject()));
        } finally {
            ex.close();
        }
    }

    private JsonObject envelope(String path, Map<String, String> form, String authorization) {
        try {
            JsonObject body;
            if (form.containsKey("content")) {
                body = decrypt(form.get("content"));
            } else {
                body = new JsonObject();
                form.forEach(body::addProperty);
            }
            String ticket = authorization == null ? "" : Store.s(decrypt(authorization), "ticket");
            if (path.equals("/api/app/log") || path.equals("/api/app/error")) {
                store.record(path.endsWith("log") ? "logs" : "errors", body);
                return envelope(0, "操作成功", new JsonObject());
            }
            return envelope(0, "操作成功", store.answer(path, body, ticket));
        } catch (Store.Fail f) {
            return envelope(f.code, f.getMessage(), new JsonObject());
        }
    }

    private static JsonObject count(String key, int value) {
        JsonObject out = new JsonObject();
        out.addProperty(key, value);
        return out;
    }

    private static JsonObject envelope(int e, String m, JsonElement d) {
        JsonObject out = new JsonObject();
        out.addProperty("e", e);
        out.addProperty("m", m);
        out.add("d", d);
        return out;
    }

    /** The picture upload: stores the multipart file part and answers FeedbackUploadBean's JSON. */
    private JsonObject upload(String contentType, byte[] in) throws IOException {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(in, ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = FILENAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (m.find() && part.length() >= head + 6) {
                String original = new String(m.group(1).getBytes(ISO_8859_1), UTF_8);
                String name = uploads.incrementAndGet() + "-" + original.replaceAll("[^A-Za-z0-9._-]", "_");
                Files.write(files.resolve(name), part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1));
                return Store.obj("state", "SUCCESS", "url", baseUrl + "/files/" + name, "title", name, "original", original);
            }
        }
        return Store.obj("state", "未收到上传的文件");
    }

    private static void sendFile(HttpExchange ex, Path folder, String name) throws IOException {
        Path file = folder.resolve(name);
        if (name.isEmpty() || name.contains("/") || name.startsWith(".") || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain;charset=utf-8", "文件不存在".getBytes(UTF_8));
            return;
        }
        String type = Files.probeContentType(file);
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }

    private static JsonObject decrypt(String text) throws Store.Fail {
        try {
            String md5 = md5(MD5_SALT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5.substring(0, 16).getBytes(UTF_8), "AES"),
                    new IvParameterSpec(md5.substring(16, 32).getBytes(UTF_8)));
            return JsonParser.parseString(new String(cipher.doFinal(Base64.getDecoder().decode(text)), UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new Store.Fail(1, "请求解密失败");
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))) {
                out.append(String.format("%02x", b & 0xff));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String text) throws UnsupportedEncodingException {
        Map<String, String> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, JsonElement body) throws IOException {
        send(ex, 200, "application/json;charset=utf-8", body.toString().getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
