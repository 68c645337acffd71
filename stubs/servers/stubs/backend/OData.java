// Stand-in helper: the OData query options ($filter, $orderby, $top, $skip, $inlinecount, $select) the backends' stand-in honours.
package stubs.backend;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Filters, orders and pages rows (JSON objects) the way an OData v3 service answers a query. */
final class OData {

    private OData() {
    }

    /** A datetime'...' literal of a filter. */
    private static final class DateLit {
        final LocalDateTime at;

        DateLit(String text) {
            at = Catalog.parseDate(text);
        }
    }

    private interface Node {
        Object eval(Map<String, Object> row);
    }

    // ---- $filter ----

    static Predicate<Map<String, Object>> filter(String text) {
        if (text == null || text.isBlank()) return row -> true;
        Parser p = new Parser(text);
        Node n = p.or();
        if (p.more()) throw new IllegalArgumentException("$filter: unexpected '" + p.tok() + "'");
        return row -> Boolean.TRUE.equals(n.eval(row));
    }

    private static final class Parser {
        private final List<Object> toks = new ArrayList<>();
        private int k;

        Parser(String s) {
            int i = 0;
            while (i < s.length()) {
                char c = s.charAt(i);
                if (Character.isWhitespace(c)) { i++; continue; }
                if (c == '(' || c == ')' || c == ',') { toks.add(String.valueOf(c)); i++; continue; }
                if (c == '\'') {
                    StringBuilder b = new StringBuilder();
                    i++;
                    while (true) {
                        if (i >= s.length()) throw new IllegalArgumentException("$filter: unterminated string");
                        char d = s.charAt(i++);
                        if (d == '\'') {
                            if (i < s.length() && s.charAt(i) == '\'') { b.append('\''); i++; continue; }
                            break;
                        }
                        b.append(d);
                    }
                    Object last = toks.isEmpty() ? null : toks.get(toks.size() - 1);
                    if ("datetime".equals(last)) toks.set(toks.size() - 1, new DateLit(b.toString()));
                    else toks.add(new StringBuilder(b)); // a StringBuilder token marks a quoted literal
                    continue;
                }
                int st = i;
                while (i < s.length() && !Character.isWhitespace(s.charAt(i)) && "(),'".indexOf(s.charAt(i)) < 0) i++;
                toks.add(s.substring(st, i));
            }
        }

        boolean more() {
            return k < toks.size();
        }

        Object tok() {
            return toks.get(k);
        }

        private boolean accept(String word) {
            if (more() && tok() instanceof String && ((String) tok()).equalsIgnoreCase(word)) { k++; return true; }
            return false;
        }

        private void expect(String word) {
            if (!accept(word)) throw new IllegalArgumentException("$filter: expected '" + word + "'");
        }

        Node or() {
            Node l = and();
            while (accept("or")) {
                Node a = l, b = and();
                l = row -> Boolean.TRUE.equals(a.eval(row)) || Boolean.TRUE.equals(b.eval(row));
            }
            return l;
        }

        private Node and() {
            Node l = unary();
            while (accept("and")) {
                Node a = l, b = unary();
                l = row -> Boolean.TRUE.equals(a.eval(row)) && Boolean.TRUE.equals(b.eval(row));
            }
            return l;
        }

        private Node unary() {
            if (accept("not")) {
                Node n = unary();
                return row -> !Boolean.TRUE.equals(n.eval(row));
            }
            Node left = operand();
            if (more() && tok() instanceof String) {
                String op = ((String) tok()).toLowerCase();
                // Only the six comparison operators are read. OData's arithmetic operators (add,
                // sub, mul, div, mod) are not, so a word such as add after an operand is left over
                // and the parse ends in an error instead of computing a value.
                if (List.of("eq", "ne", "gt", "ge", "lt", "le").contains(op)) {
                    k++;
                    Node right = operand();
                    return row -> test(op, left.eval(row), right.eval(row));
                }
            }
            return left;
        }

        private Node operand() {
            if (!more()) throw new IllegalArgumentException("$filter: unexpected end");
            Object t = toks.get(k++);
            if (t instanceof DateLit || t instanceof StringBuilder) {
                Object v = t instanceof StringBuilder ? t.toString() : t;
                return row -> v;
            }
            String w = (String) t;
            if (w.equals("(")) {
                Node n = or();
                expect(")");
                return n;
            }
            if (more() && "(".equals(tok())) {
                k++;
                List<Node> args = new ArrayList<>();
                if (!accept(")")) {
                    do args.add(or()); while (accept(","));
                    expect(")");
                }
                return function(w.toLowerCase(), args);
            }
            if (w.equals("true") || w.equals("false")) return row -> Boolean.valueOf(w);
            if (w.equals("null")) return row -> null;
            // An L, M or D suffix is dropped, and every number from the filter or the row is
            // compared as a BigDecimal, so 5 eq 5.0 is true. There is no OData type check, so a
            // quoted '5' also equals the number 5. A word such as 1.5f does not match and is read
            // as a property name, which gives null.
            if (w.matches("-?\\d+(\\.\\d+)?[LlMmDd]?")) {
                BigDecimal n = new BigDecimal(w.replaceAll("[LlMmDd]$", ""));
                return row -> n;
            }
            return row -> path(row, w);
        }

