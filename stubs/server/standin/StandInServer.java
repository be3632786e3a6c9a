/*
 * Stand-in for the ePoS web service, which can't be reached from here: a small server on the
 * JDK's HttpServer that answers every operation the app calls, computing each reply from its own
 * data file (data.tsv) and the request, and keeping what the insert operations send in memory.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads data.tsv once in the constructor: each bracketed line starts a named table, the next line
 * is its tab-separated header, and later lines become rows keyed by that header. Each request is
 * routed by the path after PATH. getStockReport reads fields out of a JSON body with a regex and
 * answers JSON; every other operation reads a URL-encoded form, answer builds a Node tree, and
 * that tree is written as XML under a "reply" element. An unknown operation gets 404, and a
 * RuntimeException gets 500 with the exception's text. Dates come from each row's day or month
 * offset added to today, so replies shift with standin.today. The insert and geo-tag operations
 * append to the public feedback, grievances and geoTags lists, which callers can read; start must
 * run before stop.
 */
public class StandInServer {

    static final String PATH = "/MobileAePDS10_3/eposMobileService/";
    static final String NOT_FOUND = "No Data Found";

    /** A reply node: ordered children, each a named text value or a named child node. */
    static class Node {
        final List<Object[]> children = new ArrayList<>();

        Node put(String name, Object value) {
            children.add(new Object[]{name, value instanceof Node ? value : String.valueOf(value)});
            return this;
        }

        void write(String name, StringBuilder out) {
            out.append('<').append(name).append('>');
            for (Object[] child : children) {
                if (child[1] instanceof Node) {
                    ((Node) child[1]).write((String) child[0], out);
                } else {
                    out.append('<').append(child[0]).append('>').append(escape((String) child[1]))
                            .append("</").append(child[0]).append('>');
                }
            }
            out.append("</").append(name).append('>');
        }
    }

    final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    public final List<Map<String, String>> feedback = new ArrayList<>();
    public final List<Map<String, String>> grievances = new ArrayList<>();
    public final List<Map<String, String>> geoTags = new ArrayList<>();
    /** The server's today: the setting standin.today, or the real date. */
    final LocalDate today;
    private HttpServer server;

