package api;

import static org.junit.Assert.assertEquals;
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

    @Test
    public void shopRecordComesBackFlat() {
        JsonNode record = (JsonNode) ShopWebService.getFpsDetails("0812001").getProperty(0);
        assertEquals("M. Srinivasa Rao", record.getProperty("del_name").toString());
        assertEquals("Success", record.getProperty("respMessage").toString());
    }
}
