// Stand-in helper: the older version's web services (RMS, EPG, cloud messages, interactive apps, Twitter, YouTube, Vimeo and SAPO video info) of the backends' stand-in server.
package stubs.backend;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The older app's services, on the paths its address strings end in under their stand-in prefixes:
 * rms/rms/{remote,signin,epg}.action, epg/channels/ChannelList.xml, epg/programs/CurrentPrograms.xml,
 * epg/EPG/Search, messages/cloudmessages/GetMessage.aspx, interactive/Applications.aspx, twitter/..., youtube/...,
 * vimeo/... and sapo/...
 * Times are wall-clock times of the older services' zone (backend.properties older.timeZone), and where
 * a format ends in "Z" it is written as the older app writes its own times: the same wall-clock time.
 */
final class Older {

    private static final DateTimeFormatter RMS_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    private static final DateTimeFormatter RMS_DATE = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter RMS_HOUR = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter SPACED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter ZULU = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("y-M-d");
    private static final DateTimeFormatter TWITTER = DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);

    private final Catalog cat;
    private final ZoneId zone;
    private final SecureRandom random = new SecureRandom();
    /** RMS session id -> user name. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** RMS account id -> (event id -> programme id), in the order recorded. */
    private final Map<String, Map<String, String>> recordings = new HashMap<>();
    /** Twitter request token -> {secret, callback, verifier, screen name}; the last two once the user allows. */
    private final Map<String, String[]> requestTokens = new ConcurrentHashMap<>();
    /** Twitter access token -> {secret, screen name}. */
    private final Map<String, String[]> accessTokens = new ConcurrentHashMap<>();
    /** Posted statuses: {screen name, text}, oldest first. */
    private final List<String[]> statuses = new ArrayList<>();
    /** Vimeo request signature -> "clip id/expiry", as the clip XML gave them. */
    private final Map<String, String> signatures = new ConcurrentHashMap<>();

    Older(Catalog cat) {
        this.cat = cat;
        this.zone = ZoneId.of(cat.settings.getProperty("older.timeZone", "Europe/Lisbon").trim());
    }

    /** The statuses posted to the Twitter stand-in, oldest first, as "screen name: text". */
    synchronized List<String> tweets() {
        List<String> out = new ArrayList<>();
        for (String[] s : statuses) out.add(s[0] + ": " + s[1]);
        return out;
    }

    // ---- RMS ----

    /**
     * remote.action (act=auth, offers, record, recordcancel, recordschedule), signin.action and
     * epg.action. Refusals are rms.return messages with a code (504 wrong user or password, 505 no
     * session, 401 another user's account, 501 to 503 bad requests), answered with status 200 as the
     * app reads them.
     */
    String rms(String action, Http.Request req) throws IOException {
        Map<String, String> p = params(req);
        if (action.equals("signin.action")) return signIn(p, false, req);
        if (action.equals("epg.action")) return epg(p, req);
        if (!action.equals("remote.action")) throw new Http.Failure(404, "no RMS action " + action);
        String act = p.getOrDefault("act", "");
        switch (act) {
            case "auth": return signIn(p, true, req);
            case "offers": return offers(req);
            case "record": case "recordcancel": case "recordschedule": return recording(act, p, req);
            default: return returnMessage("501", "Operação desconhecida: " + act, null);
        }
    }

    /** A session for the user whose password matches (rms_users.csv), with the accounts it holds. */
    private String signIn(Map<String, String> p, boolean accountList, Http.Request req) throws IOException {
        List<String[]> accounts = new ArrayList<>();
        for (String[] row : cat.csv("rms_users.csv")) if (row[0].equalsIgnoreCase(p.getOrDefault("username", ""))) accounts.add(row);
        if (accounts.isEmpty() || !accounts.get(0)[1].equals(p.get("password"))) {
            return returnMessage("504", "Utilizador ou palavra-passe errados", null);
        }
        String session = hex(16);
        sessions.put(session, accounts.get(0)[0]);
        req.ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
        StringBuilder x = head(accountList ? "rms.remote.accountlist" : "rms.signin");
        el(x, "sessionid", session);
        if (!accountList) {
            el(x, "accountid", accounts.get(0)[2]);
        } else {
            x.append("<accounts>");
            for (String[] a : accounts) {
                x.append("<account>");
                el(x, "id", a[2]);
                el(x, "name", a[3]);
                el(x, "description", a[4]);
                x.append("</account>");
            }
            x.append("</accounts>");
        }
        return x.append("</rms>\n").toString();
    }

    /** The channel offer: every channel in position order, its icon named by its call letter. */
    private String offers(Http.Request req) throws IOException {
        Map<String, String> categories = new HashMap<>();
        for (String[] row : cat.csv("categories.csv")) categories.put(row[1], row[2]);
        StringBuilder x = head("rms.remote.offers").append("<channels>\n");
        for (Map<String, Object> ch : byPosition()) {
            x.append("<channel>");
            el(x, "id", ch.get("Id"));
            el(x, "name", ch.get("Title"));
            el(x, "description", ch.get("Description"));
            el(x, "category", categories.getOrDefault(String.valueOf(ch.get("Thematic")), String.valueOf(ch.get("Thematic"))));
            el(x, "iconurl", req.origin() + "/images/logos/" + ch.get("CallLetter") + ".png");
            el(x, "order", ch.get("ChannelPosition"));
            x.append("</channel>\n");
        }
        return x.append("</channels>\n</rms>\n").toString();
    }

    /**
     * A channel's programmes on a day (date=yyyyMMdd) or, without a date, today's from the one on
     * air; with an account, its recordings are marked (the session must hold the account).
     */
    private String epg(Map<String, String> p, Http.Request req) throws IOException {
        Map<String, Object> ch = null;
        for (Map<String, Object> c : cat.channels) if (String.valueOf(c.get("Id")).equals(p.get("channelId"))) ch = c;
        if (ch == null) return returnMessage("501", "Canal desconhecido: " + p.get("channelId"), null);
        Map<String, String> marked = new HashMap<>();
        String account = p.get("accountId");
        if (account != null) {
            String refused = refusal(req, account);
            if (refused != null) return refused;
            synchronized (recordings) {
                recordings.getOrDefault(account, Map.of()).forEach((event, programme) -> marked.put(programme, event));
            }
        }
        LocalDateTime now = LocalDateTime.now(zone);
        LocalDate day = p.get("date") == null ? now.toLocalDate() : LocalDate.parse(p.get("date"), RMS_DATE);
        LocalDateTime from = day.atStartOfDay(), to = day.plusDays(1).atStartOfDay();
        StringBuilder x = head("rms.epg").append("<epg requestdate=\"").append(RMS_DATE.format(day))
                .append("\" channelid=\"").append(Http.esc(ch.get("Id"))).append("\">\n");
        for (Map<String, Object> prog : programmes(ch.get("CallLetter"))) {
            LocalDateTime s = local(prog, "StartDate"), e = local(prog, "EndDate");
            if (!e.isAfter(from) || !s.isBefore(to) || (p.get("date") == null && !e.isAfter(now))) continue;
            program(x, prog, marked.get((String) prog.get("Id")), RMS_HOUR);
            x.append('\n');
        }
        return x.append("</epg>\n</rms>\n").toString();
    }

    /** record (programId starting at date=yyyyMMddHHmm), recordcancel (eventId) and recordschedule, per account. */
    private String recording(String act, Map<String, String> p, Http.Request req) throws IOException {
        String account = p.getOrDefault("accountId", "");
        String refused = refusal(req, account);
        if (refused != null) return refused;
        Map<String, Map<String, Object>> all = new HashMap<>();
        for (Map<String, Object> prog : cat.programmes(Instant.now())) all.put((String) prog.get("Id"), prog);
        LocalDateTime now = Catalog.utc(Instant.now());
        synchronized (recordings) {
            Map<String, String> events = recordings.computeIfAbsent(account, k -> new LinkedHashMap<>());
            if (act.equals("record")) {
                Map<String, Object> prog = all.get(p.getOrDefault("programId", ""));
                if (prog == null) return returnMessage("501", "Programa desconhecido", null);
                if (!RMS_TIME.format(local(prog, "StartDate")).equals(p.get("date"))) return returnMessage("502", "O programa não começa a essa hora", null);
                if (Catalog.endedBy(prog, now)) return returnMessage("503", "O programa já terminou", null);
                String event = "R" + account + "-" + prog.get("Id");
                events.put(event, (String) prog.get("Id"));
                return returnMessage("500", "Gravação agendada", event);
            }
            if (act.equals("recordcancel")) {
                String event = p.getOrDefault("eventId", "");
                if (events.remove(event) == null) return returnMessage("501", "Gravação desconhecida", null);
                return returnMessage("500", "Gravação cancelada", event);
            }
            List<Map.Entry<String, String>> due = new ArrayList<>();
            for (Map.Entry<String, String> e : events.entrySet()) {
                if (all.containsKey(e.getValue()) && !Catalog.endedBy(all.get(e.getValue()), now)) due.add(e);
            }
            due.sort(Comparator.comparing(e -> (String) all.get(e.getValue()).get("StartDate")));
            StringBuilder x = head("rms.remote.recordschedule").append("<events>");
            for (Map.Entry<String, String> e : due) {
                Map<String, Object> prog = all.get(e.getValue());
                Map<String, Object> ch = cat.channel((String) prog.get("CallLetter"));
                x.append("<event>");
                el(x, "eventid", e.getKey());
                x.append("<channel>");
                el(x, "id", ch.get("Id"));
                el(x, "name", ch.get("Title"));
                x.append("</channel>");
                program(x, prog, e.getKey(), RMS_TIME);
                x.append("</event>");
            }
            return x.append("</events></rms>\n").toString();
        }
    }

    /** Null when the request's session holds the account, else the refusal to answer (505 or 401). */
    private String refusal(Http.Request req, String account) throws IOException {
        String user = null, cookie = req.header("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("JSESSIONID")) user = sessions.get(kv[1]);
            }
        }
        if (user == null) return returnMessage("505", "Sessão expirada", null);
        for (String[] row : cat.csv("rms_users.csv")) if (row[0].equalsIgnoreCase(user) && row[2].equals(account)) return null;
        return returnMessage("401", "A conta não é deste utilizador", null);
    }

    /**
     * One programme with its children in the order the app reads them by position (no white space);
     * times as HH:mm in a day's guide (its day is the requestdate), yyyyMMddHHmm in the recordings.
     */
    private void program(StringBuilder x, Map<String, Object> prog, String event, DateTimeFormatter time) {
        x.append("<program>");
        el(x, "id", prog.get("Id"));
        el(x, "starttime", time.format(local(prog, "StartDate")));
        el(x, "endtime", time.format(local(prog, "EndDate")));
        el(x, "duration", seconds(prog));
        el(x, "name", prog.get("Title"));
        el(x, "description", prog.get("Synopsis"));
        x.append(event == null ? "<hasrecordscheduled>false</hasrecordscheduled>"
                : "<hasrecordscheduled eventid=\"" + Http.esc(event) + "\">true</hasrecordscheduled>");
        x.append("<hasalertscheduled>false</hasalertscheduled></program>");
    }

    private static StringBuilder head(String type) {
        return new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<rms responsetype=\"").append(type).append("\">");
    }

    private static String returnMessage(String code, String desc, String event) {
        return head("rms.return").append("<returnmessage").append(event == null ? "" : " eventid=\"" + Http.esc(event) + "\"")
                .append("><code>").append(code).append("</code><desc>").append(Http.esc(desc)).append("</desc></returnmessage></rms>\n").toString();
    }

    // ---- EPG: channel list, current programmes, search ----

    /** epg/...: channels/ChannelList.xml, programs/CurrentPrograms.xml and EPG/Search. */
    String epgService(String path, Http.Request req) {
        switch (path) {
            case "channels/ChannelList.xml": return channelList();
            case "programs/CurrentPrograms.xml": return currentPrograms(req);
            case "EPG/Search": return search(req);
            default: throw new Http.Failure(404, "nothing at epg/" + path);
        }
    }

    private String channelList() {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ChannelList>\n");
        for (Map<String, Object> ch : byPosition()) {
            x.append("<Channel>");
            el(x, "Name", ch.get("Title"));
            el(x, "Sigla", ch.get("CallLetter"));
            el(x, "Id", ch.get("Id"));
            el(x, "Description", ch.get("Description"));
            x.append("</Channel>\n");
        }
        return x.append("</ChannelList>\n").toString();
    }

    /** The channel's (channelSigla) programmes that are on between startDate and endDate. */
    private String currentPrograms(Http.Request req) {
        String sigla = req.param("channelSigla");
        if (cat.channel(sigla) == null) throw new Http.Failure(404, "no channel " + sigla);
        LocalDateTime now = LocalDateTime.now(zone);
        LocalDateTime from = req.param("startDate") == null ? now : Catalog.parseDate(req.param("startDate"));
        LocalDateTime to = req.param("endDate") == null ? from : Catalog.parseDate(req.param("endDate"));
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Programs>\n");
        for (Map<String, Object> prog : programmes(sigla)) {
            LocalDateTime s = local(prog, "StartDate"), e = local(prog, "EndDate");
            if (s.isAfter(to) || !e.isAfter(from)) continue;
            x.append("<Program>");
            el(x, "Title", prog.get("Title"));
            el(x, "StartTime", SPACED.format(s));
            el(x, "EndTime", SPACED.format(e));
            el(x, "Duration", seconds(prog));
            x.append("</Program>\n");
        }
        return x.append("</Programs>\n").toString();
    }

    /**
     * Programmes starting from startDate to the end of endDate (y-M-d) whose title, synopsis or cast
     * hold every word of q, best scored first, one page (start, rows); with facet=true and
     * facet.field=Channel, the matches counted per channel (at least facet.mincount).
     */
    private String search(Http.Request req) {
        // the older app encodes a space as "+", which the request keeps as a plus
        String[] words = fold(req.param("q") == null ? "" : req.param("q")).replace('+', ' ').trim().split("\\s+");
        LocalDate today = LocalDate.now(zone);
        LocalDate first = req.param("startDate") == null ? today : LocalDate.parse(req.param("startDate"), DAY);
        LocalDate last = req.param("endDate") == null ? first : LocalDate.parse(req.param("endDate"), DAY);
        int start = req.intParam("start", 0), rows = req.intParam("rows", 10);
        List<Map<String, Object>> hits = new ArrayList<>();
        Map<Map<String, Object>, Integer> scores = new HashMap<>();
        for (Map<String, Object> prog : cat.programmes(Instant.now())) {
            LocalDate day = local(prog, "StartDate").toLocalDate();
            if (day.isBefore(first) || day.isAfter(last)) continue;
            String title = fold(String.valueOf(prog.get("Title")));
            String all = title + " " + fold(Objects.toString(prog.get("Synopsis"), "") + " " + Objects.toString(prog.get("Participants"), ""));
            int score = 0;
            for (String w : words) {
                if (!all.contains(w)) {
                    score = -1;
                    break;
                }
                score += title.contains(w) ? 2 : 1;
            }
            if (score < 0) continue;
            hits.add(prog);
            scores.put(prog, score);
        }
        hits.sort(Comparator.comparing((Map<String, Object> h) -> -scores.get(h)).thenComparing(h -> (String) h.get("StartDate")));
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<SearchResult numFound=\"")
                .append(hits.size()).append("\">\n<Programs>\n");
        for (Map<String, Object> prog : hits.subList(Math.min(start, hits.size()), Math.min(start + rows, hits.size()))) {
            x.append("<Program>");
            el(x, "Score", scores.get(prog));
            el(x, "Channel", prog.get("CallLetter"));
            el(x, "ChannelName", cat.channel((String) prog.get("CallLetter")).get("Title"));
            el(x, "Title", prog.get("Title"));
            el(x, "Description", prog.get("Synopsis"));
            el(x, "Duration", seconds(prog));
            el(x, "ProgramId", prog.get("Id"));
            x.append("<StartTime><Value>").append(ZULU.format(local(prog, "StartDate"))).append("</Value></StartTime></Program>\n");
        }
        x.append("</Programs>\n");
        if ("true".equalsIgnoreCase(req.param("facet")) && "Channel".equalsIgnoreCase(req.param("facet.field"))) {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Map<String, Object> prog : hits) counts.merge((String) prog.get("CallLetter"), 1, Integer::sum);
            int min = req.intParam("facet.mincount", 0);
            x.append("<FacetFields><FacetField name=\"Channel\">");
            counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).filter(e -> e.getValue() >= min)
                    .forEach(e -> x.append("<Item count=\"").append(e.getValue()).append("\">").append(Http.esc(e.getKey())).append("</Item>"));
            x.append("</FacetField></FacetFields>\n");
        }
        return x.append("</SearchResult>\n").toString();
    }

    // ---- cloud messages ----

    /** The newest message already published (cloud_messages.csv) for the platform and application, or none. */
    String cloudMessage(Http.Request req) throws IOException {
        if (req.param("device") == null) throw new Http.Failure(400, "device is required");
        LocalDateTime now = LocalDateTime.now(zone), newestAt = null;
        String[] newest = null;
        for (String[] row : cat.csv("cloud_messages.csv")) {
            if (!(row[0].equals("*") || row[0].equalsIgnoreCase(req.param("plataform")))) continue;
            if (!(row[1].equals("*") || row[1].equals(req.param("appid")))) continue;
            LocalDateTime at = Catalog.parseDate(row[2]);
            if (at.isAfter(now) || (newestAt != null && !at.isAfter(newestAt))) continue;
            newest = row;
            newestAt = at;
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<messages>");
        if (newest != null) {
            // read by the app as plain text between the tags: title and desc in CDATA, the link as it is
            x.append("<message><title><![CDATA[").append(newest[3]).append("]]></title><desc><![CDATA[").append(newest[4])
                    .append("]]></desc><uri>").append(newest[5]).append("</uri><datetime>").append(ZULU.format(newestAt)).append("</datetime></message>");
        }
        return x.append("</messages>\n").toString();
    }

    // ---- interactive applications ----

    /** Applications.aspx: op=categories, or op=applications with categoryId (interactive_*.csv). */
    String applications(Http.Request req) throws IOException {
        String op = String.valueOf(req.param("op"));
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        if (op.equals("categories")) {
            x.append("<GetCategoryListResponse>\n");
            for (String[] row : cat.csv("interactive_categories.csv")) {
                x.append("<Category>");
                el(x, "Id", row[0]);
                el(x, "Name", row[1]);
                x.append("</Category>\n");
            }
            return x.append("</GetCategoryListResponse>\n").toString();
        }
        if (!op.equals("applications")) throw new Http.Failure(400, "op is categories or applications");
        String category = req.param("categoryId");
        if (category == null) throw new Http.Failure(400, "categoryId is required");
        x.append("<GetApplicationListByCategoryIdResponse>\n");
        String[] names = {"CategoryId", "Id", "Name", "Description", "CanonicalName", "Url", "PublisherId", "PublishedOn",
                "IsActive", "IsPresentationFramework", "IsHighlight"};
        for (String[] row : cat.csv("interactive_apps.csv")) {
            if (!row[0].equals(category)) continue;
            x.append("<GetApplicationListByCategoryIdResult>");
            for (int i = 0; i < names.length; i++) el(x, names[i], row[i]);
            x.append("</GetApplicationListByCategoryIdResult>\n");
        }
        return x.append("</GetApplicationListByCategoryIdResponse>\n").toString();
    }

    // ---- YouTube ----

    /**
     * youtube/get_video_info?video_id=: a form-encoded answer with the video's title, its date (timestamp,
     * in milliseconds) and a fmt_stream_map whose url= entry is its stream, the itag in that url; an id
     * not in videos.csv gets status=fail and no stream. youtube/videoplayback?id=&itag=: that stream,
     * as many bytes as videos.csv gives it.
     */
    void youtube(String path, Http.Request req) throws IOException {
        String id = req.param(path.equals("get_video_info") ? "video_id" : "id");
        String[] video = null;
        for (String[] row : cat.csv("videos.csv")) if (row[0].equals(id)) video = row;
        if (path.equals("videoplayback") && video != null && video[3].equals(req.param("itag"))) {
            // The stream is that many zero bytes, not video data. Only the itag that videos.csv
            // names is served; any other itag falls through to the 404 below.
            Http.send(req.ex, 200, "video/mp4", new byte[Integer.parseInt(video[4])]);
        } else if (path.equals("get_video_info") && video == null) {
            form(req, "status=fail&errorcode=100&reason=" + URLEncoder.encode("no video " + id, StandardCharsets.UTF_8));
        } else if (path.equals("get_video_info")) {
            String stream = req.origin() + "/youtube/videoplayback?id=" + URLEncoder.encode(id, StandardCharsets.UTF_8) + "&itag=" + video[3];
            String entry = "url=" + URLEncoder.encode(stream, StandardCharsets.UTF_8) + "&quality=medium&itag=" + video[3];
            form(req, "status=ok&title=" + URLEncoder.encode(video[1], StandardCharsets.UTF_8)
                    + "&timestamp=" + LocalDate.parse(video[2]).atStartOfDay(zone).toInstant().toEpochMilli()
                    + "&fmt_stream_map=" + URLEncoder.encode(entry, StandardCharsets.UTF_8));
        } else {
            throw new Http.Failure(404, "nothing at youtube/" + path + " for " + id);
        }
    }

    // ---- Vimeo and SAPO Videos ----

    /**
     * vimeo/...: moogaloop/load/clip:ID gives the clip XML with a request signature that expires in an hour
     * (a blocked clip's XML for an id not in clips.csv); moogaloop/play/clip:ID/SIGNATURE/EXPIRES/?q=hd
     * redirects to the clip's stream, stream/ID, while that signature holds; api/v2/video/ID.xml gives
     * its title, description and upload date.
     */
    void vimeo(String path, Http.Request req) throws IOException {
        String[] part = path.split("/");
        String id = part[part.length - 1].replaceFirst("^clip:", "").replaceFirst("\\.xml$", "");
        if (path.startsWith("moogaloop/play/")) id = part.length > 2 ? part[2].replaceFirst("^clip:", "") : "";
        String[] clip = clip("vimeo", id);
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        if (path.startsWith("moogaloop/load/") && clip == null) {
            x.append("<xml><error>");
            el(x, "error_id", "embed_blocked");
            Http.xml(req.ex, x.append("</error></xml>").toString());
        } else if (path.startsWith("moogaloop/load/")) {
            String signature = Long.toHexString(random.nextLong()), expires = String.valueOf(Instant.now().getEpochSecond() + 3600);
            signatures.put(signature, id + "/" + expires);
            x.append("<xml><video>");
            el(x, "isHD", 1);
            x.append("</video>");
            el(x, "request_signature", signature);
            el(x, "request_signature_expires", expires);
            Http.xml(req.ex, x.append("</xml>").toString());
        } else if (path.startsWith("moogaloop/play/") && clip != null && part.length == 5 && "hd".equals(req.param("q"))
                && (id + "/" + part[4]).equals(signatures.get(part[3])) && Long.parseLong(part[4]) > Instant.now().getEpochSecond()) {
            req.ex.getResponseHeaders().set("Location", req.origin() + "/vimeo/stream/" + id);
            Http.send(req.ex, 302, null, new byte[0]);
        } else if (path.startsWith("moogaloop/play/")) {
            throw new Http.Failure(403, "no valid signature for clip " + id);
        } else if (path.startsWith("stream/") && clip != null) {
            // The clip stream is zero bytes of the length in clips.csv, not video data.
            Http.send(req.ex, 200, "video/mp4", new byte[Integer.parseInt(clip[5])]);
        } else if (path.startsWith("api/v2/video/") && clip != null) {
            x.append("<videos><video>");
            el(x, "id", id);
            el(x, "title", clip[2]);
            el(x, "description", clip[3]);
            el(x, "upload_date", clip[4]);
            Http.xml(req.ex, x.append("</video></videos>").toString());
        } else {
            throw new Http.Failure(404, "nothing at vimeo/" + path);
        }
    }

    /**
     * sapo/ID: the video page, whose player names the stream on rd3.videos.sapo.pt, with its description and
     * date (dd/MM/yy); sapo/sapomedia/rd3.videos.sapo.pt/ID/mov/1: that stream. An id not in clips.csv: 404.
     */
    void sapo(String path, Http.Request req) throws IOException {
        String[] part = path.split("/");
        boolean stream = path.startsWith("sapomedia/rd3.videos.sapo.pt/") && path.endsWith("/mov/1");
        String[] clip = clip("sapo", stream ? part[2] : path);
        if (clip != null && stream) {
            // The SAPO stream is likewise zero bytes of the clip's length, not video data.
            Http.send(req.ex, 200, "video/mp4", new byte[Integer.parseInt(clip[5])]);
        } else if (clip != null) {
            // The page holds only what is read from it: the og:description meta tag, the player
            // script naming the stream, and the date after "Data:".
            html(req, 200, "<html><head><meta property=\"og:description\" content=\""
                    + Http.esc(clip[3]) + "\"/>\n</head><body><script>videoVerifyMrec(\"http://rd3.videos.sapo.pt/" + clip[1]
                    + "/mov/1\");</script>\n<span>Data:</span> " + LocalDateTime.parse(clip[4], SPACED).format(DateTimeFormatter.ofPattern("dd/MM/yy"))
                    + "&nbsp;</body></html>");
        } else {
            throw new Http.Failure(404, "nothing at sapo/" + path);
        }
    }

    /** The clips.csv row of a site's clip, or null. */
    private String[] clip(String site, String id) throws IOException {
        for (String[] row : cat.csv("clips.csv")) if (row[0].equals(site) && row[1].equals(id)) return row;
        return null;
    }

    // ---- Twitter ----

    /**
     * twitter/...: oauth/request_token, oauth/authorize (or authenticate: a sign-in form for
     * twitter_users.csv that gives the verifier), oauth/access_token and 1.1/statuses/update.json.
     * The consumer key must be backend.properties twitter.consumerKey.
     */
    void twitter(String path, Http.Request req) throws IOException {
        Map<String, String> oauth = oauthHeader(req.header("Authorization"));
        Map<String, String> p = params(req);
        // Only the consumer key is checked. The oauth_signature, timestamp and nonce that Twitter
        // verifies are never read, so any signature is accepted.
        boolean consumer = cat.settings.getProperty("twitter.consumerKey", "").trim().equals(oauth.get("oauth_consumer_key"));
        switch (path) {
            case "oauth/request_token": {
                if (!consumer) throw new Http.Failure(401, "Invalid consumer key");
                String token = hex(16), secret = hex(16);
                requestTokens.put(token, new String[]{secret, oauth.getOrDefault("oauth_callback", "oob"), null, null});
                form(req, "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
                return;
            }
            case "oauth/authorize": case "oauth/authenticate": {
                authorize(p, req);
                return;
            }
            case "oauth/access_token": {
                String[] t = requestTokens.get(oauth.getOrDefault("oauth_token", ""));
                String verifier = oauth.getOrDefault("oauth_verifier", p.get("oauth_verifier"));
                if (!consumer || t == null || t[2] == null || !t[2].equals(verifier)) throw new Http.Failure(401, "Invalid request token");
                requestTokens.remove(oauth.get("oauth_token"));
                String token = hex(16), secret = hex(16);
                accessTokens.put(token, new String[]{secret, t[3]});
                form(req, "oauth_token=" + token + "&oauth_token_secret=" + secret + "&user_id=" + twitterUser(t[3])[2] + "&screen_name=" + t[3]);
                return;
            }
            case "1.1/statuses/update.json": {
                String[] a = accessTokens.get(oauth.getOrDefault("oauth_token", ""));
                if (!consumer || a == null) {
                    twitterError(req, 401, 89, "Invalid or expired token.");
                    return;
                }
                String text = p.getOrDefault("status", "");
                Map<String, Object> status;
                synchronized (this) {
                    String last = null;
                    for (String[] s : statuses) if (s[0].equals(a[1])) last = s[1];
                    if (text.isBlank()) {
                        twitterError(req, 403, 170, "Missing required parameter: status.");
                        return;
                    }
                    // Length is counted in code points, and a link counts at its full length,
                    // whereas Twitter counts links at a fixed shortened length.
                    if (text.codePointCount(0, text.length()) > 140) {
                        twitterError(req, 403, 186, "Status is over 140 characters.");
                        return;
                    }
                    // Only this user's last status is checked for a duplicate, whereas Twitter
                    // also refuses a repeat of earlier recent statuses.
                    if (text.equals(last)) {
                        twitterError(req, 403, 187, "Status is a duplicate.");
                        return;
                    }
                    statuses.add(new String[]{a[1], text});
                    status = status(statuses.size(), a[1], text);
                }
                Http.json(req.ex, status);
                return;
            }
            default: throw new Http.Failure(404, "nothing at twitter/" + path);
        }
    }

    /** Without credentials (or with wrong ones) the sign-in form; with the user's, the verifier, by the callback or shown. */
    private void authorize(Map<String, String> p, Http.Request req) throws IOException {
        String token = p.getOrDefault("oauth_token", "");
        String[] t = requestTokens.get(token);
        if (t == null) throw new Http.Failure(403, "This request token is not valid.");
        String name = p.get("session[username_or_email]"), password = p.get("session[password]");
        String[] user = name == null ? null : twitterUser(name);
        if (user == null || !user[1].equals(password)) {
            String error = name == null ? "" : "<p class=\"error\">O nome ou a palavra-passe não estão certos.</p>";
            html(req, 200, "<html><head><title>Autorizar</title></head><body>" + error + "<form id=\"oauth_form\" method=\"post\" action=\""
                    + req.path + "\"><input type=\"hidden\" name=\"oauth_token\" value=\"" + Http.esc(token) + "\"/>"
                    + "<input id=\"username_or_email\" name=\"session[username_or_email]\"/><input id=\"password\" type=\"password\" name=\"session[password]\"/>"
                    + "<input id=\"allow\" type=\"submit\" value=\"Autorizar\"/></form></body></html>");
            return;
        }
        t[2] = String.valueOf(1000000 + random.nextInt(9000000));
        t[3] = user[0];
        if (t[1].equals("oob")) {
            html(req, 200, "<html><body><div id=\"oauth_pin\"><p>PIN:<kbd><code>" + t[2] + "</code></kbd></p></div></body></html>");
            return;
        }
        req.ex.getResponseHeaders().set("Location", t[1] + (t[1].contains("?") ? "&" : "?") + "oauth_token=" + token + "&oauth_verifier=" + t[2]);
        Http.send(req.ex, 302, null, new byte[0]);
    }

    /** The row of twitter_users.csv (screen name; password; id; name) for the screen name, or null. */
    private String[] twitterUser(String screenName) throws IOException {
        for (String[] row : cat.csv("twitter_users.csv")) if (row[0].equalsIgnoreCase(screenName)) return row;
        return null;
    }

    private Map<String, Object> status(long id, String screenName, String text) throws IOException {
        String[] row = twitterUser(screenName);
        String now = TWITTER.format(Instant.now().atOffset(ZoneOffset.UTC));
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", Long.parseLong(row[2]));
        user.put("id_str", row[2]);
        user.put("name", row[3]);
        user.put("screen_name", row[0]);
        // The user's created_at is the time of this post, not the time an account was created as
        // Twitter gives it.
        user.put("created_at", now);
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("created_at", now);
        s.put("id", id);
        s.put("id_str", String.valueOf(id));
        s.put("text", text);
        s.put("source", "web");
        s.put("truncated", false);
        s.put("user", user);
        return s;
    }

    private static void twitterError(Http.Request req, int status, int code, String message) throws IOException {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("message", message);
        error.put("code", code);
        Http.send(req.ex, status, "application/json; charset=utf-8", Json.write(Map.of("errors", List.of(error))).getBytes(StandardCharsets.UTF_8));
    }

    /** The oauth_* values of an "OAuth k="v", ..." header, decoded. */
    private static Map<String, String> oauthHeader(String header) {
        Map<String, String> out = new HashMap<>();
        if (header == null || !header.startsWith("OAuth ")) return out;
        for (String part : header.substring(6).split(",")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2) out.put(kv[0], URLDecoder.decode(kv[1].replace("\"", ""), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void form(Http.Request req, String body) throws IOException {
        Http.send(req.ex, 200, "application/x-www-form-urlencoded", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void html(Http.Request req, int status, String body) throws IOException {
        Http.send(req.ex, status, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    /** The query parameters and, for a form body, its fields. */
    private static Map<String, String> params(Http.Request req) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String[] kv : req.params) p.put(kv[0], kv[1]);
        String type = req.header("Content-Type");
        if (type != null && type.contains("x-www-form-urlencoded")) {
            for (String pair : req.bodyText().split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private List<Map<String, Object>> byPosition() {
        List<Map<String, Object>> list = new ArrayList<>(cat.channels);
        list.sort(Comparator.comparing(c -> Integer.parseInt(String.valueOf(c.get("ChannelPosition")))));
        return list;
    }

    /** The channel's programmes (call letter), in time order. */
    private List<Map<String, Object>> programmes(Object callLetter) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> prog : cat.programmes(Instant.now())) if (prog.get("CallLetter").equals(callLetter)) list.add(prog);
        list.sort(Comparator.comparing(prog -> (String) prog.get("StartDate")));
        return list;
    }

    /** A programme's start or end (UTC in the catalog) as wall-clock time of the older services' zone. */
    private LocalDateTime local(Map<String, Object> prog, String field) {
        return Catalog.parseDate((String) prog.get(field)).atOffset(ZoneOffset.UTC).atZoneSameInstant(zone).toLocalDateTime();
    }

    private static long seconds(Map<String, Object> prog) {
        return java.time.Duration.between(Catalog.parseDate((String) prog.get("StartDate")), Catalog.parseDate((String) prog.get("EndDate"))).getSeconds();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte v : b) s.append(String.format("%02x", v));
        return s.toString();
    }

    private static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    private static void el(StringBuilder x, String name, Object value) {
        x.append('<').append(name).append('>').append(Http.esc(value)).append("</").append(name).append('>');
    }
}