        /**
         * Only substringof, startswith, endswith, tolower and toupper are known here. The other
         * OData v3 functions, such as length, indexof, substring, year or round, end in an
         * unknown-function error.
         */
        private Node function(String name, List<Node> a) {
            switch (name) {
                case "substringof":
                    return row -> str(a.get(1).eval(row)).contains(str(a.get(0).eval(row)));
                case "startswith":
                    return row -> str(a.get(0).eval(row)).startsWith(str(a.get(1).eval(row)));
                case "endswith":
                    return row -> str(a.get(0).eval(row)).endsWith(str(a.get(1).eval(row)));
                case "tolower":
                    return row -> str(a.get(0).eval(row)).toLowerCase();
                case "toupper":
                    return row -> str(a.get(0).eval(row)).toUpperCase();
                default:
                    throw new IllegalArgumentException("$filter: unknown function " + name);
            }
        }
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    /** Reads a property, following "/" into nested objects (Vod/IsAdult). */
    @SuppressWarnings("unchecked")
    static Object path(Map<String, Object> row, String path) {
        Object cur = row;
        for (String part : path.split("/")) {
            if (!(cur instanceof Map)) return null;
            cur = ((Map<String, Object>) cur).get(part);
        }
        return cur;
    }

    private static boolean test(String op, Object a, Object b) {
        if (a == null || b == null) {
            if (op.equals("eq")) return a == b;
            if (op.equals("ne")) return a != b;
            return false;
        }
        int c = compare(a, b);
        switch (op) {
            case "eq": return c == 0;
            case "ne": return c != 0;
            case "gt": return c > 0;
            case "ge": return c >= 0;
            case "lt": return c < 0;
            default: return c <= 0;
        }
    }

    /** Compares two values as dates, numbers, booleans or text, whichever both can be read as. */
    static int compare(Object a, Object b) {
        if (a instanceof DateLit || b instanceof DateLit) {
            LocalDateTime x = a instanceof DateLit ? ((DateLit) a).at : Catalog.parseDate(str(a));
            LocalDateTime y = b instanceof DateLit ? ((DateLit) b).at : Catalog.parseDate(str(b));
            return x.compareTo(y);
        }
        BigDecimal x = number(a), y = number(b);
        if (x != null && y != null) return x.compareTo(y);
        if (a instanceof Boolean || b instanceof Boolean) return Boolean.compare(Boolean.parseBoolean(str(a)), Boolean.parseBoolean(str(b)));
        return str(a).compareTo(str(b));
    }

    private static BigDecimal number(Object o) {
        if (o instanceof BigDecimal) return (BigDecimal) o;
        if (o instanceof Number) return new BigDecimal(o.toString());
        if (o instanceof String && ((String) o).matches("-?\\d+(\\.\\d+)?")) return new BigDecimal((String) o);
        return null;
    }

    // ---- $orderby ----

    static Comparator<Map<String, Object>> orderBy(String text) {
        Comparator<Map<String, Object>> c = (x, y) -> 0;
        if (text == null || text.isBlank()) return c;
        for (String part : text.split(",")) {
            String[] w = part.trim().split("\\s+");
            String prop = w[0];
            boolean desc = w.length > 1 && w[1].equalsIgnoreCase("desc");
            Comparator<Map<String, Object>> one = (x, y) -> {
                Object a = path(x, prop), b = path(y, prop);
                if (a == null || b == null) return a == b ? 0 : (a == null ? 1 : -1);
                int r = a instanceof String && b instanceof String && number(a) == null
                        ? ((String) a).compareToIgnoreCase((String) b) : compare(a, b);
                return desc ? -r : r;
            };
            c = c.thenComparing(one);
        }
        return c;
    }

    // ---- the whole query ----

    /**
     * Answers one collection query: filter, order, then one page. A page holds at most the server's
     * page size; when more rows remain inside $top, odata.nextLink names the next page.
     */
    static Map<String, Object> query(List<Map<String, Object>> rows, Http.Request req, int pageSize, String metadata) {
        // Only $filter, $orderby, $skip, $top, $select and $inlinecount are read. Any other
        // option, such as $expand or $format, is ignored, so the rows come back exactly as they
        // are stored.
        List<Map<String, Object>> all = new ArrayList<>();
        Predicate<Map<String, Object>> f = filter(req.param("$filter"));
        for (Map<String, Object> r : rows) if (f.test(r)) all.add(r);
        all.sort(orderBy(req.param("$orderby")));

        int skip = req.intParam("$skip", 0);
        String topText = req.param("$top");
        int top = topText == null || topText.isBlank() ? Integer.MAX_VALUE : Integer.parseInt(topText.trim());
        int available = Math.max(0, Math.min(all.size() - Math.min(skip, all.size()), top));
        int n = Math.min(available, pageSize);
        List<Object> page = new ArrayList<>();
        String select = req.param("$select");
        for (Map<String, Object> r : all.subList(Math.min(skip, all.size()), Math.min(skip, all.size()) + n)) {
            page.add(select(r, select));
        }

        Map<String, Object> out = new LinkedHashMap<>();
        out.put("odata.metadata", metadata);
        if ("allpages".equalsIgnoreCase(req.param("$inlinecount"))) out.put("odata.count", String.valueOf(all.size()));
        out.put("value", page);
        if (n < available) {
            Map<String, String> next = new LinkedHashMap<>();
            next.put("$skip", String.valueOf(skip + n));
            if (top != Integer.MAX_VALUE) next.put("$top", String.valueOf(top - n));
            out.put("odata.nextLink", req.selfUrl(next));
        }
        return out;
    }

    /**
     * $select matches top-level keys exactly. A path such as Vod/IsAdult selects nothing, and
     * $select=* gives empty objects, where OData returns every property.
     */
    private static Object select(Map<String, Object> row, String select) {
        if (select == null || select.isBlank()) return row;
        Map<String, Object> m = new LinkedHashMap<>();
        for (String p : select.split(",")) {
            String key = p.trim();
            if (row.containsKey(key)) m.put(key, row.get(key));
        }
        return m;
    }
}
