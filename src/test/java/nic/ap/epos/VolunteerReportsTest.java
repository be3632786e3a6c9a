package nic.ap.epos;

import static nic.ap.epos.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VolunteerReportsTest {

    @BeforeClass
    public static void startServer() {
        // StandIn creates the server only while its static field is null, so this class and
        // DealerFlowTest share one server and one fixed date for the whole run.
        StandIn.start();
    }

    /**
     * Shared path of the report tests: picks the named entry in the official menu's grid, types
     * the cluster ID into the entry form, submits, and returns the screen the form starts. The
     * caller names the screen type it expects.
     */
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
        // Waits for the volunteer's name to be filled before reading any field, since every check
        // below reads the same screen.
        await(() -> !text(screen, R.id.text_vol_name).isEmpty());
        assertEquals("Guntur", text(screen, R.id.text_dist));
        assertEquals("Tenali", text(screen, R.id.text_mandal));
        assertEquals("0812001", text(screen, R.id.text_fps_id));
        assertEquals("Ch. Bhavani", text(screen, R.id.text_vol_name));
        assertEquals("2", text(screen, R.id.text_vol_cards));
        assertEquals("1", text(screen, R.id.text_self));
        assertEquals("1", text(screen, R.id.text_vol_drawn));
        assertEquals("2", text(screen, R.id.text_total));
        // Back from the report must lead to the cluster-ID form again.
        screen.onBackPressed();
        assertEquals(Vol_Entry_Vol_Cards.class.getName(), nextName(screen));
    }

    @Test
    public void receiptsSalesAndStockOfACluster() throws Exception {
        Volunteer_Receipts receipts = report("Receipts", "CL0917001A");
        // Waits until the list has an adapter, the point from which its rows can be counted.
        await(() -> ((android.widget.ListView) receipts.findViewById(R.id.list_vol_receipt)).getAdapter() != null);
        assertEquals(2, rows(receipts, R.id.list_vol_receipt));
        // Sales uses a different cluster than receipts, and both lists must hold two rows.
        Volunteer_Sales sales = report("Sales", "CL0812001A");
        await(() -> ((android.widget.ListView) sales.findViewById(R.id.list_vol_receipt)).getAdapter() != null);
        assertEquals(2, rows(sales, R.id.list_vol_receipt));
        Volunteer_Stock_Rec stock = report("Stock Report", "CL0812001A");
        await(() -> ((android.widget.ListView) stock.findViewById(R.id.list_vol_receipt)).getAdapter() != null);
        android.widget.ListView list = stock.findViewById(R.id.list_vol_receipt);
        // Builds the first row's view from the adapter, then reads that row's closing-balance and
        // issued-quantity fields.
        android.view.View rice = list.getAdapter().getView(0, null, list);
        assertEquals("35.00", ((android.widget.TextView) rice.findViewById(R.id.text_cb)).getText().toString());
        assertEquals("15.00", ((android.widget.TextView) rice.findViewById(R.id.text_issue_qty)).getText().toString());
    }

    @Test
    public void unknownClusterEndsInItsAlertBackAtTheEntry() throws Exception {
        Volunteer_Cards screen = report("Cluster Details", "CL404");
        assertEquals("No Data Found", dialogMessage());
        // Confirming the alert must take the app back to the cluster-ID form.
        confirmDialog();
        assertEquals(Vol_Entry_Vol_Cards.class.getName(), nextName(screen));
    }

    @Test
    public void clusterDetailsWithTheServerDownLeaveNoProgressBehind() throws Exception {
        // The host is static and shared by every later test, so it is saved here and restored in
        // finally even when an assertion fails.
        String host = api.ShopWebService.host;
        api.ShopWebService.host = "127.0.0.1:1";
        try {
            report("Cluster Details", "CL0812001A");
            assertEquals("Network Error. Please try later.", dialogMessage());
            // After the network error, no progress indicator may be left on screen.
            assertFalse(progressShowing());
        } finally {
            api.ShopWebService.host = host;
        }
    }

    @Test
    public void backFromTheOfficialMenuKeepsThePreferences() {
        // Stored before the menu starts, so the test can check that it survives the back press and
        // the destroy.
        putPref("RCnumber", "2812001001");
        ActivityController<Official_Activity> menu = Robolectric.buildActivity(Official_Activity.class).setup();
        menu.get().onBackPressed();
        menu.destroy();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu.get());
        // Leaving the official menu must write this marker into the default preferences while the
        // card number stays as it was saved.
        assertEquals("StockRegister", prefs.getString("checkstring", ""));
        assertEquals("2812001001", prefs.getString("RCnumber", ""));
    }

    @Test
    public void emptyClusterIdIsRefused() throws Exception {
        Official_Activity menu = open(Official_Activity.class);
        tapEntry(menu, R.id.gridView1, "Sales");
        Vol_Entry_Vol_Cards form = next(menu);
        // Submits without typing any cluster ID.
        tap(form, R.id.submit);
        assertEquals("Please Enter Cluster ID", dialogMessage());
    }

    /**
     * Opens the volunteer screen for a card from the public menu, with location granted and a GPS
     * fix at 16.25, 80.65, and returns the map handed to the map fragment's callback.
     */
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
        // The markers come after the reply, so the test waits for all four before checking them.
        await(() -> map.getMarkers().size() == 4);
        assertEquals(4, map.getMarkers().size());
        // Marker order is depot, shop, volunteer, then card, as the titles checked below show.
        assertEquals("Depot ID : MLS01", map.getMarkers().get(0).getTitle());
        assertEquals("Shop No : 0812001", map.getMarkers().get(1).getTitle());
        assertEquals("Volunteer ID : VOL1001", map.getMarkers().get(2).getTitle());
        assertEquals("Name : K. Venkata Rao", map.getMarkers().get(3).getTitle());
        // The card marker sits at the same latitude as the fix that track places.
        assertEquals(16.25, map.getMarkers().get(3).getPosition().latitude, 1e-9);
        // Three lines are drawn, and the first must use the colour checked next.
        assertEquals(3, map.getPolylines().size());
        assertEquals(Color.rgb(0, 255, 145), map.getPolylines().get(0).getColor());
    }

    @Test
    public void liveTrackingDrawsTheShopAndLeavesNoProgressBehind() {
        grantPermissions();
        placeDevice(LocationManager.GPS_PROVIDER, 16.25, 80.65);
        // The card number is stored in preferences beforehand, since this screen is opened
        // directly and not from the entry form.
        putPref("ed_vol_rc_no", "2812001001");
        KYV_Live screen = open(KYV_Live.class);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // A second fix arrives while the fetch of the first still runs.
        screen.onLocationChanged(new android.location.Location(LocationManager.GPS_PROVIDER));
        screen.onLocationChanged(new android.location.Location(LocationManager.GPS_PROVIDER));
        // Passes only once both fixes are handled, with at least four markers on the map and no
        // progress indicator left.
        await(() -> map[0].getMarkers().size() >= 4 && !progressShowing());
        assertEquals("Shop No : 0812001", map[0].getMarkers().get(1).getTitle());
    }

    @Test
    public void mapScreensFollowTheGpsSettingsAndTheLocationGrant() {
        String gpsOff = "GPS is disabled in your device. Would you like to enable it?";
        // Turns the GPS provider off through Robolectric's shadow of the location manager, so each
        // map screen opened next should ask to enable it.
        org.robolectric.Shadows.shadowOf((LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        open(Know_Your_Volunteer_Live.class);
        assertEquals(gpsOff, dialogMessage());
        confirmDialog();
        // Waits for any progress from the first screen to close before the second screen opens.
        await(() -> !progressShowing());
        VolunteerFinder finder = open(VolunteerFinder.class);
        assertEquals(gpsOff, dialogMessage());
        confirmDialog();
        grantPermissions();
        // No assertion follows: the test passes as long as the finder handles a granted
        // fine-location result with request code 99 without throwing.
        finder.onRequestPermissionsResult(99, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void trackingWithoutANetworkSaysSo() {
        grantPermissions();
        android.net.ConnectivityManager networks = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Marks every network the connectivity manager reports as disconnected, so the screen
        // finds no connection.
        for (android.net.NetworkInfo network : networks.getAllNetworkInfo()) {
            org.robolectric.Shadows.shadowOf(network).setConnectionStatus(android.net.NetworkInfo.State.DISCONNECTED);
        }
        open(Know_Your_Volunteer_Live.class);
        // Reads the earliest dialog shown, not the latest, because the no-connection message is
        // expected in that one.
        android.app.Dialog first = org.robolectric.shadows.ShadowDialog.getShownDialogs().get(0);
        assertEquals("No Internet Connection", ((android.widget.TextView) first.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void trackingAnUnknownCardEndsInItsDialog() throws Exception {
        track("1111111111");
        assertEquals("No Data Found", dialogMessage());
    }
}
