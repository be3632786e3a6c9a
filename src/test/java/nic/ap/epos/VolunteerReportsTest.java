package nic.ap.epos;

import static nic.ap.epos.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VolunteerReportsTest {

    @BeforeClass
    public static void startServer() {
        StandIn.start();
    }

    private static <T extends Activity> T report(String entry, String cluster) throws Exception {
        Official_Activity menu = open(Official_Activity.class);
        tapEntry(menu, R.id.gridView1, entry);
        Vol_Entry_Vol_Cards form = next(menu);
        type(form, R.id.shop, cluster);
        tap(form, R.id.submit);
        return next(form);
    }

    @Test
    public void clusterDetailsCountTheCards() throws Exception {
        Volunteer_Cards screen = report("Cluster Details", "CL0812001A");
        await(() -> !text(screen, R.id.text_vol_name).isEmpty());
        assertEquals("Guntur", text(screen, R.id.text_dist));
        assertEquals("Tenali", text(screen, R.id.text_mandal));
        assertEquals("0812001", text(screen, R.id.text_fps_id));
        assertEquals("Ch. Bhavani", text(screen, R.id.text_vol_name));
        assertEquals("2", text(screen, R.id.text_vol_cards));
        assertEquals("1", text(screen, R.id.text_self));
        assertEquals("1", text(screen, R.id.text_vol_drawn));
        assertEquals("2", text(screen, R.id.text_total));
        screen.onBackPressed();
        assertEquals(Vol_Entry_Vol_Cards.class.getName(), nextName(screen));
    }

    @Test
    public void receiptsSalesAndStockOfACluster() throws Exception {
        Volunteer_Receipts receipts = report("Receipts", "CL0917001A");
        await(() -> ((android.widget.ListView) receipts.findViewById(R.id.list_vol_receipt)).getAdapter() != null);
        assertEquals(2, rows(receipts, R.id.list_vol_receipt));
        Volunteer_Sales sales = report("Sales", "CL0812001A");
        await(() -> ((android.widget.ListView) sales.findViewById(R.id.list_vol_receipt)).getAdapter() != null);
        assertEquals(2, rows(sales, R.id.list_vol_receipt));
        Volunteer_Stock_Rec stock = report("Stock Report", "CL0812001A");
        await(() -> ((android.widget.ListView) stock.findViewById(R.id.list_vol_receipt)).getAdapter() != null);
        android.widget.ListView list = stock.findViewById(R.id.list_vol_receipt);
        android.view.View rice = list.getAdapter().getView(0, null, list);
        assertEquals("35.00", ((android.widget.TextView) rice.findViewById(R.id.text_cb)).getText().toString());
        assertEquals("15.00", ((android.widget.TextView) rice.findViewById(R.id.text_issue_qty)).getText().toString());
    }

    @Test
    public void unknownClusterEndsInItsAlertBackAtTheEntry() throws Exception {
        Volunteer_Cards screen = report("Cluster Details", "CL404");
        assertEquals("No Data Found", dialogMessage());
        confirmDialog();
        assertEquals(Vol_Entry_Vol_Cards.class.getName(), nextName(screen));
    }

    @Test
    public void emptyClusterIdIsRefused() throws Exception {
        Official_Activity menu = open(Official_Activity.class);
        tapEntry(menu, R.id.gridView1, "Sales");
        Vol_Entry_Vol_Cards form = next(menu);
        tap(form, R.id.submit);
        assertEquals("Please Enter Cluster ID", dialogMessage());
    }

    private static GoogleMap track(String card) throws Exception {
        grantPermissions();
        placeDevice(LocationManager.GPS_PROVIDER, 16.25, 80.65);
        Public_Activity menu = open(Public_Activity.class);
        tapEntry(menu, R.id.gridView1, "Volunteer Details");
        Vol_Entry_Ration_No form = next(menu);
        type(form, R.id.ed_vol_rc_no, card);
        tap(form, R.id.submit);
        Know_Your_Volunteer_Live screen = next(form);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    @Test
    public void volunteerTrackingDrawsDepotShopVolunteerAndCard() throws Exception {
        GoogleMap map = track("2812001001");
        await(() -> map.getMarkers().size() == 4);
        assertEquals(4, map.getMarkers().size());
        assertEquals("Depot ID : MLS01", map.getMarkers().get(0).getTitle());
        assertEquals("Shop No : 0812001", map.getMarkers().get(1).getTitle());
        assertEquals("Volunteer ID : VOL1001", map.getMarkers().get(2).getTitle());
        assertEquals("Name : K. Venkata Rao", map.getMarkers().get(3).getTitle());
        assertEquals(16.25, map.getMarkers().get(3).getPosition().latitude, 1e-9);
        assertEquals(3, map.getPolylines().size());
        assertEquals(Color.rgb(0, 255, 145), map.getPolylines().get(0).getColor());
    }

    @Test
    public void trackingAnUnknownCardEndsInItsDialog() throws Exception {
        track("1111111111");
        assertEquals("No Data Found", dialogMessage());
    }
}