    public StandInServer() throws IOException {
        String day = System.getProperty("standin.today");
        today = day == null ? LocalDate.now() : LocalDate.parse(day);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                StandInServer.class.getResourceAsStream("data.tsv"), StandardCharsets.UTF_8))) {
            List<Map<String, String>> table = null;
            String[] header = null;
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[")) {
                    table = new ArrayList<>();
                    tables.put(line.substring(1, line.length() - 1), table);
                    header = null;
                } else if (header == null) {
                    header = line.split("\t");
                } else {
                    String[] values = line.split("\t");
                    Map<String, String> row = new LinkedHashMap<>();
                    for (int i = 0; i < header.length; i++) {
                        row.put(header[i], values[i]);
                    }
                    table.add(row);
                }
            }
        }
    }

    /** Starts on the port given (0 for a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in ePoS server on 127.0.0.1:" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String operation = exchange.getRequestURI().getPath().substring(PATH.length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String reply;
        String type = "text/xml; charset=utf-8";
        int code = 200;
        try {
            if (operation.equals("getStockReport")) {
                reply = stockReport(body);
                type = "application/json; charset=utf-8";
            } else {
                Node root = answer(operation, form(body));
                if (root == null) {
                    code = 404;
                    reply = "unknown operation";
                } else {
                    StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
                    root.write("reply", out);
                    reply = out.toString();
                }
            }
        } catch (RuntimeException e) {
            code = 500;
            reply = String.valueOf(e);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- data ----

    List<Map<String, String>> rows(String table, String column, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : tables.get(table)) {
            if (column == null || row.get(column).equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    Map<String, String> first(String table, String column, String value) {
        List<Map<String, String>> found = rows(table, column, value == null ? "" : value);
        return found.isEmpty() ? null : found.get(0);
    }

    LocalDateTime when(Map<String, String> row) {
        return today.plusDays(Long.parseLong(row.get("day_offset"))).atTime(java.time.LocalTime.parse(row.get("time")));
    }

    boolean thisMonth(LocalDate day) {
        return day.getYear() == today.getYear() && day.getMonthValue() == today.getMonthValue();
    }

    /** One sale: a card's visit at a time; the transaction table has a row per commodity. */
    static String sale(Map<String, String> row) {
        return row.get("card_no") + " " + row.get("day_offset") + " " + row.get("time");
    }

    String district(String dcode) {
        return first("district", "dcode", dcode).get("dist_name");
    }

    static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    static String percent(double part, double whole) {
        return whole == 0 ? "0.0" : String.valueOf(part * 100 / whole);
    }

    // ---- envelopes ----

    static Node node(Map<String, String> row, String... keys) {
        Node node = new Node();
        for (String key : keys) {
            node.put(key, row.get(key));
        }
        return node;
    }

    /** Rows first, then two status values. */
    static Node rowsFirst(List<Node> rows) {
        Node status = new Node();
        rows.forEach(row -> status.put("row", row));
        status.put("respCode", "200").put("respMessage", "Success");
        return new Node().put("status", status);
    }

    static Node failure(String message) {
        return new Node().put("status", new Node().put("respCode", "404").put("respMessage", message));
    }

    /** Rows first, or the not-found status when there are none. */
    static Node rowsOrNotFound(List<Node> rows) {
        return rows.isEmpty() ? failure(NOT_FOUND) : rowsFirst(rows);
    }

    /** Two status values, then the rows. */
    static Node rowsAfter(List<Node> rows) {
        Node status = new Node().put("respCode", "200").put("respMessage", "Success");
        rows.forEach(row -> status.put("row", row));
        return new Node().put("status", status);
    }

    static Node record(Node fields) {
        return new Node().put("record", fields.put("respMessage", "Success"));
    }

    /** A flat list: the rows, then a node holding the status alone. */
    static Node flatList(List<Node> rows) {
        if (rows.isEmpty()) {
            return new Node().put("status", new Node().put("respMessage", NOT_FOUND));
        }
        Node root = new Node();
        rows.forEach(row -> root.put("row", row));
        return root.put("status", new Node().put("respMessage", "Success"));
    }

    // ---- operations ----

    Node answer(String operation, Map<String, String> args) {
        String card = args.getOrDefault("rationCardNo", "");
        String shopNo = args.getOrDefault("shopNo", "");
        String clusterId = args.getOrDefault("clusterId", "");
        String month = String.valueOf(today.getMonthValue());
        String year = String.valueOf(today.getYear());
        List<Node> rows = new ArrayList<>();
        switch (operation) {
            case "getTodaysStatistics":
                return rowsAfter(List.of(statistics()));
            case "getContactDetails":
                rows("district", null, null).forEach(d -> rows.add(node(d, "dist_name", "pmu_person_name",
                        "pmu_contact_num", "device_vender_con_number")));
                return rowsFirst(rows);
            case "insertFeedbackData":
                feedback.add(new LinkedHashMap<>(args));
                return rowsFirst(rows);
            case "getDistInfo":
                rows("district", null, null).forEach(d -> rows.add(new Node().put("dist_name_en", d.get("dist_name"))
                        .put("dcode", d.get("dcode"))));
                return rowsFirst(rows);
            case "getMandalInfo":
                rows("mandal", "dcode", args.get("dcode")).forEach(m -> rows.add(new Node().put("office_name_en", m.get("office_name"))));
                return rowsFirst(rows);
            case "getInsertedData": {
                Map<String, String> grievance = new LinkedHashMap<>(args);
                grievance.put("id", String.valueOf(1000 + grievances.size() + 1));
                grievances.add(grievance);
                return rowsFirst(rows);
            }
            case "getGrievanceData":
                grievances.stream().filter(g -> g.get("rationCardNo").equals(card))
                        .forEach(g -> rows.add(new Node().put("id", g.get("id"))));
                return rowsFirst(rows);
            case "getPrivacyPolicyDetails":
                rows("price", "scheme_code", args.get("schemeCode")).forEach(p -> rows.add(new Node()
                        .put("comm_name_ll", p.get("comm_name")).put("quantity", p.get("quantity"))
                        .put("unit_price", p.get("unit_price")).put("sch_name", p.get("sch_name"))));
                return rowsFirst(rows);
            case "getUidaiErrorCodes":
                rows("uidai_error", null, null).forEach(e -> rows.add(node(e, "err_code", "err_name")));
                return rowsFirst(rows);
            case "setFpsGeoCoordinates": {
                boolean known = first("shop", "shop_no", args.get("fpsId")) != null;
                if (known) {
                    geoTags.add(new LinkedHashMap<>(args));
                }
                return new Node().put("status", new Node().put("respCode", known ? "200" : "404")
                        .put("respMessage", known ? "Success" : "Invalid FPS Id"));
            }
            case "getRationCardDetails":
                return rowsOrNotFound(members(card));
            case "getRationCardAuthenticationDetails":
                return rowsOrNotFound(authentications(card));
            case "getRationCardEntitlementDetails":
                return rowsOrNotFound(entitlement(card));
            case "getRcCurMonthTrans":
            case "getRcTransactionHistory":
                for (Map<String, String> t : rows("transaction", "card_no", card)) {
                    LocalDateTime at = when(t);
                    if (thisMonth(at.toLocalDate()) == operation.equals("getRcCurMonthTrans")) {
                        rows.add(new Node().put("name", t.get("name")).put("shop", t.get("shop"))
                                .put("comm_name", t.get("commodity")).put("avail_qty", t.get("qty"))
                                .put("month", at.getMonthValue()).put("year", at.getYear())
                                .put("avail_time", at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
                    }
                }
                return rowsOrNotFound(rows);
            case "getMonthAbstract":
                rows("district", null, null).forEach(d -> rows.add(monthAbstract(d.get("dcode"), d.get("dist_name"))));
                return rowsFirst(rows);
            case "getFpsDetails":
                return shopDetails(shopNo);
            case "getShopDealerNomLogins": {
                Map<String, String> shop = first("shop", "shop_no", shopNo);
                return shop == null ? failure(NOT_FOUND) : record(node(shop, "tot_log_in_days", "tod_fir_login"));
            }
            case "getShopAuthenDetails": {
                List<Map<String, String>> auths = rows("authentication", "shop_no", shopNo);
                long success = auths.stream().filter(a -> a.get("error_code").equals("0")).count();
                return first("shop", "shop_no", shopNo) == null ? failure(NOT_FOUND) : record(new Node()
                        .put("success", success).put("failure", auths.size() - success).put("total", auths.size()));
            }
            case "getShopAllotmentDetails":
                rows("allotment", "shop_no", shopNo).forEach(a -> rows.add(allotment(a)));
                return rows.isEmpty() ? failure(NOT_FOUND) : rowsAfter(rows);
            case "getShopStockDetails":
                for (Map<String, String> s : rows("stock", "shop_no", shopNo)) {
                    double closing = Double.parseDouble(s.get("ob_qty")) + Double.parseDouble(s.get("rec_regular"))
                            + Double.parseDouble(s.get("rec_extra")) + Double.parseDouble(s.get("rec_moved"))
                            - Double.parseDouble(s.get("issued_qty"));
                    rows.add(node(s, "commodity", "units", "alloted_qty", "ob_qty", "rec_regular", "rec_extra",
                            "rec_moved", "issued_qty").put("cb_qty", number(closing)).put("month", month).put("year", year));
                }
                return rows.isEmpty() ? failure(NOT_FOUND) : rowsAfter(rows);
            case "getMdmDetails":
                rows("school", "shop_no", shopNo).forEach(s -> rows.add(node(s, "s_no", "school_id", "school_name",
                        "hm_name", "shg_name", "rice_allot", "san_pads_allot").put("month", month).put("year", year)));
                return rowsOrNotFound(rows);
            case "getMdmAllotRecBean":
                rows("school_receipt", "shop_no", shopNo).forEach(s -> rows.add(new Node().put("shopno", shopNo)
                        .put("school_id", s.get("school_id")).put("comm_name", s.get("comm_name"))
                        .put("allotment", s.get("allotment")).put("received", s.get("received"))));
                return rowsOrNotFound(rows);
            case "getIcdsData":
                rows("awc", "shop_no", shopNo).forEach(a -> rows.add(node(a, "shop_no", "awc_no", "awc_name",
                        "employee_nmae", "rice", "rd_dal", "poil", "salt", "chana_whole").put("month", month).put("year", year)));
                return rowsOrNotFound(rows);
            case "getIcdsAllotReceive":
                rows("awc_receipt", "shop_no", shopNo).forEach(a -> rows.add(node(a, "shop_no", "awc_id", "comm_name",
                        "allotment", "received")));
                return rowsOrNotFound(rows);
            case "getVolunteerMapLive":
            case "getVolunteerMap":
                return volunteerMap(card.toUpperCase(Locale.ROOT));
            case "getFpsLatLongs":
                return rowsFirst(nearestShops(Double.parseDouble(args.get("latitude")), Double.parseDouble(args.get("longitude"))));
            case "getClusterDetails":
                return flatList(clusterDetails(clusterId));
            case "getClusterReceipts": {
                Map<String, String> cluster = first("cluster", "cluster_id", clusterId);
                rows("cluster_receipt", "cluster_id", clusterId).forEach(r -> rows.add(node(r, "commodityName",
                        "receivedQty", "unitType").put("volunteerId", cluster.get("volunteerId"))
                        .put("volunteerName", cluster.get("volunteerName"))));
                return flatList(rows);
            }
            case "fetchVolunteerSales":
                volunteerSales(clusterId).forEach(t -> rows.add(new Node().put("commodityName", t.get("commodity"))
                        .put("existing_rc_number", t.get("card_no")).put("unitType", unit(t.get("commodity")))
                        .put("issuedQty", t.get("qty"))));
                return flatList(rows);
            case "getVolunteerStockDetails": {
                List<Map<String, String>> sales = volunteerSales(clusterId);
                for (Map<String, String> r : rows("cluster_receipt", "cluster_id", clusterId)) {
                    double received = Double.parseDouble(r.get("receivedQty"));
                    double issued = sales.stream().filter(t -> t.get("commodity").equals(r.get("commodityName")))
                            .mapToDouble(t -> Double.parseDouble(t.get("qty"))).sum();
                    rows.add(new Node().put("cb", number(received - issued)).put("commodityName", r.get("commodityName"))
                            .put("unitType", r.get("unitType")).put("issuedQty", number(issued)).put("receivedQty", r.get("receivedQty")));
                }
                return flatList(rows);
            }
            default:
                return null;
        }
    }

    Node statistics() {
        Set<String> availed = new LinkedHashSet<>(), ported = new LinkedHashSet<>(), month = new LinkedHashSet<>(),
                day = new LinkedHashSet<>(), cashless = new LinkedHashSet<>();
        for (Map<String, String> t : rows("transaction", null, null)) {
            LocalDate at = when(t).toLocalDate();
            if (thisMonth(at)) {
                availed.add(t.get("card_no"));
                month.add(sale(t));
                if (!first("card", "card_no", t.get("card_no")).get("shop_no").equals(t.get("shop"))) {
                    ported.add(t.get("card_no"));
                }
            }
            if (at.equals(today)) {
                day.add(sale(t));
                if (t.get("cashless").equals("Y")) {
                    cashless.add(sale(t));
                }
            }
        }
        long active = rows("shop", "fps_status", "Active").size();
        return new Node().put("total_cards", rows("card", null, null).size()).put("avail_cards", availed.size())
                .put("port_cards", ported.size()).put("total_shops", rows("shop", null, null).size())
                .put("active_shops", active).put("today_trans", day.size()).put("cashless_trans", cashless.size())
                .put("update_time", today.atTime(java.time.LocalTime.now()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                .put("month_trans", month.size()).put("month", today.getMonthValue()).put("year", today.getYear());
    }

    Node monthAbstract(String dcode, String name) {
        List<Map<String, String>> shops = rows("shop", "dcode", dcode);
        Set<String> shopNos = new LinkedHashSet<>(), cards = new LinkedHashSet<>();
        shops.forEach(s -> shopNos.add(s.get("shop_no")));
        rows("card", null, null).stream().filter(c -> shopNos.contains(c.get("shop_no"))).forEach(c -> cards.add(c.get("card_no")));
        Set<String> sales = new LinkedHashSet<>(), availed = new LinkedHashSet<>(), cashless = new LinkedHashSet<>(),
                activeShops = new LinkedHashSet<>(), ported = new LinkedHashSet<>(), todayCards = new LinkedHashSet<>(),
                todayCashless = new LinkedHashSet<>();
        for (Map<String, String> t : rows("transaction", null, null)) {
            LocalDate at = when(t).toLocalDate();
            if (!cards.contains(t.get("card_no")) || !thisMonth(at)) {
                continue;
            }
            sales.add(sale(t));
            availed.add(t.get("card_no"));
            activeShops.add(t.get("shop"));
            if (t.get("cashless").equals("Y")) {
                cashless.add(sale(t));
            }
            if (at.equals(today)) {
                todayCards.add(t.get("card_no"));
                if (!first("card", "card_no", t.get("card_no")).get("shop_no").equals(t.get("shop"))) {
                    ported.add(t.get("card_no"));
                }
                if (t.get("cashless").equals("Y")) {
                    todayCashless.add(t.get("card_no"));
                }
            }
        }
        return new Node().put("dist_name", name).put("total_shops_online", shops.size()).put("total_cards_online", cards.size())
                .put("trans", sales.size()).put("availed_rarion_cards", availed.size()).put("cashless_pds", cashless.size())
                .put("active_shops", activeShops.size()).put("inactive_shops", shops.size() - activeShops.size())
                .put("cur_port_cards", ported.size()).put("cur_availed_cards", todayCards.size())
                .put("cur_total_per", percent(todayCards.size(), cards.size()))
                .put("cur_cashless_pds_card", todayCashless.size())
                .put("cur_cash_less_per", percent(todayCashless.size(), todayCards.size()));
    }

    List<Node> members(String cardNo) {
        List<Node> rows = new ArrayList<>();
        Map<String, String> card = first("card", "card_no", cardNo);
        if (card != null) {
            Map<String, String> shop = first("shop", "shop_no", card.get("shop_no"));
            for (Map<String, String> m : rows("member", "card_no", cardNo)) {
                rows.add(node(m, "member", "age", "status", "relation", "aadhar").put("dist_name", district(shop.get("dcode")))
                        .put("off_name", shop.get("mandal")).put("month", today.getMonthValue()).put("year", today.getYear())
                        .put("shop_no", shop.get("shop_no"))
                        .put("scheme_code", first("price", "sch_name", card.get("scheme")).get("scheme_code")));
            }
        }
        return rows;
    }

    List<Node> authentications(String cardNo) {
        List<Node> rows = new ArrayList<>();
        List<Map<String, String>> auths = rows("authentication", "card_no", cardNo);
        for (Map<String, String> a : auths) {
            LocalDate at = today.plusDays(Long.parseLong(a.get("day_offset")));
            rows.add(node(a, "shop_no", "auth_type", "member", "error_code")
                    .put("err_desc", first("uidai_error", "err_code", a.get("error_code")).get("err_name"))
                    .put("date", at.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))).put("total", auths.size())
                    .put("month", at.getMonthValue()).put("year", at.getYear()));
        }
        return rows;
    }

    List<Node> entitlement(String cardNo) {
        List<Node> rows = new ArrayList<>();
        Map<String, String> card = first("card", "card_no", cardNo);
        if (card != null) {
            int members = rows("member", "card_no", cardNo).size();
            for (Map<String, String> e : rows("entitlement", "scheme", card.get("scheme"))) {
                double quantity = Double.parseDouble(e.get("per_member")) * members + Double.parseDouble(e.get("per_card"));
                rows.add(node(e, "comm_name_eng", "unit_type").put("totalquantity", number(quantity)));
            }
        }
        return rows;
    }

    Node shopDetails(String shopNo) {
        Map<String, String> shop = first("shop", "shop_no", shopNo);
        if (shop == null) {
            return new Node().put("record", new Node().put("respCode", "404").put("respMessage", NOT_FOUND));
        }
        String district = district(shop.get("dcode"));
        if (shop.get("fps_status").equals("Inactive")) {
            // An inactive shop has no details to show: the short record says so.
            return new Node().put("record", new Node().put("respCode", "200").put("dist_name", district)
                    .put("respMessage", "Success"));
        }
        List<Map<String, String>> cards = rows("card", "shop_no", shopNo);
        Set<String> distributed = new LinkedHashSet<>();
        for (Map<String, String> t : rows("transaction", "shop", shopNo)) {
            if (thisMonth(when(t).toLocalDate())) {
                distributed.add(t.get("card_no"));
            }
        }
        return record(new Node().put("del_name", shop.get("del_name")).put("terminal_id", shop.get("terminal_id"))
                .put("total_Cards", cards.size()).put("fps_status", shop.get("fps_status")).put("office_name", shop.get("mandal"))
                .put("nominee_one", shop.get("nominee_one")).put("nominee_two", shop.get("nominee_two"))
                .put("dist_name", district).put("mandal_name", shop.get("mandal")).put("cards_distr", distributed.size())
                .put("month", today.getMonthValue()).put("year", today.getYear()).put("off_name", shop.get("mandal"))
                .put("status", shop.get("fps_status")).put("dealer", shop.get("del_name"))
                .put("nominee", shop.get("nominee_one")).put("device_id", shop.get("terminal_id")));
    }

    Node allotment(Map<String, String> a) {
        LocalDate month = today.plusMonths(Long.parseLong(a.get("month_offset")));
        Node row = new Node().put("month", month.getMonthValue()).put("year", month.getYear());
        String[] commodities = {"rice", "wheat", "sugar", "ragi", "jowar"};
        for (String c : commodities) {
            row.put("allot_" + c, a.get(c));
        }
        for (String c : commodities) {
            double sold = 0;
            for (Map<String, String> t : rows("transaction", "shop", a.get("shop_no"))) {
                LocalDate at = when(t).toLocalDate();
                if (t.get("commodity").equalsIgnoreCase(c) && at.getYear() == month.getYear()
                        && at.getMonthValue() == month.getMonthValue()) {
                    sold += Double.parseDouble(t.get("qty"));
                }
            }
            row.put(c.equals("jowar") ? "sale_jawar" : "sale_" + c, number(sold));
        }
        return row;
    }

    Node volunteerMap(String cardNo) {
        Map<String, String> card = first("card", "card_no", cardNo);
        Map<String, String> link = first("cluster_card", "card_no", cardNo);
        if (card == null || link == null) {
            return new Node().put("data", new Node().put("status", new Node().put("respMessage", NOT_FOUND)));
        }
        Map<String, String> cluster = first("cluster", "cluster_id", link.get("cluster_id"));
        Map<String, String> shop = first("shop", "shop_no", cluster.get("shop_no"));
        Map<String, String> depot = first("depot", "depot_id", shop.get("depot_id"));
        boolean drawn = rows("transaction", "card_no", cardNo).stream().anyMatch(t -> thisMonth(when(t).toLocalDate()));
        Node record = new Node()
                .put("card", new Node().put("memberName", rows("member", "card_no", cardNo).get(0).get("member"))
                        .put("status", drawn ? "Y" : "N").put("houseHoldCardNo", cardNo)
                        .put("latitude", cluster.get("latitude")).put("longitude", cluster.get("longitude")))
                .put("depot", node(depot, "depot_id", "latitude", "longitude", "mls_incharge", "status"))
                .put("shop", new Node().put("dealer", shop.get("del_name")).put("latitude", shop.get("latitude"))
                        .put("longitude", shop.get("longitude")).put("shop_no", shop.get("shop_no"))
                        .put("status", shop.get("stock_received")))
                .put("cluster", node(cluster, "cluster_id", "latitude", "longitude", "status", "volunteerId"));
        return new Node().put("data", new Node().put("record", record).put("respMessage", "Success")
                .put("respDistrict", district(shop.get("dcode"))).put("respMandal", shop.get("mandal")).put("respCode", "200"));
    }

    List<Node> nearestShops(double latitude, double longitude) {
        List<Map<String, String>> shops = new ArrayList<>();
        for (Map<String, String> shop : rows("shop", null, null)) {
            if (!shop.get("latitude").equals("0.0")) {
                shops.add(shop);
            }
        }
        shops.sort(Comparator.comparingDouble(s -> distance(latitude, longitude,
                Double.parseDouble(s.get("latitude")), Double.parseDouble(s.get("longitude")))));
        List<Node> rows = new ArrayList<>();
        for (Map<String, String> shop : shops.subList(0, Math.min(5, shops.size()))) {
            rows.add(new Node().put("fpsId", shop.get("shop_no")).put("fpsName", shop.get("del_name"))
                    .put("latitude", shop.get("latitude")).put("longitude", shop.get("longitude"))
                    .put("fps_status", shop.get("fps_status")));
        }
        return rows;
    }

    /** Great-circle distance in kilometres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    List<Node> clusterDetails(String clusterId) {
        Map<String, String> cluster = first("cluster", "cluster_id", clusterId);
        if (cluster == null) {
            return new ArrayList<>();
        }
        Map<String, String> shop = first("shop", "shop_no", cluster.get("shop_no"));
        List<Map<String, String>> cards = rows("cluster_card", "cluster_id", clusterId);
        long self = cards.stream().filter(c -> c.get("drawn").equals("self")).count();
        long volunteer = cards.stream().filter(c -> c.get("drawn").equals("vol")).count();
        return List.of(new Node().put("district", district(shop.get("dcode"))).put("fps_id", shop.get("shop_no"))
                .put("mandal", shop.get("mandal")).put("self_drawn", self).put("total_drawn", self + volunteer)
                .put("vol_drawn", volunteer).put("volunteerId", cluster.get("volunteerId"))
                .put("volunteerName", cluster.get("volunteerName")).put("volunteer_cards", cards.size()));
    }

    /** This month's sales to the cards that the cluster's volunteer draws for. */
    List<Map<String, String>> volunteerSales(String clusterId) {
        List<Map<String, String>> sales = new ArrayList<>();
        for (Map<String, String> link : rows("cluster_card", "cluster_id", clusterId)) {
            if (link.get("drawn").equals("vol")) {
                rows("transaction", "card_no", link.get("card_no")).stream()
                        .filter(t -> thisMonth(when(t).toLocalDate())).forEach(sales::add);
            }
        }
        return sales;
    }

    String unit(String commodity) {
        Map<String, String> entitlement = first("entitlement", "comm_name_eng", commodity);
        return entitlement == null ? "Kg" : entitlement.get("unit_type");
    }

    /** The volunteer's stock for a month, as JSON, for StockReport's request. */
    String stockReport(String body) {
        String volunteer = field(body, "volunteer_id");
        int month = Integer.parseInt(field(body, "month"));
        int year = Integer.parseInt(field(body, "year"));
        StringBuilder rows = new StringBuilder();
        for (Map<String, String> s : rows("volunteer_stock", "volunteer_id", volunteer)) {
            LocalDate at = today.plusMonths(Long.parseLong(s.get("month_offset")));
            if (at.getMonthValue() == month && at.getYear() == year) {
                double total = Double.parseDouble(s.get("totalStock"));
                double issued = Double.parseDouble(s.get("issuedQty"));
                rows.append(rows.length() == 0 ? "" : ",").append(String.format(
                        "{\"schemeName\":\"%s\",\"commName\":\"%s\",\"closingBalance\":\"%s\",\"issuedQty\":\"%s\",\"totalStock\":\"%s\"}",
                        s.get("schemeName"), s.get("commName"), number(total - issued), number(issued), number(total)));
            }
        }
        return rows.length() == 0 ? "{\"respMsg\":\"No data Found\"}"
                : "{\"respMsg\":\"Success\",\"stockReports\":[" + rows + "]}";
    }

    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1).trim() : "";
    }
}
