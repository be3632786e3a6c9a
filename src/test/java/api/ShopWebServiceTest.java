/*
 * Checks the shapes that ShopWebService replies take, using the replies StandIn gives once it is
 * started for the class. The tests cover where the status sits relative to data rows, a flat shop
 * record and an unknown shop, the nesting of the map reply, text values kept in order, and null
 * for an unreachable host.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import model.JsonNode;
import nic.ap.epos.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopWebServiceTest {

    @BeforeClass
    public static void startServer() {
        StandIn.start();
    }

    /**
     * Reads the final child, which holds the status in the list replies below.
     */
    private static JsonNode last(JsonNode node) {
        return (JsonNode) node.getProperty(node.getPropertyCount() - 1);
    }

    @Test
    public void rowsComeFirstAndTheStatusLast() {
        // The card reply's last node has four properties: one named respMessage, and member rows
        // read by index, with "D. Swathi" at index 1.
        JsonNode status = last(ShopWebService.getRationCardDetails("2917001001"));
        assertEquals("Success", status.getProperty("respMessage"));
        assertEquals(4, status.getPropertyCount());
        assertEquals("D. Swathi", ((JsonNode) status.getProperty(1)).getProperty("member"));
    }

    @Test
    public void rowsFollowTwoStatusValues() {
        // For stock the status is a plain value at index 1 and rows start at index 2; the rice row
        // has cb_qty "470".
        JsonNode status = last(ShopWebService.getShopStockDetails("0812001"));
        assertEquals("Success", status.getProperty(1));
        JsonNode rice = (JsonNode) status.getProperty(2);
        assertEquals("470", rice.getProperty("cb_qty"));
    }

    @Test
    public void shopRecordComesBackFlatAndAnUnknownShopNotFound() {
        JsonNode record = (JsonNode) ShopWebService.getFpsDetails("0812001").getProperty(0);
        assertEquals("M. Srinivasa Rao", record.getProperty("del_name"));
        // The shop record is flat, with 18 properties read by name. An unknown id still returns a
        // record, carrying "No Data Found" and no del_name, so callers check respMessage first.
        assertEquals(18, record.getPropertyCount());
        JsonNode unknown = (JsonNode) ShopWebService.getFpsDetails("0000000").getProperty(0);
        assertEquals("No Data Found", unknown.getProperty("respMessage"));
        assertNull(unknown.getProperty("del_name"));
        assertFalse(unknown.hasProperty("del_name"));
    }

    @Test
    public void mapReplyHoldsOneRecordOfFourPlaces() {
        // The map reply has two levels. Its first child has five properties, including
        // respDistrict, and that child's own first child holds four place records read by index.
        JsonNode data = (JsonNode) ShopWebService.getVolunteerMapLive("2917001002").getProperty(0);
        assertEquals(5, data.getPropertyCount());
        assertEquals("Krishna", data.getProperty("respDistrict"));
        JsonNode record = (JsonNode) data.getProperty(0);
        assertEquals(4, record.getPropertyCount());
        // Values come back as text, so a place without coordinates reads "0.0" and not a number.
        assertEquals("0.0", ((JsonNode) record.getProperty(3)).getProperty("latitude"));
        assertEquals("N", ((JsonNode) record.getProperty(0)).getProperty("status"));
    }


    @Test
    public void valuesKeepTheirTextAndTheirOrder() {
        // Id 2 gives a reply with one property. For id 3 the row's values are read by index in
        // server order: "Rice", then "35 Kg per card".
        assertEquals(1, ShopWebService.getPrivacyPolicyDetails(2).getPropertyCount());
        JsonNode row = (JsonNode) last(ShopWebService.getPrivacyPolicyDetails(3)).getProperty(0);
        assertEquals("comm_name_ll", "Rice", row.getProperty(0));
        assertEquals("35 Kg per card", row.getProperty(1));
    }

    @Test
    public void aServerThatIsDownGivesNull() {
        String host = ShopWebService.host;
        // Points the service at port 1 of the loopback address, where the test expects no reply.
        // host is static and shared by the other tests, so the finally block restores it even when
        // the assertion fails.
        ShopWebService.host = "127.0.0.1:1";
        try {
            assertNull(ShopWebService.getTodaysStatistics());
        } finally {
            ShopWebService.host = host;
        }
    }
}
