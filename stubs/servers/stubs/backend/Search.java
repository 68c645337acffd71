// Stand-in helper: the search engine (category mappings and searchItems XML) of the backends' stand-in server.
package stubs.backend;

import java.text.Normalizer;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Search {

    private final Catalog cat;

    Search(Catalog cat) {
        this.cat = cat;
    }

    /** services/categorymappings.ashx: the classification tree and the channels' call-letter mapping. */
    String categoryMappings() throws Exception {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<LysisMediaroomMapping>\n<Classification>\n");
        List<String[]> rows = cat.csv("categories.csv");
        for (String[] top : rows) {
            if (!top[0].isEmpty()) continue;
            x.append("<TopLevelCategory toplevel=\"true\"").append(attrs(top)).append(" source=\"").append(Http.esc(top[3])).append("\">\n");
            for (String[] level : rows) {
                if (level[0].equals(top[1])) x.append("<LevelCategory").append(attrs(level)).append("/>\n");
            }
            x.append("</TopLevelCategory>\n");
        }
        x.append("</Classification>\n<CallLetterMapping>\n");
        for (Map<String, Object> ch : cat.channels) {
            x.append("<CallLetter><EEM>").append(Http.esc(ch.get("CallLetter"))).append("</EEM><Lysis>")
                    .append(Http.esc(ch.get("_lysis"))).append("</Lysis></CallLetter>\n");
        }
        return x.append("</CallLetterMapping>\n</LysisMediaroomMapping>\n").toString();
    }

    /** A level "X_All" stands for all of its parent X, so its uicode is the parent's code. */
    private static String attrs(String[] c) {
        return " name=\"" + Http.esc(c[2]) + "\" help=\"" + Http.esc(c[2]) + "\" uicode=\"" + Http.esc(c[1].equals(c[0] + "_All") ? c[0] : c[1])
                + "\" code=\"" + Http.esc(c[1]) + "\" enabled=\"true\" isAdult=\"" + "true".equals(c[4]) + "\"";
    }

    /** searchItems.ashx: programmes and VODs matching the query's text and filters, one page of them. */
    String searchItems(Http.Request req) {
        long started = System.nanoTime();
        Instant now = Instant.now();
        LocalDateTime t = Catalog.utc(now);
        String text = req.param("q", "query", "searchText");
        String searchParam = req.param("search");
        if (text == null && searchParam != null && !searchParam.equals("true") && !searchParam.equals("false")) text = searchParam;
        String type = or(req.param("type", "searchType"), "ALL").toUpperCase();
        String classifier = or(req.param("classifier", "categoryClassifier"), "MSEPGC_All");
        String begin = req.param("beginDate"), end = req.param("endDate");
        boolean onNow = "true".equalsIgnoreCase(req.param("now", "onNow"));
        String channel = req.param("Channel", "channels");
        String vodType = req.param("VODType");
        boolean noAdult = "false".equalsIgnoreCase(req.param("isAdult"));
        String minYear = req.param("year", "filterMinYear", "minYear");
        String minRating = req.param("minimdb", "filterMinRatings");
        String maxRating = req.param("maximdb", "filterMaxRatings");
        String maxDuration = req.param("maxduration", "filterMaxDuration");
        int from = intOf(req.param("startIndex", "from"), 0);
        int size = intOf(req.param("itemCount", "size"), 10);

        List<Map<String, Object>> items = new ArrayList<>();
        if (type.equals("TV") || type.equals("ALL")) {
            LocalDateTime b = begin == null || begin.isBlank() ? null : Catalog.parseDate(begin);
            LocalDateTime e = end == null || end.isBlank() ? null : Catalog.parseDate(end);
            for (Map<String, Object> p : cat.programmes(now)) {
                LocalDateTime ps = Catalog.parseDate((String) p.get("StartDate")), pe = Catalog.parseDate((String) p.get("EndDate"));
                if (b != null && !pe.isAfter(b)) continue;
                if (e != null && !ps.isBefore(e)) continue;
                if (onNow && (ps.isAfter(t) || !pe.isAfter(t))) continue;
                items.add(tvItem(p, req.origin()));
            }
        }
        if (type.equals("VOD") || type.equals("ALL")) {
            for (Map<String, Object> v : cat.vods) items.add(vodItem(v, now, req.origin()));
        }

        List<String> wanted = Catalog.classifiers(classifier);
        String needle = fold(text == null ? "" : text.trim());
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> it : items) {
            if (!needle.isEmpty() && !fold(text(it, "Title", "Description", "Participants")).contains(needle)) continue;
            if (!inClassifiers(Catalog.classifiers(it.get("Classifiers")), wanted)) continue;
            if (channel != null && !channel.isBlank() && !matchesChannel(it, channel)) continue;
            if (vodType != null && !vodType.isBlank() && it.get("VodType") != null && !vodType.equalsIgnoreCase((String) it.get("VodType"))) continue;
            if (noAdult && "true".equals(it.get("IsAdult"))) continue;
            if (!atLeast(it.get("Year"), minYear) || !atLeast(it.get("ImdbRating"), minRating)
                    || !atMost(it.get("ImdbRating"), maxRating) || !atMost(it.get("Duration"), maxDuration)) continue;
            hits.add(it);
        }
        if ("true".equalsIgnoreCase(req.param("wrap"))) hits = wrap(hits);
        hits.sort(order(req.param("orderby"), req.param("order")));

        int first = Math.min(Math.max(from, 0), hits.size());
        List<Map<String, Object>> page = hits.subList(first, Math.min(hits.size(), first + Math.max(size, 0)));
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<SearchResult>\n");
        el(x, "DataSetVersion", t.toLocalDate());
        el(x, "Classifier", classifier);
        el(x, "StartIndex", first);
        el(x, "ItemCount", page.size());
        el(x, "Total", hits.size());
        el(x, "Timestamp", Catalog.format(t) + "Z");
        el(x, "FirstItem", page.isEmpty() ? "" : page.get(0).get("Title"));
        x.append("<SearchItems>\n");
        for (Map<String, Object> it : page) {
            x.append("<SearchItem>");
            for (Map.Entry<String, Object> f : it.entrySet()) {
                if (f.getValue() != null && !f.getKey().startsWith("_")) el(x, f.getKey(), f.getValue());
            }
            x.append("</SearchItem>\n");
        }
        x.append("</SearchItems>\n");
        el(x, "ResponseMs", (System.nanoTime() - started) / 1_000_000);
        return x.append("</SearchResult>\n").toString();
    }

    private Map<String, Object> tvItem(Map<String, Object> p, String origin) {
        Map<String, Object> show = cat.showOf(p);
        Map<String, Object> it = new LinkedHashMap<>();
        it.put("Type", "TV");
        it.put("Id", p.get("ProgramId"));
        it.put("EpgId", p.get("ProgramId"));
        // a programme outside any series is its own "MSTV" session, opened through its EPG id
        it.put("SeriesId", p.get("SeriesId") != null ? p.get("SeriesId") : "MSTV" + p.get("ProgramId"));
        it.put("Title", p.get("Title"));
        it.put("Description", p.get("Synopsis"));
        it.put("Participants", p.get("Participants"));
        it.put("CallLetter", p.get("CallLetter"));
        it.put("UnifiedCallLetter", cat.channel((String) p.get("CallLetter")).get("_hdCallLetter"));
        it.put("ChannelPosition", p.get("_channelPosition"));
        it.put("StartTime", p.get("StartDate") + "Z");
        it.put("EndTime", p.get("EndDate") + "Z");
        it.put("Duration", java.time.Duration.between(Catalog.parseDate((String) p.get("StartDate")),
                Catalog.parseDate((String) p.get("EndDate"))).getSeconds());
        it.put("EpisodeNumber", p.get("SeriesEpisodeNumber"));
        it.put("Classifiers", show.get("classifiers"));
        it.put("IsAdult", String.valueOf(Boolean.TRUE.equals(show.get("adult"))));
        it.put("ImageUrl", origin + "/images/eemstb/ImageHandler.ashx?progTitle=" + enc(p.get("Title")) + "&chCallLetter=" + enc(p.get("CallLetter")));
        it.put("_wrap", it.get("SeriesId").toString().startsWith("MSTV") ? p.get("Title") + "|" + p.get("CallLetter") : it.get("SeriesId") + "|" + p.get("CallLetter"));
        return it;
    }

    private static Map<String, Object> vodItem(Map<String, Object> v, Instant now, String origin) {
        Map<String, Object> it = new LinkedHashMap<>();
        it.put("Type", "VOD");
        it.put("Id", v.get("ProductKey"));
        it.put("VodType", v.get("_vodType"));
        it.put("Title", v.get("Title"));
        it.put("Description", v.get("Synopsis"));
        it.put("Participants", v.get("_participants"));
        it.put("Year", v.get("Year"));
        it.put("ImdbRating", v.get("RatingIMDB"));
        it.put("Duration", ((Number) v.get("Duration")).longValue() * 60);
        it.put("Classifiers", v.get("_classifiers"));
        it.put("PresentationKey", v.get("PresentationKey"));
        it.put("ResourceKey", v.get("ResourceKey"));
        it.put("OfferStartDate", Catalog.format(Catalog.utc(now).toLocalDate()
                .minusDays(((Number) v.get("_offerDaysAgo")).longValue()).atStartOfDay()) + "Z");
        it.put("IsAdult", String.valueOf(Boolean.TRUE.equals(v.get("IsAdult"))));
        it.put("ImageUrl", origin + "/images/cover/" + enc(v.get("PresentationKey")) + ".jpg");
        it.put("_wrap", "VOD|" + v.get("ProductKey"));
        return it;
    }

    /** "MSEPGC_All" takes everything; "X_All" takes all of X; any other code takes itself and what falls under it. */
    private static boolean inClassifiers(List<String> codes, List<String> wanted) {
        if (wanted.isEmpty()) return true;
        for (String w : wanted) {
            if (w.equals("MSEPGC_All")) return true;
            String code = w.endsWith("_All") ? w.substring(0, w.length() - 4) : w;
            if (Catalog.under(codes, code)) return true;
        }
        return false;
    }

    private boolean matchesChannel(Map<String, Object> it, String wanted) {
        Object cl = it.get("CallLetter");
        if (cl == null) return false;
        Map<String, Object> ch = cat.channel((String) cl);
        for (String w : wanted.split("[;,]")) {
            if (w.trim().equalsIgnoreCase((String) cl) || (ch != null && w.trim().equalsIgnoreCase(String.valueOf(ch.get("_lysis"))))) return true;
        }
        return false;
    }

    /** One item per series (or title) and channel, its latest airing kept; each VOD stays itself. */
    private static List<Map<String, Object>> wrap(List<Map<String, Object>> hits) {
        Map<Object, Map<String, Object>> kept = new LinkedHashMap<>();
        for (Map<String, Object> it : hits) {
            Map<String, Object> old = kept.get(it.get("_wrap"));
            if (old == null || String.valueOf(it.get("StartTime")).compareTo(String.valueOf(old.get("StartTime"))) > 0) {
                kept.put(it.get("_wrap"), it);
            }
        }
        return new ArrayList<>(kept.values());
    }

    private static Comparator<Map<String, Object>> order(String orderBy, String order) {
        String by = or(orderBy, "channelposition").toLowerCase();
        Comparator<Map<String, Object>> c;
        switch (by) {
            case "title":
                c = Comparator.comparing(it -> fold(String.valueOf(it.get("Title"))));
                break;
            case "starttime":
            case "offerstartdate":
                c = Comparator.comparing(it -> String.valueOf(it.get(it.get("StartTime") != null ? "StartTime" : "OfferStartDate")));
                break;
            default:
                c = Comparator.comparing(it -> it.get("ChannelPosition") == null ? Integer.MAX_VALUE
                        : Integer.parseInt(String.valueOf(it.get("ChannelPosition"))));
        }
        if ("desc".equalsIgnoreCase(order)) c = c.reversed();
        return c.thenComparing(it -> String.valueOf(it.get("Title"))).thenComparing(it -> String.valueOf(it.get("Id")));
    }

    private static boolean atLeast(Object value, String min) {
        if (min == null || min.isBlank()) return true;
        return value != null && Double.parseDouble(value.toString()) >= Double.parseDouble(min);
    }

    private static boolean atMost(Object value, String max) {
        if (max == null || max.isBlank()) return true;
        return value != null && Double.parseDouble(value.toString()) <= Double.parseDouble(max);
    }

    private static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    private static String text(Map<String, Object> it, String... keys) {
        StringBuilder b = new StringBuilder();
        for (String k : keys) if (it.get(k) != null) b.append(it.get(k)).append(' ');
        return b.toString();
    }

    private static String or(String v, String def) {
        return v == null || v.isBlank() ? def : v;
    }

    private static int intOf(String v, int def) {
        if (v == null || v.isBlank()) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Http.Failure(400, "bad number " + v);
        }
    }

    private static String enc(Object o) {
        return java.net.URLEncoder.encode(String.valueOf(o), java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static void el(StringBuilder x, String name, Object value) {
        x.append('<').append(name).append('>').append(Http.esc(value)).append("</").append(name).append('>');
    }
}
