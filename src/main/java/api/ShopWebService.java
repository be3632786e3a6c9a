/*
 * Sends each named operation of the web service as a URL-encoded form POST and turns the XML reply
 * into a JsonNode tree. The public wrappers differ only in the operation name and the form fields
 * they pass to call. call builds the body, opens a connection to baseUrl and hands the stream of a
 * 200 reply to parse. parse walks the pull-parser events with a stack of open elements and creates
 * a node for an element only when its first child starts. The static host is read on every call,
 * so a change applies to the next request.
 */
package api;

import android.util.Xml;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayDeque;
import java.util.Deque;

import model.JsonNode;

import org.xmlpull.v1.XmlPullParser;

/**
 * Client of the ePoS web service. Each operation is posted as a form to
 * {@code http://<host>/MobileAePDS10_3/eposMobileService/<operation>} and its XML reply is read
 * into a {@link JsonNode}: an element with child elements becomes a node, a leaf element a named
 * text value. Every method returns null on any failure.
 */
public class ShopWebService {

    /** The service host and port: the one setting, shared with StockReport's request. */
    public static String host = System.getProperty("epos.service.host", "127.0.0.1:8089");

    /**
     * Rebuilt from host on each call, so reassigning host redirects every later request.
     */
    public static String baseUrl() {
        return "http://" + host + "/MobileAePDS10_3/eposMobileService";
    }

