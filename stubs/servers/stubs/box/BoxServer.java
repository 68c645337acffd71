// Stand-in for the set-top box: companion endpoint (HEAD/POST /companion, port 53208), older key port 8082 and rose button service, on loopback only.
package stubs.box;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.zone.ZoneOffsetTransition;
import java.time.zone.ZoneOffsetTransitionRule;
import java.time.zone.ZoneRules;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Requests carry cid and hash = seq "-" hex(HMAC-SHA256(key+id, host "\n" seq "\n" body)); answers carry
 * X-Mediaroom-Companion-Signature = hex(HMAC-SHA256(key+id, body)), as stubs/native/companion.c makes and checks them.
 * Channels and programmes are the backends' stand-in's (stubs/data/backend: channels.json, shows.json, vods.json),
 * the rest is stubs/data/box.
 * <p>The older app's protocols: on TCP 8082 the box greets with "hello" and takes one "key=&lt;code&gt;" line a key
 * (code 0 is the keep-alive); the rose button service (/rosebutton/set.ashx, getinfo.ashx) keeps what the app posts
 * for the box until the box gets the rose button key, then the box posts its info or carries out the actions
 * (tune:[call letter], page:url); the pages it opens on itself are what's on my TV (/whatsontv/) and play-to (/playto/).
 */
public final class BoxServer {

    public static final int DEFAULT_PORT = 53208;
    /** The older app's key port, fixed in its code. */
    public static final int KEY_PORT = 8082;
    /** Older key codes (stbinterface.RemoteKeyManager) and the remote keys they are. */
    private static final Map<Integer, String> KEY_CODES = new HashMap<>();
    private static final int ROSE_KEY = 0xED;
    private static final String ACCEPTED = "<?xml version=\"1.0\" encoding=\"utf-8\"?><result><code>0</code><desc>OK</desc></result>";

