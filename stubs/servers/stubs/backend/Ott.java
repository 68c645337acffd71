// Stand-in helper: the OTT catalog and programme (OData) service of the backends' stand-in server.
package stubs.backend;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Answers paths under the OTT prefix: catalog/{version}/... and program/{version}/... */
final class Ott {

    private static final Pattern ROUTE = Pattern.compile(
            "(catalog|program)/(v\\d+)/(\\w+)(?:\\((.+)\\))?(?:/(\\w+))?", Pattern.CASE_INSENSITIVE);

    private final Catalog cat;

    Ott(Catalog cat) {
        this.cat = cat;
    }

    /** The answer for one OTT path (the part after the prefix). */
    Object answer(String path, Http.Request req) throws Exception {
        Matcher m = ROUTE.matcher(path);
        if (!m.matches()) throw new Http.Failure(404, "no OTT resource " + path);
        if (req.param("UserAgent") == null) throw new Http.Failure(400, "UserAgent is required");
        String area = m.group(1).toLowerCase(), set = m.group(3).toLowerCase(), key = m.group(4);
        String nav = m.group(5) == null ? "" : m.group(5).toLowerCase();
        String meta = req.origin() + "/$metadata#" + m.group(3);
        int pageSize = cat.setting("ott.pageSize", 10);
        Instant now = Instant.now();
        LocalDateTime t = Catalog.utc(now);

        if (area.equals("catalog") && set.equals("channels") && key == null && nav.isEmpty()) {
            return OData.query(cat.channels, req, pageSize, meta);
        }
        if (area.equals("catalog") && set.equals("vods") && key == null && nav.isEmpty()) {
            return OData.query(cat.vods, req, pageSize, meta);
        }
        if (area.equals("catalog") && set.equals("vods") && nav.equals("castmembers")) {
            return OData.query(cast(vodOrFail(key)), req, pageSize, meta);
        }
        if (area.equals("catalog") && set.equals("vods") && nav.equals("recommendations")) {
            return OData.query(recommendations(vodOrFail(key)), req, pageSize, meta);
        }
        if (area.equals("catalog") && set.equals("vodcategories") && nav.equals("categoryassetsorder")) {
            return OData.query(categoryAssets(key.replace("'", ""), !"false".equalsIgnoreCase(req.param("disctinctVod", "distinctVod"))),
                    req, pageSize, meta);
        }
        if (area.equals("program") && set.equals("programs") && key != null && nav.equals("related")) {
            return OData.query(related(key.replace("'", ""), t), req, pageSize, meta);
        }
        if (area.equals("program") && set.equals("programs") && key == null) {
            List<Map<String, Object>> all = cat.programmes(now);
            List<Map<String, Object>> rows = new ArrayList<>();
            switch (nav) {
                case "nowandnextlivechannelprograms":
                    rows = nowAndNext(all, t);
                    break;
                case "epglivechannelprograms":
                    // the schedule: what is on now and what is still to come
                    for (Map<String, Object> p : all) if (!Catalog.endedBy(p, t)) rows.add(p);
                    break;
                case "dvrlivechannelprograms":
                    rows = recorded(all, t);
                    break;
                case "dvrlivechannelprogramsgroupedbyepisodes":
                    rows = groupedByEpisode(recorded(all, t));
                    break;
                default:
                    throw new Http.Failure(404, "no programme set " + nav);
            }
            return OData.query(rows, req, pageSize, meta);
        }
        throw new Http.Failure(404, "no OTT resource " + path);
    }

    private Map<String, Object> vodOrFail(String key) {
        Map<String, Object> v = key == null ? null : cat.vod(key);
        if (v == null) throw new Http.Failure(404, "no VOD " + key);
        return v;
    }

