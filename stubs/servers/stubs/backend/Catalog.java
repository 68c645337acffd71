// Stand-in helper: the data the backends' stand-in serves, read from stubs/data/backend, with the EPG built around "now".
package stubs.backend;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

final class Catalog {

    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** Series episodes are numbered by the day they first air, counted from this day. */
    private static final LocalDate FIRST_EPISODE_DAY = LocalDate.of(2024, 1, 1);

    final File dir;
    final Properties settings = new Properties();
    final List<Map<String, Object>> channels;
    final Map<String, Map<String, Object>> shows = new LinkedHashMap<>();
    final List<Map<String, Object>> vods;

    @SuppressWarnings("unchecked")
    Catalog(File dir) throws IOException {
        this.dir = dir;
        try (Reader r = Files.newBufferedReader(new File(dir, "backend.properties").toPath(), StandardCharsets.UTF_8)) {
            settings.load(r);
        }
        channels = (List<Map<String, Object>>) Json.parse(text("channels.json"));
        for (Object o : (List<Object>) Json.parse(text("shows.json"))) {
            Map<String, Object> show = (Map<String, Object>) o;
            shows.put((String) show.get("key"), show);
        }
        vods = (List<Map<String, Object>>) Json.parse(text("vods.json"));
        // Categorizations, which the app shows, names the VOD's categories; the codes stay in _classifiers
        Map<String, String> names = new LinkedHashMap<>();
        for (String[] row : csv("categories.csv")) names.put(row[1], row[2]);
        for (Map<String, Object> v : vods) {
            List<String> shown = new ArrayList<>();
            for (String code : classifiers(v.get("_classifiers"))) shown.add(names.getOrDefault(code, code));
            v.put("Categorizations", String.join(", ", shown));
        }
    }

    String text(String name) throws IOException {
        return Files.readString(new File(dir, name).toPath(), StandardCharsets.UTF_8);
    }

    /** The rows of a ';'-separated file, without blank lines and '#' comments. */
    List<String[]> csv(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.trim().startsWith("#")) continue;
            String[] cells = line.split(";", -1);
            for (int i = 0; i < cells.length; i++) cells[i] = cells[i].trim();
            rows.add(cells);
        }
        return rows;
    }

    int setting(String key, int def) {
        return Integer.parseInt(settings.getProperty(key, String.valueOf(def)).trim());
    }

    Map<String, Object> channel(String callLetter) {
        for (Map<String, Object> c : channels) if (c.get("CallLetter").equals(callLetter)) return c;
        return null;
    }

    /** The show of a programme row. */
    Map<String, Object> showOf(Map<String, Object> programme) {
        return shows.get((String) programme.get("_show"));
    }

    static String format(LocalDateTime t) {
        return ISO.format(t);
    }

    /** Reads the date forms the app sends and the data files hold: "2024-05-01T10:05", ":00", " " for "T", trailing "Z". */
    static LocalDateTime parseDate(String text) {
        String s = text.trim().replace(' ', 'T');
        if (s.endsWith("Z")) s = s.substring(0, s.length() - 1);
        if (s.length() == 16) s += ":00";
        if (s.length() > 19) s = s.substring(0, 19);
        return LocalDateTime.parse(s, ISO);
    }

    static LocalDateTime utc(Instant now) {
        return LocalDateTime.ofInstant(now, ZoneOffset.UTC);
    }

    /**
     * Every channel's programmes from eight days before today to seven days after (UTC). Each day
     * repeats the channel's line-up from midnight, the shows following one another by their length
     * and the last one cut at midnight; ids and episode numbers follow from channel, day and slot.
     */
    List<Map<String, Object>> programmes(Instant now) {
        List<Map<String, Object>> out = new ArrayList<>();
        LocalDate today = utc(now).toLocalDate();
        for (int ci = 0; ci < channels.size(); ci++) {
            Map<String, Object> ch = channels.get(ci);
            @SuppressWarnings("unchecked")
            List<Object> lineup = (List<Object>) ch.get("_lineup");
            for (LocalDate day = today.minusDays(8); !day.isAfter(today.plusDays(7)); day = day.plusDays(1)) {
                LocalDateTime t = day.atStartOfDay(), midnight = day.plusDays(1).atStartOfDay();
                for (int slot = 0; t.isBefore(midnight); slot++) {
                    Map<String, Object> show = shows.get((String) lineup.get(slot % lineup.size()));
                    LocalDateTime end = t.plusMinutes(((Number) show.get("minutes")).longValue());
                    if (end.isAfter(midnight)) end = midnight;
                    out.add(programme(ch, ci, show, day, slot, t, end));
                    t = end;
                }
            }
        }
        return out;
    }

    private static Map<String, Object> programme(Map<String, Object> ch, int ci, Map<String, Object> show,
                                                 LocalDate day, int slot, LocalDateTime start, LocalDateTime end) {
        long id = day.toEpochDay() * 10000 + ci * 100L + slot;
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("Id", String.valueOf(id));
        p.put("ProgramId", String.valueOf(id));
        p.put("Title", show.get("title"));
        p.put("TitleId", show.get("title"));
        p.put("Synopsis", show.get("synopsis"));
        p.put("Participants", show.get("participants"));
        if (show.get("seriesId") != null) {
            p.put("SeriesId", show.get("seriesId"));
            p.put("SeriesEpisodeNumber", day.toEpochDay() - FIRST_EPISODE_DAY.toEpochDay() + 1);
        }
        p.put("StartDate", format(start));
        p.put("EndDate", format(end));
        p.put("StartTime", DateTimeFormatter.ofPattern("HH:mm").format(start));
        p.put("CallLetter", ch.get("CallLetter"));
        p.put("IsEnabled", true);
        p.put("IsBlackout", Boolean.TRUE.equals(show.get("blackout")));
        p.put("IsAdultContent", Boolean.TRUE.equals(show.get("adult")));
        p.put("IsLiveAnytimeChannel", Boolean.TRUE.equals(ch.get("IsLiveAnyTime")));
        p.put("SearchRank", 0);
        p.put("_show", show.get("key"));
        p.put("_channelPosition", ch.get("ChannelPosition"));
        return p;
    }

    static boolean startedBy(Map<String, Object> p, LocalDateTime t) {
        return !parseDate((String) p.get("StartDate")).isAfter(t);
    }

    static boolean endedBy(Map<String, Object> p, LocalDateTime t) {
        return !parseDate((String) p.get("EndDate")).isAfter(t);
    }

    /** The VOD whose Id, ProductKey or PresentationKey is the given key (quotes of an OData key allowed). */
    Map<String, Object> vod(String key) {
        String k = key.replace("'", "");
        for (Map<String, Object> v : vods) {
            if (k.equals(String.valueOf(v.get("Id"))) || k.equals(v.get("ProductKey")) || k.equals(v.get("PresentationKey"))) return v;
        }
        return null;
    }

    /** The classifier codes of a show or VOD ("MSEPGC_MV;MSEPGC_MV_Action"). */
    static List<String> classifiers(Object codes) {
        List<String> l = new ArrayList<>();
        if (codes != null) for (String c : codes.toString().split(";")) if (!c.isBlank()) l.add(c.trim());
        return l;
    }

    /** True when one of the codes is the wanted code or falls under it (MSEPGC_MV_Action under MSEPGC_MV). */
    static boolean under(List<String> codes, String wanted) {
        for (String c : codes) if (c.equals(wanted) || c.startsWith(wanted + "_")) return true;
        return false;
    }
}
