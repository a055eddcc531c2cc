/*
 * Stand-in for the servers the app talks to: the project's server (Constants.serverUrl, the
 * pigeon/... endpoints under Pigeon4Server/), its file server (Constants.resourceUrl, set from the
 * login answer's qiniu_domain_prefix) and the weather API (v3/weather/now.json). A plain stand-in:
 * it checks no signature and keeps no state. It answers from a data folder:
 *   <data>/<path>         served as it is, with Range support (media files, v3/weather/now.json);
 *   <data>/<path>.json    the answer of an endpoint, e.g. pigeon/term/activity/beat.json;
 * a leading "Pigeon4Server/" is dropped from the path first. In every .json answer "${base}" is
 * replaced by baseUrl(). Anything else is answered 404. Every request is printed to stdout and
 * kept for requests(): method, path, parameters (query and form body; of a multipart body, such as
 * the Qiniu upload's, the text fields and the size of each file) and the Range header.
 */
package com.branero.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer implements HttpHandler {

    private static final String SERVER_PATH = "Pigeon4Server/";

    private final File dataDir;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastAnswer;
    private final java.util.concurrent.atomic.AtomicInteger downloads = new java.util.concurrent.atomic.AtomicInteger();

    public StandInServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Binds 127.0.0.1 on a free port and returns it. */
    public int start() throws IOException {
        return start(0);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        return server.getAddress().getPort();
    }

    /** Base of the file server and of the weather API, e.g. http://127.0.0.1:8080/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Base of the project's server, the value of Constants.serverUrl. */
    public String serverUrl() {
        return baseUrl() + SERVER_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /** One line per request so far, as printed. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        boolean answer = true;
        inFlight.incrementAndGet();
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.startsWith(SERVER_PATH)) {
                path = path.substring(SERVER_PATH.length());
            }
            Map<String, String> params = new LinkedHashMap<String, String>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parts(new String(readAll(exchange.getRequestBody()), "ISO-8859-1"), type.replaceFirst(".*boundary=", ""), params);
            } else {
                parse(new String(readAll(exchange.getRequestBody()), "UTF-8"), params);
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            String line = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + params
                    + (range != null ? " Range: " + range : "");
            requests.add(line);
            System.out.println("[stand-in] " + line);

            File file = new File(dataDir, path);
            if (path.length() == 0 || !file.isFile()) {
                file = new File(dataDir, path + ".json");
            }
            if (!file.isFile() || !file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
                send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            } else if (file.getName().endsWith(".json")) {
                String json = new String(readAll(new FileInputStream(file)), "UTF-8").replace("${base}", baseUrl());
                send(exchange, 200, "application/json; charset=utf-8", json.getBytes("UTF-8"));
            } else {
                // A download runs on beside the app's other work: it does not count as an answer.
                answer = false;
                inFlight.decrementAndGet();
                downloads.incrementAndGet();
                try {
                    sendFile(exchange, file, range);
                } finally {
                    downloads.decrementAndGet();
                }
            }
        } finally {
            exchange.close();
            if (answer) {
                lastAnswer = System.nanoTime();
                inFlight.decrementAndGet();
            }
        }
    }

    /** True while a file is being sent. */
    public boolean downloading() {
        return downloads.get() > 0;
    }

    /** True when no endpoint is being answered and none was answered in the last millis (downloads aside). */
    public boolean quiet(long millis) {
        return inFlight.get() == 0 && System.nanoTime() - lastAnswer >= millis * 1000000L;
    }

    /** Answers "bytes=N-" ranges with 206; other ranges get the whole file. */
    private void sendFile(HttpExchange exchange, File file, String range) throws IOException {
        long length = file.length();
        long from = 0;
        if (range != null && range.matches("bytes=\\d+-")) {
            from = Long.parseLong(range.substring(6, range.length() - 1));
            if (from >= length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        byte[] body = new byte[(int) (length - from)];
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            in.seek(from);
            in.readFully(body);
        } finally {
            in.close();
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("ETag", "\"" + length + "-" + file.lastModified() + "\"");
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, body.length > 0 ? body.length : -1);
        OutputStream out = exchange.getResponseBody();
        // At a network's pace (about 8 MB/s): a large file takes a while, as on a device.
        for (int at = 0; at < body.length; at += 65536) {
            out.write(body, at, Math.min(65536, body.length - at));
            if (at + 65536 < body.length) {
                try {
                    Thread.sleep(8);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        out.close();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static void parse(String form, Map<String, String> params) throws IOException {
        if (form == null || form.length() == 0) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** The fields of a multipart body: text as it is, a file as "<file name, N bytes>". */
    private static void parts(String body, String boundary, Map<String, String> params) throws IOException {
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) {
                continue;
            }
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            params.put(name.group(1), name.group(3) == null ? new String(value.getBytes("ISO-8859-1"), "UTF-8")
                    : "<" + name.group(3) + ", " + value.length() + " bytes>");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
