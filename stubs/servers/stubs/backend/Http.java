// Stand-in helper: request parsing and answers for the backends' stand-in server (stubs/).
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Http {

    private Http() {
    }

    /** An error the client caused: answered with its status and message. */
    static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final class Request {
        final HttpExchange ex;
        final String method;
        final String path;
        /** Query parameters in their order, keys as sent. */
        final List<String[]> params = new ArrayList<>();
        final byte[] body;

        Request(HttpExchange ex) throws IOException {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    params.add(new String[]{decode(k), decode(v)});
                }
            }
            this.body = ex.getRequestBody().readAllBytes();
        }

        private static String decode(String s) {
            // '+' stays a plus: the app's clients encode a space as %20
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        }

        /** The first value among the given keys (matched ignoring case), or null. */
        String param(String... keys) {
            for (String key : keys) {
                for (String[] p : params) if (p[0].equalsIgnoreCase(key)) return p[1];
            }
            return null;
        }

        int intParam(String key, int def) {
            String v = param(key);
            if (v == null || v.isBlank()) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new Failure(400, "bad number for " + key + ": " + v);
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** http://host:port of this request, as the client named it. */
        String origin() {
            String host = header("Host");
            if (host == null) host = ex.getLocalAddress().getAddress().getHostAddress() + ":" + ex.getLocalAddress().getPort();
            return "http://" + host;
        }

        /** This request's own URL with some parameters replaced or added (for odata.nextLink). */
        String selfUrl(Map<String, String> replace) {
            Map<String, String> all = new LinkedHashMap<>();
            for (String[] p : params) if (!replace.containsKey(p[0])) all.put(p[0], p[1]);
            all.putAll(replace);
            StringBuilder b = new StringBuilder(origin()).append(ex.getRequestURI().getRawPath());
            char sep = '?';
            for (Map.Entry<String, String> e : all.entrySet()) {
                b.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
                sep = '&';
            }
            return b.toString();
        }

        private static String encode(String s) {
            // URLEncoder writes a space as '+' and percent-encodes $ ' ( ) , and /. The
            // replacements turn these back, so a $skip key stays $skip in the nextLink, and a
            // value such as Name eq 'a' keeps its quotes and spaces as %20.
            return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20")
                    .replace("%24", "$").replace("%27", "'").replace("%28", "(").replace("%29", ")")
                    .replace("%2C", ",").replace("%2F", "/");
        }
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    static void json(HttpExchange ex, Object value) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    static void xml(HttpExchange ex, String xml) throws IOException {
        send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(Object o) {
        if (o == null) return "";
        return o.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
