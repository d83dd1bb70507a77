// Stand-in for the school's server (not its code): https and http on 127.0.0.1 for every host of stubs/hosts.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The stand-in for the school's server: https on 127.0.0.1:443 and http on 127.0.0.1:80, answering
 * by path whatever the host, from the data file stubs/school-data.json (-Dstandin.data=...). The key
 * pair is the build's target/standin.p12 (the trust store the JVM is given). Its state lives in a
 * System property so that every class loader (Robolectric loads test classes in its own) sees one
 * server and one store.
 */
public final class StandIn {
    private static final String STATE = "standin.server";

    private StandIn() {
    }

    /** Starts the servers once per JVM; later calls return at once. They stop when the JVM exits. */
    public static void start() {
        Properties props = System.getProperties();
        synchronized (props) {
            if (props.get(STATE) != null) {
                return;
            }
            try {
                Map<String, Object> state = new LinkedHashMap<>();
                state.put("data", load());
                state.put("requests", new ArrayList<>());
                props.put(STATE, state);
                String file = System.getProperty("javax.net.ssl.trustStore", "target/standin.p12");
                char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(file)) {
                    keys.load(in, pass);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keys, pass);
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(kmf.getKeyManagers(), null, null);
                InetAddress local = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
                HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(tls));
                HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 50);
                for (HttpServer s : new HttpServer[]{https, http}) {
                    s.createContext("/", new Handler());
                    s.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "standin");
                        t.setDaemon(true);
                        return t;
                    }));
                    // Started from a daemon thread, the server's dispatcher is a daemon too and never holds the JVM open.
                    Thread starter = new Thread(s::start);
                    starter.setDaemon(true);
                    starter.start();
                    starter.join();
                }
                Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                    https.stop(0);
                    http.stop(0);
                }));
            } catch (Exception e) {
                props.remove(STATE);
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
    }

    /** The live store: the data file's top-level keys (tables are lists of rows). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> data() {
        return (Map<String, Object>) state().get("data");
    }

    /** The live rows of one table, e.g. table("discussions"). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> table(String name) {
        return (List<Map<String, Object>>) data().computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The row of a table with this id, or null. */
    public static Map<String, Object> row(String table, String id) {
        for (Map<String, Object> r : table(table)) {
            if (id != null && id.equals(String.valueOf(r.get("id")))) {
                return r;
            }
        }
        return null;
    }

    /** Every request answered so far: method, path, params (query and form), token. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> requests() {
        return (List<Map<String, Object>>) state().get("requests");
    }

    /** Reloads the data file and forgets the recorded requests. */
    public static void reset() {
        synchronized (data()) {
            data().clear();
            data().putAll(load());
            requests().clear();
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        start();
        return (Map<String, Object>) System.getProperties().get(STATE);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> load() {
        try {
            String file = System.getProperty("standin.data", "stubs/school-data.json");
            return (Map<String, Object>) new Json(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).value();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in data file unreadable", e);
        }
    }

    private static final class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) {
            try {
                // The request target as sent: java.net.URI would read "//users/..." as a host name.
                String target = ex.getRequestURI().toString();
                Map<String, String> params = new LinkedHashMap<>();
                form(target.contains("?") ? target.substring(target.indexOf('?') + 1) : null, params);
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                ex.getRequestBody().transferTo(body);
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (type.startsWith("multipart/")) {
                    multipart(body.toByteArray(), type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), params);
                } else {
                    form(body.toString(StandardCharsets.UTF_8), params);
                }
                String path = URLDecoder.decode(target.replaceAll("\\?.*", ""), StandardCharsets.UTF_8).toLowerCase()
                        .replaceAll("/+", "/").replaceAll("^/|/$", "").replaceAll("\\.json$", "");
                Api.Answer answer;
                synchronized (data()) {
                    Map<String, Object> rec = new LinkedHashMap<>();
                    rec.put("method", ex.getRequestMethod());
                    rec.put("path", path);
                    rec.put("params", params);
                    rec.put("token", ex.getRequestHeaders().getFirst("Authtoken"));
                    requests().add(rec);
                    answer = new Api(ex.getRequestMethod(), path, params, ex.getRequestHeaders().getFirst("Authtoken"),
                            ex.getRequestHeaders().getFirst("Cllang")).answer();
                }
                ex.getResponseHeaders().set("Content-Type", answer.type);
                ex.getResponseHeaders().set("Cache-Control", "no-cache");
                ex.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
                ex.getResponseBody().write(answer.body);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    ex.sendResponseHeaders(500, -1);
                } catch (Exception ignored) {
                }
            } finally {
                ex.close();
            }
        }

        private static void form(String raw, Map<String, String> params) {
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }

        // Text parts become params; a file part becomes "<name>" = its file name.
        private static void multipart(byte[] body, String boundary, Map<String, String> params) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, Math.max(0, head)));
                if (head < 0 || !name.find()) {
                    continue;
                }
                String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
                if (file.find()) {
                    params.put(name.group(1), file.group(1));
                } else {
                    params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    /** A small JSON reader (objects keep their key order) and writer over java.util types. */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                boolean obj = c == '{';
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == (obj ? '}' : ']')) {
                    i++;
                } else {
                    do {
                        if (obj) {
                            String k = (String) value();
                            skip();
                            i++;
                            m.put(k, value());
                        } else {
                            l.add(value());
                        }
                        skip();
                    } while (s.charAt(i++) == ',');
                }
                return obj ? m : l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; (c = s.charAt(i++)) != '"'; ) {
                    if (c != '\\') {
                        b.append(c);
                    } else if ((c = s.charAt(i++)) == 'u') {
                        b.append((char) Integer.parseInt(s.substring(i, i += 4), 16));
                    } else {
                        b.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c);
                    }
                }
                return b.toString();
            }
            int start = i;
            while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "+-.".indexOf(s.charAt(i)) >= 0)) {
                i++;
            }
            String w = s.substring(start, i);
            return w.equals("null") ? null : w.equals("true") || w.equals("false") ? (Object) Boolean.valueOf(w)
                    : w.matches("-?\\d+") ? (Object) Long.valueOf(w) : Double.valueOf(w);
        }

        private void skip() {
            while (Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        private static void write(StringBuilder b, Object v) {
            if (v instanceof Map) {
                String sep = "{";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(sep);
                    quote(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                    sep = ",";
                }
                b.append(sep.equals("{") ? "{}" : "}");
            } else if (v instanceof Collection) {
                String sep = "[";
                for (Object o : (Collection<?>) v) {
                    b.append(sep);
                    write(b, o);
                    sep = ",";
                }
                b.append(sep.equals("[") ? "[]" : "]");
            } else if (v == null || v instanceof Boolean || v instanceof Number) {
                b.append(v);
            } else {
                quote(b, v.toString());
            }
        }

        private static void quote(StringBuilder b, String s) {
            b.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') {
                    b.append('\\').append(c);
                } else if (c < 0x20) {
                    b.append(String.format("\\u%04x", (int) c));
                } else {
                    b.append(c);
                }
            }
            b.append('"');
        }
    }
}