    /** The respMessage of a reply's last entry, where its status stands, or "" when there is none. */
    public static String lastStatus(JsonNode reply) {
        try {
            // Every failure along this chain lands in the catch and gives "": a null reply, a
            // reply with no children (index -1), a last child that is a String rather than a node,
            // or a missing respMessage (null.toString()).
            return ((JsonNode) reply.getProperty(reply.getPropertyCount() - 1)).getProperty("respMessage").toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Takes namesAndValues as alternating field names and values: call("getMandalInfo", "dcode",
     * "5") posts the body dcode=5 to baseUrl()/getMandalInfo. Returns null on a non-200 answer, on
     * any exception while connecting or parsing, and on an odd argument count, since
     * namesAndValues[i + 1] then throws inside the try.
     */
    static JsonNode call(String operation, String... namesAndValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < namesAndValues.length; i += 2) {
                // A null value is sent as an empty field, so email given as null becomes email= in
                // the body. Only values are URL-encoded; names go in as written.
                String value = namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1];
                // The & separator goes before every pair but the first, so two pairs give a=1&b=2.
                body.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + "/" + operation).openConnection();
            // Both timeouts are in milliseconds: fifteen seconds to connect and sixty to read. A
            // timeout throws, and the catch turns it into null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            // With output enabled, HttpURLConnection sends a POST carrying the body written below.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // try-with-resources closes the request stream before the response code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // Reading the response code completes the request. Any status other than 200 returns
            // null without reading the body.
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // parse itself returns null when the reply holds no element, and call passes that
                // on unchanged.
                return parse(in);
            }
        } catch (Throwable e) {
            return null;
        }
    }

    /** An element being read: it becomes a node once a child element starts inside it. */
    private static class Element {
        /**
         * node stays null while the element is a leaf. text collects every text event inside the
         * element, but it is used only if node is still null at the end tag.
         */
        final String name;
        JsonNode node;
        final StringBuilder text = new StringBuilder();

        Element(String name) {
            this.name = name;
        }
    }

    /**
     * Builds the tree with a stack of open elements. Take <a><b>x</b><c>y</c></a>: <a> is pushed.
     * <b> finds a without a node, so a gets one and, being outermost, becomes root. x goes to b's
     * text, and </b> adds b="x" to a's node; c="y" follows the same way. </a> pops a with nothing
     * left to do. Attributes are never read.
     */
    static JsonNode parse(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        Deque<Element> open = new ArrayDeque<>();
        JsonNode root = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                Element parent = open.peek();
                // An element's first child turns it into a node and links that node to its own
                // parent, or makes it root. This way a node is attached before any of its children
                // are added.
                if (parent != null && parent.node == null) {
                    parent.node = new JsonNode();
                    // Popping, peeking and pushing back reaches the grandparent, because the Deque
                    // exposes only its top. The stack is unchanged afterwards.
                    open.pop();
                    Element grandParent = open.peek();
                    open.push(parent);
                    if (grandParent == null) {
                        root = parent.node;
                    } else {
                        grandParent.node.addProperty(parent.name, parent.node);
                    }
                }
                open.push(new Element(parser.getName()));
            } else if (event == XmlPullParser.TEXT && !open.isEmpty()) {
                // The isEmpty check drops text outside any element. Whitespace between child tags
                // is appended to the parent's text but never used, since the parent already has a
                // node.
                open.peek().text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                Element element = open.pop();
                // A leaf becomes a named String on its parent's node. The parent has a node here,
                // because this leaf's start tag gave it one.
                if (element.node == null && !open.isEmpty()) {
                    open.peek().node.addProperty(element.name, element.text.toString());
                } else if (open.isEmpty() && root == null) {
                    // An outermost element with no children yields an empty node rather than null.
                    // A document with no element at all leaves root null.
                    root = new JsonNode();
                }
            }
        }
        return root;
    }

    public static JsonNode getTodaysStatistics() {
        return call("getTodaysStatistics");
    }

    public static JsonNode getContactDetails() {
        return call("getContactDetails");
    }

    public static JsonNode insertFeedbackData(String feedbackType, String email, String mobile, String rationCardNo, String feedback) {
        return call("insertFeedbackData", "feedbackType", feedbackType, "email", email, "mobile", mobile, "rationCardNo", rationCardNo, "feedback", feedback);
    }

    public static JsonNode getDistInfo() {
        return call("getDistInfo");
    }

    public static JsonNode getMandalInfo(String dcode) {
        return call("getMandalInfo", "dcode", dcode);
    }

    public static JsonNode getInsertedData(String name, String grievanceType, String mobile, String rationCardNo, String email, String subject, String address, String grievance, String district, String mandal, String shopNo) {
        return call("getInsertedData", "name", name, "grievanceType", grievanceType, "mobile", mobile, "rationCardNo", rationCardNo, "email", email, "subject", subject, "address", address, "grievance", grievance, "district", district, "mandal", mandal, "shopNo", shopNo);
    }

    public static JsonNode getGrievanceData(String rationCardNo) {
        return call("getGrievanceData", "rationCardNo", rationCardNo);
    }

    public static JsonNode getPrivacyPolicyDetails(int schemeCode) {
        // The int is sent as decimal text, so 2 becomes schemeCode=2. RationCardDetails reads
        // comm_name_ll, unit_price and sch_name from these rows as its price list.
        return call("getPrivacyPolicyDetails", "schemeCode", String.valueOf(schemeCode));
    }

    public static JsonNode getUidaiErrorCodes() {
        return call("getUidaiErrorCodes");
    }

    public static JsonNode setFpsGeoCoordinates(String fpsId, double latitude, double longitude, String photo) {
        // Coordinates are sent as Double.toString text, so 17.385 becomes latitude=17.385. photo
        // is sent as given, or as an empty field when it is null.
        return call("setFpsGeoCoordinates", "fpsId", fpsId, "latitude", String.valueOf(latitude), "longitude", String.valueOf(longitude), "photo", photo);
    }

    public static JsonNode getRationCardDetails(String rationCardNo) {
        // RationCardDetails and DeathRegisterSelectMember read one member per row of this reply,
        // through RationCardDetails.rows.
        return call("getRationCardDetails", "rationCardNo", rationCardNo);
    }

    public static JsonNode getRationCardAuthenticationDetails(String rationCardNo) {
        return call("getRationCardAuthenticationDetails", "rationCardNo", rationCardNo);
    }

    public static JsonNode getRationCardEntitlementDetails(String rationCardNo) {
        return call("getRationCardEntitlementDetails", "rationCardNo", rationCardNo);
    }

    public static JsonNode getRcCurMonthTrans(String rationCardNo) {
        return call("getRcCurMonthTrans", "rationCardNo", rationCardNo);
    }

    public static JsonNode getRcTransactionHistory(String rationCardNo) {
        return call("getRcTransactionHistory", "rationCardNo", rationCardNo);
    }

    public static JsonNode getMonthAbstract() {
        return call("getMonthAbstract");
    }

    public static JsonNode getFpsDetails(String shopNo) {
        // Voluntary_Id takes del_name from the first child of this reply as the dealer name.
        return call("getFpsDetails", "shopNo", shopNo);
    }

    public static JsonNode getShopDealerNomLogins(String shopNo) {
        return call("getShopDealerNomLogins", "shopNo", shopNo);
    }

    public static JsonNode getShopAuthenDetails(String shopNo) {
        return call("getShopAuthenDetails", "shopNo", shopNo);
    }

    public static JsonNode getShopAllotmentDetails(String shopNo) {
        return call("getShopAllotmentDetails", "shopNo", shopNo);
    }

    public static JsonNode getShopStockDetails(String shopNo) {
        return call("getShopStockDetails", "shopNo", shopNo);
    }

    public static JsonNode getMdmDetails(String shopNo) {
        return call("getMdmDetails", "shopNo", shopNo);
    }

    public static JsonNode getMdmAllotRecBean(String shopNo) {
        return call("getMdmAllotRecBean", "shopNo", shopNo);
    }

    public static JsonNode getIcdsData(String shopNo) {
        return call("getIcdsData", "shopNo", shopNo);
    }

    public static JsonNode getIcdsAllotReceive(String shopNo) {
        return call("getIcdsAllotReceive", "shopNo", shopNo);
    }

    public static JsonNode getVolunteerMapLive(String rationCardNo) {
        return call("getVolunteerMapLive", "rationCardNo", rationCardNo);
    }

    public static JsonNode getVolunteerMap(String rationCardNo) {
        return call("getVolunteerMap", "rationCardNo", rationCardNo);
    }

    public static JsonNode getFpsLatLongs(String latitude, String longitude) {
        return call("getFpsLatLongs", "latitude", latitude, "longitude", longitude);
    }

    public static JsonNode getClusterDetails(String clusterId) {
        // Voluntary_Id logs a volunteer in from this reply, whose first child must carry
        // volunteerId.
        return call("getClusterDetails", "clusterId", clusterId);
    }

    public static JsonNode getClusterReceipts(String clusterId) {
        return call("getClusterReceipts", "clusterId", clusterId);
    }

    public static JsonNode fetchVolunteerSales(String clusterId) {
        return call("fetchVolunteerSales", "clusterId", clusterId);
    }

    public static JsonNode getVolunteerStockDetails(String clusterId) {
        return call("getVolunteerStockDetails", "clusterId", clusterId);
    }
}