    static {
        for (int digit = 0; digit <= 9; digit++) KEY_CODES.put(0x30 + digit, String.valueOf(digit));
        Object[] codes = {0x08, "back", 0x0D, "select", 0x24, "menu", 0x25, "left", 0x26, "up", 0x27, "right", 0x28, "down",
            0x21, "channelup", 0x22, "channeldown", 0xAF, "volumeup", 0xAE, "volumedown", 0xAD, "mute", 0x1B, "exit",
            0x70, "guide", 0x9C, "last", 0xE1, "record", 0x78, "play", 0x79, "ffwd", 0x76, "rwd", 0xE9, "power", 0x9F, "info",
            0x6A, "search", 0x2B, "enter", 0x72, "vod", 0x7B, "stop", 0x8C, "red", 0x8D, "green", 0x8E, "yellow", 0x8F, "blue",
            0x2E, "delete", 0x6F, "options", ROSE_KEY, "rosebutton", 0x73, "recordings", 0xB3, "playpause"};
        for (int i = 0; i < codes.length; i += 2) KEY_CODES.put((Integer) codes[i], (String) codes[i + 1]);
    }
    static final String SIGNATURE = "X-Mediaroom-Companion-Signature";
    private static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);

    private final HttpServer server;
    private final ServerSocket keyServer;
    private final Set<Socket> keyConnections = new HashSet<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Properties settings = new Properties();
    private final Properties userData = new Properties();
    private final List<Map<String, Object>> channels;
    private final Map<String, Map<String, Object>> shows = new LinkedHashMap<>();
    private final List<Map<String, Object>> vods;
    private final List<String[]> apps = new ArrayList<>();
    private final byte[] key;
    private final ZoneId zone;

    private boolean awake, muted, blocked, answering = true, hd;
    private int channel, volume, speed = 1;
    private String mode = "live", vod, digits = "", lastOpen, lastEvent;
    private long digitsAt, lastActivity, vodStart;
    /** Position at anchorAt: an instant of the channel's timeline (live, ga) or the ms played (vod). */
    private long anchorPos, anchorAt;
    private final Map<Integer, String> openApps = new TreeMap<>();
    private final Deque<String> keys = new ArrayDeque<>();
    private final String[] tokens = new String[2];
    private final long[] tokenExpiry = new long[2];
    private final Deque<Integer> keyCodes = new ArrayDeque<>();
    /** Rose button service: whether the app asked for the box's info, the info posted, the actions waiting. */
    private boolean infoAsked;
    private String infoPosted;
    private final Deque<String> roseActions = new ArrayDeque<>();
    private final Deque<String> roseDone = new ArrayDeque<>();
    /** What's on my TV replies by device id and request id. */
    private final Map<String, String> nowOnTv = new HashMap<>();
    private final List<String> shown = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private BoxServer(String host, int port, File data) throws IOException {
        InetAddress address = InetAddress.getByName(host);
        if (!address.isLoopbackAddress()) throw new IllegalArgumentException("the box stand-in listens on loopback only: " + host);
        File dir = new File(data, "box"), backend = new File(data, "backend");
        load(settings, new File(dir, "box.properties"));
        load(userData, new File(dir, "userdata.properties"));
        for (String line : Files.readAllLines(new File(dir, "apps.txt").toPath(), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) apps.add(line.split("\\|", -1));
        }
        String prefix = System.getProperty("box.appPrefix", setting("appPrefix"));
        for (String[] row : apps) row[1] = row[1].replaceFirst("^box:", prefix + ":");
        channels = (List<Map<String, Object>>) Json.parse(Files.readString(new File(backend, "channels.json").toPath()));
        for (Object show : (List<Object>) Json.parse(Files.readString(new File(backend, "shows.json").toPath()))) {
            shows.put((String) ((Map<String, Object>) show).get("key"), (Map<String, Object>) show);
        }
        File vodFile = new File(backend, "vods.json");
        vods = vodFile.exists() ? (List<Map<String, Object>>) Json.parse(Files.readString(vodFile.toPath())) : List.of();
        key = (setting("companionKey") + setting("companionId")).getBytes(StandardCharsets.UTF_8);
        zone = ZoneId.of(setting("timeZone"));
        awake = Boolean.parseBoolean(setting("awake"));
        volume = number("volume");
        channel = Math.max(0, indexOf(setting("channel"), "ChannelPosition"));
        lastActivity = anchorAt = anchorPos = System.currentTimeMillis();
        keyServer = new ServerSocket(KEY_PORT, 50, address);
        server = HttpServer.create(new InetSocketAddress(address, port), 0);
        server.createContext("/companion", this::handle);
        server.createContext("/rosebutton/", this::roseButton);
        server.createContext("/whatsontv/", this::whatsOnTv);
        server.setExecutor(executor);
        server.start();
        executor.execute(this::acceptKeys);
    }

    /** Starts a box on host:port (port 0 picks a free one), with the data under the stubs.data property or stubs/data. */
    public static BoxServer start(String host, int port) throws IOException {
        return new BoxServer(host, port, new File(System.getProperty("stubs.data", "stubs/data")));
    }

    public void stop() {
        server.stop(0);
        try {
            keyServer.close();
            synchronized (keyConnections) {
                for (Socket s : keyConnections) s.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
        executor.shutdownNow();
    }

    /** java stubs.box.BoxServer [host] [port]: a box on 127.0.0.64:53208 until killed. */
    public static void main(String[] args) throws IOException {
        BoxServer box = start(args.length > 0 ? args[0] : "127.0.0.64", args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT);
        System.out.println("box stand-in on http://" + box.server.getAddress().getAddress().getHostAddress() + ":" + box.port() + "/companion");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    // What a test may read or set.

    public synchronized String channel() {
        settle(System.currentTimeMillis());
        return position(channels.get(channel));
    }

    /** Whether the channel plays as its HD variant (tuned by its HD call letters). */
    public synchronized boolean hd() {
        return hd;
    }

    public synchronized int volume() {
        return volume;
    }

    public synchronized boolean muted() {
        return muted;
    }

    public synchronized boolean awake() {
        return awake;
    }

    /** The keys received, oldest first (at most 50). */
    public synchronized List<String> lastKeys() {
        return new ArrayList<>(keys);
    }

    /** The key codes received on the key port, oldest first (at most 50; keep-alives left out). */
    public synchronized List<Integer> lastKeyCodes() {
        return new ArrayList<>(keyCodes);
    }

    /** What the rose button key carried out, oldest first (at most 50): "info" or the action as posted. */
    public synchronized List<String> lastRoseButton() {
        return new ArrayList<>(roseDone);
    }

    /** The photos and videos the play-to page fetched, oldest first, as "Photo|name|date|bytes" or "Video|name|date|bytes". */
    public synchronized List<String> shown() {
        return new ArrayList<>(shown);
    }

    /** The URL of the last op=open or page opened by the rose button, decoded. */
    public synchronized String lastOpen() {
        return lastOpen;
    }

    /** Blocked: HEAD and POST are answered 403. */
    public synchronized void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    /** Not answering: each request's connection is closed without an answer. */
    public synchronized void setAnswering(boolean answering) {
        this.answering = answering;
    }

    /** Awake or in stand-by, as the power keys leave it. */
    public synchronized void setAwake(boolean awake) {
        this.awake = awake;
    }

    /** Screensaver: reported as after screensaverAfterSeconds idle, until the next key; off: idle from now. */
    public synchronized void setScreensaver(boolean on) {
        lastActivity = on ? 0 : System.currentTimeMillis();
    }

    // HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            synchronized (this) {
                if (!answering) return;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
            exchange.getResponseHeaders().set("Access-Control-Expose-Headers", SIGNATURE);
            String method = exchange.getRequestMethod();
            if (!exchange.getRequestURI().getPath().equals("/companion")) {
                send(exchange, 404, null, null);
            } else if (isBlocked()) {
                send(exchange, 403, null, null);
            } else if (method.equals("HEAD")) {
                send(exchange, 200, null, null);
            } else if (!method.equals("POST")) {
                send(exchange, 405, null, null);
            } else {
                Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
                if (!setting("companionId").equals(query.get("cid")) || !verify(host(exchange), query.get("hash"), body)) {
                    send(exchange, 401, null, null);
                    return;
                }
                String[] answer;
                synchronized (this) {
                    try {
                        answer = operation(new String(body, StandardCharsets.UTF_8));
                    } catch (RuntimeException e) {
                        answer = status(400);
                    }
                }
                send(exchange, Integer.parseInt(answer[0]), answer[1], answer[2]);
            }
        }
    }

    private synchronized boolean isBlocked() {
        return blocked;
    }

    private void send(HttpExchange exchange, int code, String contentType, String text) throws IOException {
        if (text == null) {
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set(SIGNATURE, hex(hmac(bytes)));
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    /** The host the request was sent to (Host header without port), which the request hash covers. */
    private static String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) return exchange.getLocalAddress().getAddress().getHostAddress();
        int colon = host.lastIndexOf(':');
        return colon > 0 && host.indexOf(':') == colon ? host.substring(0, colon) : host;
    }

    private boolean verify(String host, String hash, byte[] body) {
        int dash = hash == null ? -1 : hash.indexOf('-');
        if (dash <= 0) return false;
        String seq = hash.substring(0, dash);
        byte[] head = (host + "\n" + seq + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] message = new byte[head.length + body.length];
        System.arraycopy(head, 0, message, 0, head.length);
        System.arraycopy(body, 0, message, head.length, body.length);
        return MessageDigest.isEqual(hex(hmac(message)).getBytes(StandardCharsets.US_ASCII),
                hash.substring(dash + 1).toLowerCase().getBytes(StandardCharsets.US_ASCII));
    }

    private byte[] hmac(byte[] message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(message);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    // Operations: each gives {status, content type, body}.

    private String[] operation(String body) {
        long now = System.currentTimeMillis();
        settle(now);
        Map<String, String> p = form(body);
        String op = p.getOrDefault("op", "");
        switch (op) {
            case "info": return xml(info(now));
            case "activity": return xml(activity(now));
            case "apps": return xml(apps());
            case "state": return state(p, now);
            case "remotekey":
                if (p.get("key") == null) return status(400);
                remoteKey(p.get("key"), now);
                return xml("");
            case "tune": return tune(p.getOrDefault("s", ""), p.getOrDefault("type", ""), now);
            case "open": return open(rest(body, "url="), now);
            case "event": return event(rest(body, "event="), now);
            default: return status(400);
        }
    }

    private String[] xml(String inner) {
        return new String[]{"200", "text/xml; charset=utf-8", "<response usn=\"" + attr(setting("usn")) + "\" name=\""
                + attr(setting("name")) + "\" api=\"" + attr(setting("api")) + "\">" + inner + "</response>"};
    }

    private static String[] status(int code) {
        return new String[]{String.valueOf(code), null, null};
    }

    private String info(long now) {
        if (!awake) return "<programs></programs>";
        StringBuilder sb = new StringBuilder("<programs><program");
        if (mode.equals("vod")) {
            Map<String, Object> entry = vodEntry(vod);
            long minutes = vodLength() / 60000;
            item(sb, "title", entry == null ? vod : String.valueOf(entry.get("Title")));
            item(sb, "time", UTC.format(Instant.ofEpochMilli(vodStart)));
            item(sb, "dur", "PT" + minutes / 60 + "H" + minutes % 60 + "M0S");
            item(sb, "extId", "vod/" + vod);
            item(sb, "assetType", "vod");
        } else {
            Map<String, Object> ch = channels.get(channel), programme = programme(channel, position(now));
            long minutes = (millis(programme, "end") - millis(programme, "start")) / 60000;
            item(sb, "ch", position(ch));
            item(sb, "ref", position(ch));
            item(sb, "title", String.valueOf(programme.get("title")));
            item(sb, "desc", String.valueOf(programme.getOrDefault("synopsis", "")));
            item(sb, "time", UTC.format(Instant.ofEpochMilli(millis(programme, "start"))));
            item(sb, "dur", "PT" + minutes / 60 + "H" + minutes % 60 + "M0S");
            if (mode.equals("live")) item(sb, "tune", "tune:type=channel&channel=" + position(ch));
            item(sb, "extId", "epg/" + ch.get("CallLetter") + "/" + programme.get("id"));
            item(sb, "stnId", "station/" + stationId(ch));
            item(sb, "assetType", "live");
        }
        return sb.append("/></programs>").toString();
    }

    private String activity(long now) {
        boolean screensaver = awake && number("screensaverAfterSeconds") > 0 && now - lastActivity >= number("screensaverAfterSeconds") * 1000L;
        // the volume in steps of 4 (0-25 for 0-100), the scale of the app's slider
        return "<data>" + entry("channel", position(channels.get(channel))) + entry("mute", muted ? "1" : "0")
                + entry("volume", String.valueOf(volume / 4)) + entry("awake", awake ? "1" : "0")
                + entry("screensaver", screensaver ? "1" : "0") + entry("application", application()) + "</data>";
    }

    private String application() {
        if (!awake) return "standby";
        return openApps.getOrDefault(0, setting("tvApp"));
    }

    private String apps() {
        StringBuilder sb = new StringBuilder("<applications>");
        if (awake) {
            Map<Integer, String> layers = new TreeMap<>(openApps);
            layers.put(0, application());
            layers.forEach((layer, id) -> sb.append("<timeline_program_item id=\"").append(attr(id)).append("\" layer=\"").append(layer).append("\"/>"));
        }
        return sb.append("</applications>").toString();
    }

    /** With sep, each path's value in a data map; with one path and no sep, the bare value. */
    private String[] state(Map<String, String> p, long now) {
        String source = p.getOrDefault("source", ""), path = p.getOrDefault("path", "");
        if (!source.matches("local://tv|local://system-info|local://user-data|app://accesstokens")) return status(404);
        String sep = p.get("sep");
        if (sep == null || sep.isEmpty()) return new String[]{"200", "text/plain; charset=utf-8", value(source, path, now)};
        StringBuilder sb = new StringBuilder("<data>");
        for (String name : path.split(java.util.regex.Pattern.quote(sep))) sb.append(entry(name, value(source, name, now)));
        return xml(sb.append("</data>").toString());
    }

    private String value(String source, String name, long now) {
        switch (source) {
            case "local://system-info": return name.equals("TimeZone") ? timeZone(now) : "";
            case "local://user-data": return userData.getProperty(name, "");
            case "app://accesstokens": return token(name, now);
            default: return awake ? tv(name, now) : "";
        }
    }

    private String tv(String name, long now) {
        long pos = position(now), start, length;
        String url;
        if (mode.equals("vod")) {
            start = vodStart;
            length = vodLength();
            url = "vod:asset=" + vod + "#t" + pos / 1000;
        } else {
            Map<String, Object> programme = programme(channel, pos);
            start = millis(programme, "start");
            length = millis(programme, "end") - start;
            url = "tune:type=timeshift&channel=" + position(channels.get(channel)) + "&utcStartTime="
                    + UTC.format(Instant.ofEpochMilli(start)).replace("Z", "") + "#t" + (pos - start) / 1000;
        }
        switch (name) {
            case "seekPosition":
                if (mode.equals("live")) return DateTimeFormatter.ofPattern("HH:mm:ss").format(Instant.ofEpochMilli(pos).atZone(zone));
                long played = (mode.equals("vod") ? pos : pos - start) / 1000;
                return String.format("%02d:%02d:%02d", played / 3600, played / 60 % 60, played % 60);
            case "speed": return String.valueOf(speed);
            case "programStartTime": return UTC.format(Instant.ofEpochMilli(start));
            case "resumeUrl": return url;
            case "duration":
                long h = length / 3600000, m = length / 60000 % 60;
                return h > 0 ? h + (h == 1 ? " hora " : " horas ") + m + " minutos" : m + " minutos";
            default: return "";
        }
    }

    /** ZONE: bias in minutes (UTC = local + bias); DT/ST: when daylight and standard time start; NOW: which holds. */
    private String timeZone(long now) {
        ZoneRules rules = zone.getRules();
        Instant instant = Instant.ofEpochMilli(now);
        int bias = -rules.getStandardOffset(instant).getTotalSeconds() / 60;
        String dt = "D0,W0,M0,Y0,00:00:00,B0", st = dt;
        List<ZoneOffsetTransitionRule> transitionRules = rules.getTransitionRules();
        if (transitionRules.size() == 2) {
            for (ZoneOffsetTransitionRule rule : transitionRules) {
                ZoneOffsetTransition t = rule.createTransition(LocalDate.ofInstant(instant, zone).getYear());
                int day = rule.getDayOfWeek() == null ? 0 : rule.getDayOfWeek().getValue() % 7;
                int indicator = rule.getDayOfMonthIndicator();
                // "Last Sunday" may come as "Sunday on or after the 25th" of a 31-day month.
                boolean last = indicator < 0 || indicator + 6 == rule.getMonth().maxLength();
                int week = last ? 5 : (indicator - 1) / 7 + 1;
                LocalDateTime wall = t.getDateTimeBefore();
                int shift = (rule.getStandardOffset().getTotalSeconds() - rule.getOffsetAfter().getTotalSeconds()) / 60;
                String text = "D" + day + ",W" + week + ",M" + rule.getMonth().getValue() + ",Y0,"
                        + DateTimeFormatter.ofPattern("HH:mm:ss").format(wall) + ",B" + shift;
                if (t.isGap()) dt = text; else st = text;
            }
        }
        return "ZONE:" + bias + ";DT:" + dt + ";ST:" + st + ";NOW:" + (rules.isDaylightSavings(instant) ? "DT" : "ST") + ";ID:" + zone.getId();
    }

    /** OAuthToken, AsrToken and their expiry dates; a token is handed out again when it has run out. */
    private String token(String name, long now) {
        int i = name.startsWith("OAuth") ? 0 : name.startsWith("Asr") ? 1 : -1;
        if (i < 0) return "";
        if (tokens[i] == null || tokenExpiry[i] <= now) issueToken(i, now);
        return name.endsWith("ExpireDate") ? UTC.format(Instant.ofEpochMilli(tokenExpiry[i])) : tokens[i];
    }

    private void issueToken(int i, long now) {
        String kind = i == 0 ? "OAuthToken" : "AsrToken";
        tokenExpiry[i] = now + number(i == 0 ? "oauthTokenMinutes" : "asrTokenMinutes") * 60000L;
        tokens[i] = hex(hmac((setting("usn") + "\n" + kind + "\n" + now).getBytes(StandardCharsets.UTF_8)));
    }

    private void remoteKey(String key, long now) {
        keys.addLast(key);
        while (keys.size() > 50) keys.removeFirst();
        lastActivity = now;
        if (key.equals("power") || key.equals("poweron") || key.equals("poweroff")) {
            awake = key.equals("power") ? !awake : key.equals("poweron");
            if (!awake) {
                openApps.clear();
                digits = "";
            }
            return;
        }
        if (!awake) return;
        switch (key) {
            case "channelup": tuneTo((channel + 1) % channels.size(), now); break;
            case "channeldown": tuneTo((channel + channels.size() - 1) % channels.size(), now); break;
            case "volumeup": volume = Math.min(100, volume + 4); muted = false; break;
            case "volumedown": volume = Math.max(0, volume - 4); break;
            case "mute": muted = !muted; break;
            case "play": setSpeed(1, now); break;
            case "pause": setSpeed(0, now); break;
            case "playpause": setSpeed(speed == 0 ? 1 : 0, now); break;
            case "ffwd": setSpeed(speed <= 1 ? 15 : speed == 15 ? 60 : 300, now); break;
            case "rwd": setSpeed(speed >= 0 ? -15 : speed == -15 ? -60 : -300, now); break;
            case "stop": tuneTo(channel, now); break;
            case "exit": openApps.clear(); break;
            case "back": if (!openApps.isEmpty()) openApps.remove(((TreeMap<Integer, String>) openApps).lastKey()); break;
            case "enter": case "select": commitDigits(now, true); break;
            default:
                if (key.matches("[0-9]")) {
                    digits += key;
                    digitsAt = now;
                    commitDigits(now, false);
                }
        }
    }

    /** A typed number tunes once no longer channel number starts with it, or on enter, or after the digit timeout. */
    private void commitDigits(long now, boolean force) {
        if (digits.isEmpty()) return;
        boolean longer = false;
        for (Map<String, Object> ch : channels) longer |= position(ch).startsWith(digits) && !position(ch).equals(digits);
        if (longer && !force && now - digitsAt < number("digitTimeoutMillis")) return;
        int index = indexOf(digits, "ChannelPosition");
        digits = "";
        if (index >= 0) tuneTo(index, now);
    }

    private String[] tune(String s, String type, long now) {
        lastActivity = now;
        if (!awake) return xml("");
        int index;
        switch (type) {
            case "channel": index = indexOf(s, "ChannelPosition"); break;
            case "callletters": index = indexOf(s, "CallLetter"); break;
            case "url":
                String target = s.startsWith("tune:") ? s.substring(5) : s;
                int mark = target.lastIndexOf("#t");
                long seconds = mark < 0 ? 0 : Long.parseLong(target.substring(mark + 2).trim());
                if (mark >= 0) target = target.substring(0, mark);
                if (target.contains("type=timeshift")) {
                    Map<String, String> t = form(target.replace("type=timeshift", ""));
                    index = indexOf(t.getOrDefault("channel", ""), "ChannelPosition");
                    if (index < 0) return status(404);
                    tuneTo(index, now);
                    seek(date(t.getOrDefault("utcStartTime", "")) + seconds * 1000, now);
                } else {
                    playVod(target.substring(target.lastIndexOf('=') + 1), seconds * 1000, now);
                }
                return xml("");
            default: return status(400);
        }
        if (index < 0) return status(404);
        tuneTo(index, now);
        hd = type.equals("callletters") && s.trim().equalsIgnoreCase(String.valueOf(channels.get(index).get("_hdCallLetter")));
        return xml("");
    }

    private String[] open(String url, long now) {
        lastOpen = url;
        lastActivity = now;
        if (!awake) return xml("");
        String[] app = null;
        for (String[] row : apps) if (url.contains(row[0])) { app = row; break; }
        int q = url.indexOf('?'), layer = 0;
        Map<String, String> params = form(q < 0 ? "" : url.substring(q + 1));
        String mpf = params.getOrDefault("__MPFLayer", "");
        if (mpf.matches("\\d+.*")) layer = Integer.parseInt(mpf.replaceAll("\\D.*", ""));
        String action = app == null ? "none" : app[2];
        switch (action) {
            case "vod": playVod(params.getOrDefault("data", ""), 0, now); break;
            case "timeshift":
                int index = indexOf(params.getOrDefault("c", ""), "CallLetter");
                if (index < 0) return status(404);
                tuneTo(index, now);
                mode = "ga";
                seek(date(params.getOrDefault("s", "")) + Long.parseLong(params.getOrDefault("b", "0")) * 1000, now);
                break;
            case "tokens": issueToken(0, now); issueToken(1, now); break;
            default: break;
        }
        openApps.put(layer, app == null ? (q < 0 ? url : url.substring(0, q)) : app[1]);
        return xml("");
    }

    private String[] event(String event, long now) {
        lastActivity = now;
        int level = event.indexOf(":audio:volume?level=");
        if (level >= 0) {
            if (awake) volume = Math.max(0, Math.min(100, Integer.parseInt(event.substring(level + 20).trim())));
        } else {
            lastEvent = event;
        }
        return xml("");
    }

    // The older app's protocols: key port, rose button service, the pages the box opens on itself

    private void acceptKeys() {
        while (!keyServer.isClosed()) {
            try {
                Socket socket = keyServer.accept();
                try {
                    executor.execute(() -> keys(socket));
                } catch (RejectedExecutionException e) {
                    socket.close();
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One connection to the key port: "hello", then a key a line until the app closes it. */
    private void keys(Socket socket) {
        synchronized (keyConnections) {
            keyConnections.add(socket);
        }
        try (socket) {
            synchronized (this) {
                if (!answering) return;
            }
            socket.getOutputStream().write("hello\n".getBytes(StandardCharsets.US_ASCII));
            socket.getOutputStream().flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
            for (String line; (line = in.readLine()) != null; ) {
                // a line may follow bytes that are no key (the app's connection test writes "garbage")
                int at = line.lastIndexOf("key=");
                String code = at < 0 ? "" : line.substring(at + 4).trim();
                // key 0 is the keep-alive the app sends every 50 s on an idle connection
                if (code.matches("\\d{1,3}") && Integer.parseInt(code) != 0) olderKey(Integer.parseInt(code));
            }
        } catch (IOException e) {
            // the app closed or dropped the connection
        } finally {
            synchronized (keyConnections) {
                keyConnections.remove(socket);
            }
        }
    }

    private synchronized void olderKey(int code) {
        long now = System.currentTimeMillis();
        settle(now);
        keyCodes.addLast(code);
        while (keyCodes.size() > 50) keyCodes.removeFirst();
        remoteKey(KEY_CODES.getOrDefault(code, "key" + code), now);
        if (code == ROSE_KEY && awake) {
            if (infoAsked) {
                infoAsked = false;
                infoPosted = "<?xml version=\"1.0\" encoding=\"utf-8\"?><info><dev>" + guid() + "</dev><dvr>" + attr(setting("boxType"))
                        + "</dvr><sharing>" + attr(setting("sharing")) + "</sharing></info>";
                done("info");
            }
            while (!roseActions.isEmpty()) roseAction(roseActions.removeFirst(), now);
        }
    }

    private void done(String what) {
        roseDone.addLast(what);
        while (roseDone.size() > 50) roseDone.removeFirst();
    }

    /** tune:[call letter] tunes; page:url (or a bare url) opens the page, $(dev) being the box's id. */
    private void roseAction(String action, long now) {
        done(action);
        if (action.startsWith("tune:")) {
            int index = indexOf(action.substring(5).replace("[", "").replace("]", ""), "CallLetter");
            if (index >= 0) tuneTo(index, now);
            return;
        }
        String url = (action.startsWith("page:") ? action.substring(5) : action).replace("$(dev)", guid());
        open(url, now);
        String self = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port();
        int q = url.indexOf('?');
        Map<String, String> params = form(q < 0 ? "" : url.substring(q + 1));
        if (url.startsWith(self + "/whatsontv/NowOnMyTV.aspx")) {
            nowOnTv.put(params.get("deviceId") + "|" + params.get("requestId"), nowOnTv(params.get("requestId"), self, now));
        } else if (url.startsWith(self + "/playto/Default.aspx")) {
            executor.execute(() -> playTo(params.getOrDefault("xmlUrl", "")));
        }
    }

    /** set.ashx (MESSAGE-NEED-INFO, MESSAGE-WRITE for this box's guid) and getinfo.ashx (MESSAGE-GET-INFO), each with its tok. */
    private void roseButton(HttpExchange exchange) throws IOException {
        try (exchange) {
            synchronized (this) {
                if (!answering) return;
            }
            String path = exchange.getRequestURI().getPath(), raw = exchange.getRequestURI().getRawQuery();
            Map<String, String> q = new LinkedHashMap<>();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            String type = q.getOrDefault("type", ""), n = q.getOrDefault("n", ""), tok = q.getOrDefault("tok", "");
            String secret = setting("roseButtonSecret"), answer;
            // answer: the XML to send, "" when there is nothing for this box (404), null for a bad tok (403)
            synchronized (this) {
                if (path.endsWith("/set.ashx") && type.equals("MESSAGE-NEED-INFO")) {
                    answer = tok.equals(md5(n + secret)) ? ACCEPTED : null;
                    if (answer != null) infoAsked = true;
                } else if (path.endsWith("/set.ashx") && type.equals("MESSAGE-WRITE")) {
                    String action = q.getOrDefault("action", ""), guid = q.getOrDefault("guid", "");
                    answer = !tok.equals(md5(n + guid + action + secret)) ? null : guid.equals(guid()) ? ACCEPTED : "";
                    if (ACCEPTED.equals(answer)) roseActions.addLast(action);
                } else if (path.endsWith("/getinfo.ashx") && type.equals("MESSAGE-GET-INFO")) {
                    String ip = q.getOrDefault("ipaddress", "");
                    boolean mine = ip.equals(server.getAddress().getAddress().getHostAddress()) && infoPosted != null;
                    answer = !tok.equals(md5(n + ip + secret)) ? null : mine ? infoPosted : "";
                    if (mine && answer != null) infoPosted = null;
                } else {
                    send(exchange, 400, null, null);
                    return;
                }
            }
            if (answer == null) send(exchange, 403, null, null);
            else if (answer.isEmpty()) send(exchange, 404, null, null);
            else send(exchange, 200, "text/xml; charset=utf-8", answer);
        }
    }

    /** NowOnMyTVUpdater.ashx?mode=get (the reply of the request id, or code 408 while there is none) and Capture.ashx (a still). */
    private void whatsOnTv(HttpExchange exchange) throws IOException {
        try (exchange) {
            synchronized (this) {
                if (!answering) return;
            }
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = form(exchange.getRequestURI().getRawQuery());
            if (path.endsWith("/Capture.ashx")) {
                // Where a real capture would show a picture of the screen, this answers every
                // capture with a flat 64x36 PNG of a single colour. The hue comes from the hash of
                // the query map's text, so different request ids usually give different colours.
                BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.getHSBColor((q.toString().hashCode() & 0xffff) / 65535f, 0.5f, 0.8f).getRGB();
                for (int x = 0; x < 64; x++) for (int y = 0; y < 36; y++) image.setRGB(x, y, rgb);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.size());
                exchange.getResponseBody().write(png.toByteArray());
            } else if (path.endsWith("/NowOnMyTVUpdater.ashx") && "get".equals(q.get("mode"))) {
                String reply;
                synchronized (this) {
                    reply = nowOnTv.get(q.get("deviceId") + "|" + q.get("requestId"));
                }
                send(exchange, 200, "text/xml; charset=utf-8", reply != null ? reply
                        : "<?xml version=\"1.0\" encoding=\"utf-8\"?><NowOnMyTV><code>408</code><desc>Sem resposta da box</desc></NowOnMyTV>");
            } else {
                send(exchange, 404, null, null);
            }
        }
    }

    /** What the box shows: a channel's programme, or "video" and the VOD. */
    private String nowOnTv(String requestId, String self, long now) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><NowOnMyTV>");
        long length;
        if (mode.equals("vod")) {
            Map<String, Object> entry = vodEntry(vod);
            length = vodLength();
            element(sb, "StationShortName", "video");
            element(sb, "StationLongName", "");
            element(sb, "Channel", "");
            element(sb, "Title", entry == null ? vod : String.valueOf(entry.get("Title")));
            element(sb, "Description", entry == null ? "" : String.valueOf(entry.getOrDefault("Synopsis", entry.getOrDefault("Description", ""))));
        } else {
            Map<String, Object> ch = channels.get(channel), programme = programme(channel, position(now));
            length = millis(programme, "end") - millis(programme, "start");
            element(sb, "StationShortName", String.valueOf(ch.get("CallLetter")));
            element(sb, "StationLongName", String.valueOf(ch.get("Title")));
            element(sb, "Channel", position(ch));
            element(sb, "Title", String.valueOf(programme.get("title")));
            element(sb, "Description", String.valueOf(programme.getOrDefault("synopsis", "")));
        }
        element(sb, "Duration", String.format("%02d:%02d", length / 3600000, length / 60000 % 60));
        element(sb, "Capture", self + "/whatsontv/Capture.ashx?requestId=" + requestId);
        element(sb, "RequestId", requestId);
        return sb.append("</NowOnMyTV>").toString();
    }

    /** The play-to page: reads the media list at xmlUrl (the phone's file server) and fetches each photo and video it names. */
    private void playTo(String xmlUrl) {
        List<String> got = new ArrayList<>();
        try (InputStream list = fetch(xmlUrl)) {
            org.w3c.dom.Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(list);
            for (Node item = doc.getDocumentElement().getFirstChild(); item != null; item = item.getNextSibling()) {
                if (!(item instanceof Element) || !item.getNodeName().matches("Photo|Video")) continue;
                Element e = (Element) item;
                String url = text(e, item.getNodeName().equals("Photo") ? "ImageUrl" : "VideoUrl");
                try (InputStream media = fetch(url)) {
                    // Each photo or video is only read to its end and counted in bytes, and
                    // nothing is decoded or displayed. The entry keeps the kind, name, date and
                    // size for shown().
                    got.add(item.getNodeName() + "|" + text(e, "Name") + "|" + text(e, "Date") + "|" + media.readAllBytes().length);
                }
            }
        } catch (Exception e) {
            // the page shows what it could fetch
        }
        synchronized (this) {
            shown.addAll(got);
        }
    }

    private static String text(Element e, String child) {
        org.w3c.dom.NodeList nodes = e.getElementsByTagName(child);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    /**
     * GET of a loopback URL (the box reaches nothing else). A redirect is followed with its host mapped as the
     * file that the system property older.services names maps it (host=base in place of scheme and host).
     */
    private static InputStream fetch(String url) throws IOException {
        URL u = new URL(url);
        if (!u.getHost().matches("127\\.\\d+\\.\\d+\\.\\d+|localhost")) throw new IOException("not on loopback: " + url);
        HttpURLConnection c = (HttpURLConnection) u.openConnection();
        c.setInstanceFollowRedirects(false);
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        String location = c.getHeaderField("Location");
        if (c.getResponseCode() / 100 == 3 && location != null) {
            String next = new URL(u, location).toString();
            Matcher m = Pattern.compile("https?://([^/:?]+)(.*)").matcher(next);
            Properties hosts = new Properties();
            if (System.getProperty("older.services") != null) load(hosts, new File(System.getProperty("older.services")));
            return fetch(m.matches() && hosts.getProperty(m.group(1)) != null ? hosts.getProperty(m.group(1)) + m.group(2) : next);
        }
        if (c.getResponseCode() != 200) throw new IOException(url + ": " + c.getResponseCode());
        return c.getInputStream();
    }

    /** The box's id as its info gives it: the usn without "uuid:". */
    private String guid() {
        return setting("usn").replace("uuid:", "");
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void element(StringBuilder sb, String name, String value) {
        sb.append('<').append(name).append('>').append(attr(value)).append("</").append(name).append('>');
    }

    // Playback state

    private void tuneTo(int index, long now) {
        channel = index;
        hd = false;
        mode = "live";
        vod = null;
        openApps.remove(0);
        speed = 1;
        anchorPos = anchorAt = now;
    }

    private void playVod(String id, long from, long now) {
        if (!id.equals(vod)) vodStart = now - from;
        vod = id;
        mode = "vod";
        speed = 1;
        anchorPos = from;
        anchorAt = now;
    }

    private void seek(long to, long now) {
        anchorPos = Math.min(to, now);
        anchorAt = now;
        speed = 1;
    }

    private void setSpeed(int speed, long now) {
        anchorPos = position(now);
        anchorAt = now;
        this.speed = speed;
    }

    private long position(long now) {
        return anchorPos + (now - anchorAt) * speed;
    }

    /** Catches up with time: live playback that reaches now, or a VOD that reaches an end, goes on from there. */
    private void settle(long now) {
        commitDigits(now, false);
        long pos = position(now);
        if (mode.equals("vod")) {
            if (pos < 0 || pos > vodLength()) {
                anchorPos = Math.max(0, Math.min(pos, vodLength()));
                anchorAt = now;
                speed = pos < 0 ? 1 : 0;
            }
        } else if (pos > now) {
            anchorPos = anchorAt = now;
            speed = 1;
        }
    }

    // Channels and programmes (the same line-up the backends' stand-in builds: from UTC midnight each day, the
    // channel's shows in turn, the last one cut at midnight; programme id = epoch day * 10000 + channel * 100 + slot).

    private Map<String, Object> programme(int ci, long at) {
        Map<String, Object> ch = channels.get(ci);
        List<?> lineup = (List<?>) ch.get("_lineup");
        LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochMilli(at), ZoneOffset.UTC).toLocalDate().atStartOfDay();
        LocalDateTime midnight = t.plusDays(1);
        for (int slot = 0; ; slot++) {
            Map<String, Object> show = shows.get((String) lineup.get(slot % lineup.size()));
            LocalDateTime end = t.plusMinutes(((Number) show.get("minutes")).longValue());
            if (end.isAfter(midnight)) end = midnight;
            if (end.toInstant(ZoneOffset.UTC).toEpochMilli() > at) {
                Map<String, Object> p = new LinkedHashMap<>(show);
                p.put("id", t.toLocalDate().toEpochDay() * 10000 + ci * 100L + slot);
                p.put("start", t.toInstant(ZoneOffset.UTC).toEpochMilli());
                p.put("end", end.toInstant(ZoneOffset.UTC).toEpochMilli());
                return p;
            }
            t = end;
        }
    }

    /** The backends' VOD that has the id as one of its keys (Id, ProductKey, PresentationKey, ...), or null. */
    private Map<String, Object> vodEntry(String id) {
        for (Map<String, Object> v : vods) {
            for (Object value : v.values()) if (id.equals(String.valueOf(value))) return v;
        }
        return null;
    }

    /** The playing VOD's length in ms: its Duration (minutes) in the backends' data, else vodMinutes. */
    private long vodLength() {
        Map<String, Object> v = vodEntry(vod);
        Object minutes = v == null ? null : v.get("Duration");
        return (minutes instanceof Number ? ((Number) minutes).longValue() : number("vodMinutes")) * 60000L;
    }

    private static long millis(Map<String, Object> programme, String name) {
        return (Long) programme.get(name);
    }

    private static String position(Map<String, Object> ch) {
        return String.valueOf(ch.get("ChannelPosition"));
    }

    private static String stationId(Map<String, Object> ch) {
        return String.valueOf(ch.get("_sid"));
    }

    private int indexOf(String value, String field) {
        for (int i = 0; i < channels.size(); i++) {
            if (String.valueOf(channels.get(i).get(field)).equalsIgnoreCase(value.trim())) return i;
        }
        // a channel's HD variant has call letters of its own
        return field.equals("CallLetter") ? indexOf(value, "_hdCallLetter") : -1;
    }

    // Small helpers

    private String setting(String name) {
        String value = settings.getProperty(name);
        if (value == null) throw new IllegalStateException("box.properties lacks " + name);
        return value.trim();
    }

    private int number(String name) {
        return Integer.parseInt(setting(name));
    }

    private static void load(Properties properties, File file) throws IOException {
        try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            properties.load(r);
        }
    }

    /** a=1&b=2 with %-escapes decoded; a key without "=" gets "". */
    private static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    /** Everything after the first "name" in the body, decoded: open URLs and events are sent with their own '&'s. */
    private static String rest(String body, String name) {
        int at = body.indexOf(name);
        return at < 0 ? "" : decode(body.substring(at + name.length()));
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /** 2024-05-01T10:05:00 (UTC), with or without seconds or a trailing Z. */
    private static long date(String text) {
        String s = text.trim().replace(' ', 'T').replace("Z", "");
        if (s.length() == 16) s += ":00";
        return LocalDateTime.parse(s.substring(0, 19)).toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    private static String entry(String name, String value) {
        return "<timeline_program_item name=\"" + attr(name) + "\" value=\"" + attr(value) + "\"/>";
    }

    private static void item(StringBuilder sb, String name, String value) {
        sb.append(' ').append(name).append("=\"").append(attr(value)).append('"');
    }

    private static String attr(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads the backends' JSON data files: objects, arrays, strings, numbers (Long or Double), booleans, null. */
    private static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            return new Json(text).value();
        }

        private Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                while (ws() != '}') {
                    String k = string();
                    ws();
                    i++; // ':'
                    map.put(k, value());
                    if (ws() == ',') i++;
                }
                i++;
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                while (ws() != ']') {
                    list.add(value());
                    if (ws() == ',') i++;
                }
                i++;
                return list;
            }
            if (c == '"') return string();
            int start = i;
            while (i < s.length() && ",]} \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            if (word.equals("true") || word.equals("false")) return Boolean.valueOf(word);
            if (word.equals("null")) return null;
            return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
        }

        private String string() {
            StringBuilder sb = new StringBuilder();
            for (i++; s.charAt(i) != '"'; i++) {
                char c = s.charAt(i);
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                c = s.charAt(++i);
                if (c == 'u') {
                    sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                    i += 4;
                } else {
                    sb.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c);
                }
            }
            i++;
            return sb.toString();
        }

        private char ws() {
            while (Character.isWhitespace(s.charAt(i))) i++;
            return s.charAt(i);
        }
    }
}