    /** Recorded programmes: started within the last seven days. */
    private static List<Map<String, Object>> recorded(List<Map<String, Object>> all, LocalDateTime t) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : all) {
            if (Catalog.startedBy(p, t) && !Catalog.startedBy(p, t.minusDays(7))) rows.add(p);
        }
        return rows;
    }

    /** For each channel the programme on now and the one after it. */
    private static List<Map<String, Object>> nowAndNext(List<Map<String, Object>> all, LocalDateTime t) {
        Map<Object, List<Map<String, Object>>> byChannel = new LinkedHashMap<>();
        for (Map<String, Object> p : all) {
            if (Catalog.endedBy(p, t)) continue;
            List<Map<String, Object>> l = byChannel.computeIfAbsent(p.get("CallLetter"), k -> new ArrayList<>());
            if (l.size() < 2) l.add(p);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        byChannel.values().forEach(rows::addAll);
        return rows;
    }

    /** One row per episode (series, episode, channel): its latest airing, with the series' episode count. */
    private static List<Map<String, Object>> groupedByEpisode(List<Map<String, Object>> recorded) {
        Map<String, Map<String, Object>> latest = new LinkedHashMap<>();
        Map<String, Integer> episodes = new LinkedHashMap<>();
        recorded.sort(Comparator.comparing(p -> (String) p.get("StartDate")));
        for (Map<String, Object> p : recorded) {
            String series = p.get("SeriesId") != null ? (String) p.get("SeriesId") : (String) p.get("ProgramId");
            String episodeKey = series + "|" + p.get("SeriesEpisodeNumber") + "|" + p.get("CallLetter");
            if (!latest.containsKey(episodeKey)) episodes.merge(series + "|" + p.get("CallLetter"), 1, Integer::sum);
            Map<String, Object> row = new LinkedHashMap<>(p);
            latest.put(episodeKey, row);
        }
        for (Map<String, Object> row : latest.values()) {
            String series = row.get("SeriesId") != null ? (String) row.get("SeriesId") : (String) row.get("ProgramId");
            row.put("NumberOfEpisodes", episodes.get(series + "|" + row.get("CallLetter")));
        }
        return new ArrayList<>(latest.values());
    }

    private List<Map<String, Object>> cast(Map<String, Object> vod) throws Exception {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String[] c : cat.csv("cast.csv")) {
            if (!c[0].equals(String.valueOf(vod.get("Id")))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Id", Long.parseLong(c[1]));
            m.put("Name", c[3]);
            m.put("FriendlyUrlName", c[3].toLowerCase().replaceAll("[^a-z0-9]+", "-"));
            m.put("CastMemberType", c[2]);
            rows.add(m);
        }
        return rows;
    }

    /** A VOD as a category asset (the expanded Vod with its place in the list). */
    private static Map<String, Object> asset(Map<String, Object> vod, int categoryId, int order) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("Vod", vod);
        a.put("VodId", Integer.parseInt(String.valueOf(vod.get("Id"))));
        a.put("VodCategoryId", categoryId);
        a.put("OrderNumber", order);
        return a;
    }

    private List<Map<String, Object>> categoryAssets(String categoryId, boolean distinct) throws Exception {
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Object> seen = new ArrayList<>();
        int order = 0;
        boolean known = false;
        for (String[] c : cat.csv("vod_categories.csv")) {
            if (!c[0].equals(categoryId)) continue;
            known = true;
            Map<String, Object> vod = cat.vod(c[1]);
            if (vod == null || (distinct && seen.contains(vod.get("Id")))) continue;
            seen.add(vod.get("Id"));
            rows.add(asset(vod, Integer.parseInt(categoryId), ++order));
        }
        if (!known) throw new Http.Failure(404, "no VOD category " + categoryId);
        return rows;
    }

    /** Other VODs sharing genres with this one, the closest first (Weight). */
    private List<Map<String, Object>> recommendations(Map<String, Object> vod) {
        List<String> mine = Catalog.classifiers(vod.get("_classifiers"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> other : cat.vods) {
            if (other == vod) continue;
            int shared = 0;
            for (String c : Catalog.classifiers(other.get("_classifiers"))) if (mine.contains(c)) shared++;
            if (shared == 0) continue;
            Map<String, Object> a = asset(other, 0, 0);
            a.put("Weight", shared);
            rows.add(a);
        }
        rows.sort(Comparator.comparing((Map<String, Object> a) -> -(Integer) a.get("Weight"))
                .thenComparing(a -> String.valueOf(((Map<?, ?>) a.get("Vod")).get("Title"))));
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("OrderNumber", i + 1);
        return rows;
    }

    /**
     * Programmes related to one: other shows sharing its genres, each at its next airing, weighted
     * by the genres shared and by airing on the same channel.
     */
    private List<Map<String, Object>> related(String programId, LocalDateTime t) {
        List<Map<String, Object>> all = cat.programmes(Instant.now());
        Map<String, Object> self = null;
        for (Map<String, Object> p : all) if (p.get("ProgramId").equals(programId)) self = p;
        if (self == null) throw new Http.Failure(404, "no programme " + programId);
        Map<String, Object> show = cat.showOf(self);
        List<String> mine = Catalog.classifiers(show.get("classifiers"));
        Map<Object, Map<String, Object>> next = new LinkedHashMap<>();
        for (Map<String, Object> p : all) {
            Map<String, Object> s = cat.showOf(p);
            if (s == show || Boolean.TRUE.equals(s.get("adult")) || Catalog.endedBy(p, t)) continue;
            next.putIfAbsent(s.get("key"), p);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : next.values()) {
            int shared = 0;
            for (String c : Catalog.classifiers(cat.showOf(p).get("classifiers"))) if (mine.contains(c)) shared++;
            if (shared == 0) continue;
            int weight = shared * 10 + (p.get("CallLetter").equals(self.get("CallLetter")) ? 5 : 0);
            List<Object> props = new ArrayList<>();
            props.add(property("TitleID", p.get("Title")));
            props.add(property("ChannelName", p.get("CallLetter")));
            props.add(property("StartDate", p.get("StartDate")));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("AssetType", "Program");
            r.put("Properties", props);
            r.put("AssetId", p.get("ProgramId"));
            r.put("Weight", weight);
            rows.add(r);
        }
        return rows;
    }

    private static Map<String, Object> property(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Key", key);
        m.put("Value", value);
        return m;
    }
}
