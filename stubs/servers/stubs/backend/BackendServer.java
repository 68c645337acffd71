// Stand-in for the app's backends (OTT, WebOtt, search engine, RMS, voice NLP/tips/help, network check, the older version's services, Twitter, YouTube, Vimeo, SAPO Videos): one loopback HTTP server.
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Serves every backend under its own path prefix on one loopback port:
 * /ott/ (OData catalog and programmes), /webott/ (station ids), /search/ (search engine XML),
 * /rms/ (magazine XML; the older version's remote, sign-in and EPG actions), /voice/ (NLP, tips, help),
 * /netcheck/ (domestic network check), /images/ (covers and logos), and for the older version
 * /epg/ (channel list, current programmes, search), /messages/ (cloud messages), /interactive/
 * (interactive applications), /twitter/ (Twitter's OAuth and status update, for twitter4j), /youtube/, /vimeo/
 * and /sapo/ (a video's info and stream, for play-to).
 * Answers are computed per request from the files in the data folder.
 */
public final class BackendServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final Catalog cat;
    private final Ott ott;
    private final Search search;
    private final Older older;

    private BackendServer(HttpServer server, Catalog cat) {
        this.server = server;
        this.cat = cat;
        this.ott = new Ott(cat);
        this.search = new Search(cat);
        this.older = new Older(cat);
        this.executor = Executors.newFixedThreadPool(8);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts the server on a loopback address; any other address is refused. */
    public static BackendServer start(String host, int port, File dataDir) throws IOException {
        InetAddress address = InetAddress.getByName(host);
        if (!address.isLoopbackAddress()) throw new IllegalArgumentException("loopback only: " + host);
        BackendServer s = new BackendServer(HttpServer.create(new InetSocketAddress(address, port), 0), new Catalog(dataDir));
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The statuses posted to the Twitter stand-in, oldest first, as "screen name: text". */
    public List<String> tweets() {
        return older.tweets();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File data = new File(args.length > 1 ? args[1] : "stubs/data/backend");
        BackendServer s = start("127.0.0.1", port, data);
        System.out.println("backend stand-in on http://127.0.0.1:" + s.port() + "/ (data " + data.getPath() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Http.Request req = new Http.Request(ex);
            route(req);
        } catch (Http.Failure f) {
            Http.send(ex, f.status, "text/plain; charset=utf-8", f.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | java.time.DateTimeException e) {
            Http.send(ex, 400, "text/plain; charset=utf-8", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            Http.send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void route(Http.Request req) throws Exception {
        String p = req.path;
        HttpExchange ex = req.ex;
        if (p.startsWith("/ott/")) {
            Http.json(ex, ott.answer(p.substring(5), req));
        } else if (p.startsWith("/webott/") && p.endsWith("/ChannelList.json")) {
            Http.json(ex, stationIds());
        } else if (p.equalsIgnoreCase("/search/services/categorymappings.ashx")) {
            Http.xml(ex, search.categoryMappings());
        } else if (p.equalsIgnoreCase("/search/searchItems.ashx")) {
            Http.xml(ex, search.searchItems(req));
        } else if (p.equals("/rms/rms/magazine.action")) {
            Http.xml(ex, magazine(req));
        } else if (p.startsWith("/rms/rms/")) {
            Http.xml(ex, older.rms(p.substring(9), req));
        } else if (p.startsWith("/epg/")) {
            Http.xml(ex, older.epgService(p.substring(5), req));
        } else if (p.equals("/messages/cloudmessages/GetMessage.aspx")) {
            Http.xml(ex, older.cloudMessage(req));
        } else if (p.equals("/interactive/Applications.aspx")) {
            Http.xml(ex, older.applications(req));
        } else if (p.startsWith("/twitter/")) {
            older.twitter(p.substring(9), req);
        } else if (p.startsWith("/youtube/")) {
            older.youtube(p.substring(9), req);
        } else if (p.startsWith("/vimeo/")) {
            older.vimeo(p.substring(7), req);
        } else if (p.startsWith("/sapo/")) {
            older.sapo(p.substring(6), req);
        } else if (p.equals("/voice/api/v1/TvInterface/Nlp")) {
            if (!req.method.equals("POST")) throw new Http.Failure(405, "POST only");
            Http.json(ex, nlp(req));
        } else if (p.equals("/voice/api/v1/tips")) {
            Http.json(ex, tips(req));
        } else if (p.startsWith("/voice/api/v1/help/")) {
            Http.json(ex, help(p.substring("/voice/api/v1/help/".length()), req));
        } else if (p.startsWith("/netcheck/")) {
            boolean home = domestic(ex.getRemoteAddress().getAddress());
            Http.send(ex, home ? 200 : 403, "text/plain; charset=utf-8", (home ? "OK" : "FORBIDDEN").getBytes(StandardCharsets.UTF_8));
        } else if (p.startsWith("/images/")) {
            Http.send(ex, 200, "image/png", image(ex.getRequestURI().toString()));
        } else {
            throw new Http.Failure(404, "nothing at " + p);
        }
    }

    // ---- WebOtt ----

    /** ChannelList.json: one map of station id to call letter. */
    private Map<String, Object> stationIds() {
        Map<String, Object> ids = new LinkedHashMap<>();
        for (Map<String, Object> ch : cat.channels) ids.put(String.valueOf(ch.get("_sid")), ch.get("CallLetter"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ChannelList", List.of(ids));
        return out;
    }

    // ---- RMS ----

    /**
     * magazine.action: the magazine's picks for the service, each at its latest airing that has begun (on now, or
     * past for catch-up), else its next, in the asked time zone.
     */
    private String magazine(Http.Request req) throws Exception {
        String tz = req.param("timezone");
        ZoneId zone = tz == null || tz.isBlank() || tz.equalsIgnoreCase("utc") ? ZoneOffset.UTC : ZoneId.of(tz);
        String service = req.param("service");
        Instant now = Instant.now();
        LocalDateTime t = Catalog.utc(now);
        List<Map<String, Object>> all = cat.programmes(now);
        List<Map<String, Object>> picks = new ArrayList<>();
        for (String[] row : cat.csv("magazine.csv")) {
            if (!row[0].equals("*") && !row[0].equalsIgnoreCase(service)) continue;
            Map<String, Object> airing = null;
            for (Map<String, Object> p : all) {
                if (p.get("CallLetter").equals(row[1]) && p.get("_show").equals(row[2])) {
                    if (airing != null && Catalog.parseDate((String) p.get("StartDate")).isAfter(t)) break;
                    airing = p;
                }
            }
            if (airing != null) {
                Map<String, Object> pick = new LinkedHashMap<>(airing);
                pick.put("_highlight", "true".equals(row[3]));
                picks.add(pick);
            }
        }
        picks.sort((a, b) -> ((String) a.get("StartDate")).compareTo((String) b.get("StartDate")));
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<rms responsetype=\"rms.magazine\">\n<items>\n");
        for (Map<String, Object> p : picks) {
            LocalDateTime s = Catalog.parseDate((String) p.get("StartDate")), e = Catalog.parseDate((String) p.get("EndDate"));
            Map<String, Object> ch = cat.channel((String) p.get("CallLetter"));
            x.append("<item>");
            el(x, "id", "mag-" + p.get("ProgramId"));
            el(x, "epgid", p.get("ProgramId"));
            el(x, "epgislinked", true);
            el(x, "highlight", p.get("_highlight"));
            el(x, "starttime", Catalog.format(s.atOffset(ZoneOffset.UTC).atZoneSameInstant(zone).toLocalDateTime()));
            el(x, "endtime", Catalog.format(e.atOffset(ZoneOffset.UTC).atZoneSameInstant(zone).toLocalDateTime()));
            el(x, "duration", java.time.Duration.between(s, e).getSeconds());
            el(x, "title", p.get("Title"));
            el(x, "description", p.get("Synopsis"));
            el(x, "imageurl", req.origin() + "/images/eemstb/ImageHandler.ashx?progTitle="
                    + java.net.URLEncoder.encode((String) p.get("Title"), StandardCharsets.UTF_8) + "&chCallLetter=" + p.get("CallLetter"));
            el(x, "channelname", ch.get("Title"));
            el(x, "channelcallletter", p.get("CallLetter"));
            el(x, "hasrecordscheduled", false);
            el(x, "hasalertscheduled", false);
            x.append("</item>\n");
        }
        return x.append("</items>\n</rms>\n").toString();
    }

    private static void el(StringBuilder x, String name, Object value) {
        x.append('<').append(name).append('>').append(Http.esc(value)).append("</").append(name).append('>');
    }

    // ---- voice ----

    /** tips: the tips for the app on screen first, then (when asked, or when it has none) the generic ones. */
    private List<String> tips(Http.Request req) throws Exception {
        int count = req.intParam("numberOfTips", 10);
        boolean generic = !"false".equalsIgnoreCase(req.param("forceGenericResponse"));
        String app = req.param("actionName");
        List<String> own = new ArrayList<>(), common = new ArrayList<>();
        for (String[] row : cat.csv("tips.csv")) {
            if (row[0].equals("*")) common.add(row[1]);
            else if (app != null && !app.isEmpty() && (app.equals(row[0]) || app.endsWith(":" + row[0]))) own.add(row[1]);
        }
        List<String> out = new ArrayList<>(own);
        if (generic || own.isEmpty()) out.addAll(common);
        return out.subList(0, Math.min(Math.max(count, 0), out.size()));
    }

    /** help/{topic}: the topic's sections, each with its sub-sections' sentences, for the asked variant. */
    private List<Object> help(String topic, Http.Request req) throws Exception {
        String variant = req.param("variant");
        Map<String, Map<String, List<String>>> sections = new LinkedHashMap<>();
        boolean known = false;
        for (String[] row : cat.csv("help.csv")) {
            if (!row[0].equals(topic)) continue;
            known = true;
            if (!row[1].equals("*") && !row[1].equalsIgnoreCase(variant)) continue;
            sections.computeIfAbsent(row[2], k -> new LinkedHashMap<>()).computeIfAbsent(row[3], k -> new ArrayList<>()).add(row[4]);
        }
        if (!known) throw new Http.Failure(404, "no help topic " + topic);
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, List<String>>> s : sections.entrySet()) {
            List<Object> subs = new ArrayList<>();
            for (Map.Entry<String, List<String>> sub : s.getValue().entrySet()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Name", sub.getKey());
                m.put("Sentences", sub.getValue());
                subs.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Name", s.getKey());
            m.put("SubSections", subs);
            out.add(m);
        }
        return out;
    }

    private static final Pattern SLOT = Pattern.compile("\\{(number|channel|callletter|position|text|display|text64)\\}");

    /**
     * TvInterface/Nlp: finds the first phrase of the table that the sentence ("q") says, fills its
     * slots (a number, a channel named by title or call letter, free text) and answers the row's box
     * commands, one after another by the configured delay. A sentence no phrase says gets the
     * table's fallback row ("*").
     */
    @SuppressWarnings("unchecked")
    private List<Object> nlp(Http.Request req) throws Exception {
        String auth = req.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).isBlank()) throw new Http.Failure(401, "a bearer token is required");
        Object body;
        try {
            body = Json.parse(req.bodyText());
        } catch (RuntimeException e) {
            throw new Http.Failure(400, "body is not JSON");
        }
        Object q = body instanceof Map ? ((Map<String, Object>) body).get("q") : null;
        if (!(q instanceof String)) throw new Http.Failure(400, "no sentence (q)");
        String sentence = fold((String) q).replaceAll("[.!?,]+", " ").replaceAll("\\s+", " ").trim();

        StringBuilder names = new StringBuilder();
        List<String> all = new ArrayList<>();
        for (Map<String, Object> ch : cat.channels) {
            all.add(fold((String) ch.get("Title")));
            all.add(fold((String) ch.get("CallLetter")));
        }
        all.sort((a, b) -> b.length() - a.length());
        for (String n : all) names.append(names.length() == 0 ? "" : "|").append(Pattern.quote(n));

        String[] hit = null, fallback = null;
        Map<String, String> slots = new LinkedHashMap<>();
        for (String[] row : cat.csv("nlp.csv")) {
            if (row[0].equals("*")) {
                if (fallback == null) fallback = row;
                continue;
            }
            String regex = row[0].replace("{number}", "(?<number>\\d+)").replace("{text}", "(?<text>.+)")
                    .replace("{channel}", "(?<channel>" + names + ")");
            Matcher m = Pattern.compile(regex).matcher(sentence);
            if (!m.matches()) continue;
            hit = row;
            for (String g : new String[]{"number", "text", "channel"}) {
                if (row[0].contains("{" + g + "}")) slots.put(g, m.group(g));
            }
            break;
        }
        boolean isFallback = hit == null;
        if (isFallback) hit = fallback;
        if (hit == null) throw new Http.Failure(500, "the phrase table has no fallback row");
        if (slots.containsKey("channel")) {
            for (Map<String, Object> ch : cat.channels) {
                if (fold((String) ch.get("Title")).equals(slots.get("channel")) || fold((String) ch.get("CallLetter")).equals(slots.get("channel"))) {
                    slots.put("channel", (String) ch.get("Title"));
                    slots.put("callletter", (String) ch.get("CallLetter"));
                    slots.put("position", String.valueOf(ch.get("ChannelPosition")));
                }
            }
        }
        slots.put("text64", Base64.getEncoder().encodeToString(((String) q).getBytes(StandardCharsets.UTF_8)));
        slots.putIfAbsent("text", (String) q);
        slots.put("display", fill(hit[2], slots));

        int delay = cat.setting("nlp.delayMs", 500);
        List<Object> out = new ArrayList<>();
        for (int i = 3; i < hit.length; i++) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("Command", fill(hit[i], slots));
            r.put("Delay", (long) (i - 3) * delay);
            r.put("DisplayText", slots.get("display"));
            r.put("Tips", null);
            r.put("Operation", hit[1]);
            r.put("IsFallBack", isFallback);
            r.put("IsInteractive", false);
            out.add(r);
        }
        return out;
    }

    private static String fill(String template, Map<String, String> slots) {
        Matcher m = SLOT.matcher(template);
        StringBuilder b = new StringBuilder();
        while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(String.valueOf(slots.getOrDefault(m.group(1), ""))));
        m.appendTail(b);
        return b.toString();
    }

    private static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    // ---- domestic network check ----

    /** True when the caller's address lies in one of the networks of domestic_networks.txt (CIDR lines). */
    private boolean domestic(InetAddress caller) throws IOException {
        byte[] a = caller.getAddress();
        for (String[] row : cat.csv("domestic_networks.txt")) {
            String[] cidr = row[0].split("/");
            byte[] net = InetAddress.getByName(cidr[0]).getAddress();
            if (net.length != a.length) continue;
            int bits = cidr.length > 1 ? Integer.parseInt(cidr[1]) : net.length * 8;
            boolean in = true;
            for (int i = 0; i < bits && in; i++) {
                int mask = 0x80 >> (i % 8);
                in = (net[i / 8] & mask) == (a[i / 8] & mask);
            }
            if (in) return true;
        }
        return false;
    }

    // ---- images ----

    /** A small PNG whose colour follows from the asked URL, so each title or logo gets its own. */
    private static byte[] image(String uri) throws IOException {
        BufferedImage img = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((uri.hashCode() & 0xffff) / 65535f, 0.5f, 0.8f);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 18; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
