/*
 * Checks the public information screens against a local test server that records what the app
 * posts. The screens covered are prices, UIDAI error codes, contacts, feedback, grievances,
 * nearest-shop markers and shop photo upload. Most screens load in the background, so tests poll
 * with await until a view fills before asserting. Failure paths point the static ShopWebService
 * host at an unreachable address. They restore it in a finally block, because the field is shared
 * by every test in the run.
 */
package nic.ap.epos;

import static nic.ap.epos.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PublicInfoTest {

    /**
     * The static server is shared by all tests in the class, and its recorded lists grow across
     * them. For that reason tests read by index from a size taken before the submit, or take the
     * last entry.
     */
    static StandInServer server;

    /**
     * JUnit runs this once per class, before any test, so the server stays up for every test here.
     */
    @BeforeClass
    public static void startServer() {
        server = StandIn.start();
    }


    @Test
    public void pricesOfTheThreeSchemes() throws Exception {
        Price_Policy screen = fromPublicMenu("Price & Policy");
        // The third scheme's label is waited on as the sign that the whole price response has been
        // applied.
        await(() -> !text(screen, R.id.text_schem_opg).isEmpty());
        assertEquals("PHH", text(screen, R.id.text_schem_phh));
        assertEquals("AAY", text(screen, R.id.text_schem_nph));
        assertEquals("Annapurna", text(screen, R.id.text_schem_opg));
        // Each list holds one adapter row per item the server returns for that scheme.
        assertEquals(3, rows(screen, R.id.list_first_Scheme_aay));
        assertEquals(2, rows(screen, R.id.list_first_Scheme_bpl));
        assertEquals(1, rows(screen, R.id.list_first_Scheme_aap));
        // The year shown is compared with the device clock's current year.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), text(screen, R.id.text_year));
    }

    @Test
    public void uidaiErrorCodes() throws Exception {
        UIDAI_Error_Codes screen = fromPublicMenu("UIDAI Error Codes");
        // The adapter is set only once the codes arrive, so a non-null adapter marks the end of
        // loading.
        await(() -> ((android.widget.ListView) screen.findViewById(R.id.list_error_codes)).getAdapter() != null);
        assertEquals(4, rows(screen, R.id.list_error_codes));
    }

    @Test
    public void contactsFromTheDrawer() throws Exception {
        // The main screen needs these permissions granted before it is set up.
        grantPermissions();
        Main_Screen main = open(Main_Screen.class);
        NavigationView drawer = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_contact));
        Contact screen = next(main);
        await(() -> ((android.widget.ListView) screen.findViewById(R.id.lv_contact_details)).getAdapter() != null);
        assertEquals(2, rows(screen, R.id.lv_contact_details));
    }

    @Test
    public void feedbackIsCheckedThenStored() throws Exception {
        Feedback screen = fromPublicMenu("Feedback");
        // An empty form is refused on the first missing field, the mobile number.
        tap(screen, R.id.btn_submit);
        assertEquals("Please Enter Mobile No.", dialogMessage());
        type(screen, R.id.ed_phn_no, "9876543210");
        type(screen, R.id.ed_rc_no, "2812001001");
        ((Spinner) screen.findViewById(R.id.spin_feedback_type)).setSelection(2);
        type(screen, R.id.ed_email_id, "User.1@Mail-box.ap.gov.in");
        type(screen, R.id.ed_feedback, "More wheat please");
        // The count taken before submitting locates this submission in the shared list, even if
        // earlier tests stored feedback.
        int before = server.feedback.size();
        tap(screen, R.id.btn_submit);
        assertEquals("Submitted Successfully", dialogMessage());
        Map<String, String> stored = server.feedback.get(before);
        assertEquals("Required Improvement", stored.get("feedbackType"));
        assertEquals("More wheat please", stored.get("feedback"));
        String host = api.ShopWebService.host;
        // Pointing the host at an unreachable address makes the next submit fail on the network.
        api.ShopWebService.host = "127.0.0.1:1";
        try {
            tap(screen, R.id.btn_submit);
            assertEquals("Network Error. Please try later.", dialogMessage());
        } finally {
            // The host is restored even when an assertion fails, so later tests still reach the
            // server.
            api.ShopWebService.host = host;
        }
    }

    @Test
    public void grievanceLoadsPlacesIsCheckedStoredAndNumbered() throws Exception {
        Grievance_Application screen = fromPublicMenu("Grievance Application");
        Spinner districts = screen.findViewById(R.id.spin_district);
        Spinner mandals = screen.findViewById(R.id.spin_mandal);
        // Districts arrive in the background; three entries means the list has loaded.
        await(() -> districts.getAdapter() != null && districts.getAdapter().getCount() == 3);
        // Choosing a district triggers a second background load, of that district's mandals.
        districts.setSelection(2);
        await(() -> mandals.getAdapter() != null && mandals.getAdapter().getCount() == 3);
        assertEquals("Gudivada", mandals.getAdapter().getItem(2));
        tap(screen, R.id.btn_submit);
        assertEquals("Please Enter Name", dialogMessage());
        type(screen, R.id.ed_grev_name, "A. Citizen");
        type(screen, R.id.ed_phn_no, "9123456780");
        type(screen, R.id.ed_shop_no, "0917001");
        type(screen, R.id.ed_rc_no, "2917001001");
        ((Spinner) screen.findViewById(R.id.spin_grievance)).setSelection(4);
        type(screen, R.id.ed_email_id, "citizen@mail.ap.gov.in");
        type(screen, R.id.ed_grev_subject, "Short weight");
        type(screen, R.id.ed_address, "Main Road");
        type(screen, R.id.ed_greivance, "Rice was short by 2 Kg");
        // Pending layouts run now so the district spinner's repeated choice, which reloads
        // mandals, happens before the mandal is chosen.
        idle();
        // Chosen just before the submit: the district spinner can report its choice once more at
        // a later layout, and that load replaces the mandal list.
        mandals.setSelection(2);
        tap(screen, R.id.btn_submit);
        // Success shows a custom dialog with a txt view rather than a standard message, so
        // dialogMessage cannot be used here.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt) != null);
        // The newest stored grievance is the one just submitted.
        Map<String, String> stored = server.grievances.get(server.grievances.size() - 1);
        assertEquals("Krishna", stored.get("district"));
        assertEquals("Gudivada", stored.get("mandal"));
        assertEquals("ePos", stored.get("grievanceType"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txt);
        // The shown message is expected to end with the id the server gave the grievance, after a
        // colon and space.
        assertTrue(message.getText().toString().endsWith(": " + stored.get("id")));
    }

    @Test
    public void nearestShopsAreMarkedFromTheDevicePosition() throws Exception {
        grantPermissions();
        // The GPS position must be set before the map screen starts, because the markers are
        // placed from it.
        placeDevice(LocationManager.GPS_PROVIDER, 16.53, 80.62);
        org.robolectric.android.controller.ActivityController<MapsActivity> maps =
                org.robolectric.Robolectric.buildActivity(MapsActivity.class).setup();
        MapsActivity screen = maps.get();
        // A one-element array lets the async callback hand the map out of the lambda.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Three markers mean the shop list has loaded and been drawn.
        await(() -> map[0].getMarkers().size() == 3);
        // The first marker added is expected to be the nearest shop, with its number as title and
        // dealer as snippet.
        Marker nearest = map[0].getMarkers().get(0);
        assertEquals("0917001", nearest.getTitle());
        assertEquals("B. Nagamani", nearest.getSnippet());
        // The info window adapter builds the popup view for a marker, which is checked for the
        // shop status line.
        android.view.View window = map[0].getInfoWindowAdapter().getInfoContents(nearest);
        assertEquals("Status :Active", ((TextView) window.findViewById(R.id.status)).getText().toString());
        // A granted fine-location result is delivered by hand, to run the screen's permission
        // callback.
        screen.onRequestPermissionsResult(99, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        // The screen's own and its fused location updates end with it.
        LocationManager locations = (LocationManager) screen.getSystemService(android.content.Context.LOCATION_SERVICE);
        // The count is taken before destroy, so the assertion only depends on how many listeners
        // this screen removes: two.
        int listening = org.robolectric.Shadows.shadowOf(locations).getLocationUpdateListeners().size();
        maps.destroy();
        assertEquals(listening - 2, org.robolectric.Shadows.shadowOf(locations).getLocationUpdateListeners().size());
    }

    @Test
    public void shopPhotoAndPositionAreUploaded() throws Exception {
        // An 8 by 8 JPEG is written to the cache directory so the screen has a real image file to
        // read and upload.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The shop number and position come from default shared preferences, and the stored record
        // is expected to carry these same values.
        putPref("fps_Id", "0812002");
        putPref("latitude", "16.43");
        putPref("longitude", "80.568");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuccessActivity.class).putExtra("filePath", photo.getPath());
        SuccessActivity screen = open(SuccessActivity.class, intent);
        // The location text stays empty until the upload answers, so waiting on it waits for the
        // upload.
        await(() -> !text(screen, R.id.location).isEmpty());
        assertEquals("Data Successfully Saved.", text(screen, R.id.location));
        assertEquals("Sikkim", screen.getSupportActionBar().getSubtitle());
        Map<String, String> stored = server.geoTags.get(server.geoTags.size() - 1);
        assertEquals("0812002", stored.get("fpsId"));
        assertEquals("16.43", stored.get("latitude"));
        // Only a non-empty photo field is required, since its encoded form is not compared.
        assertTrue(stored.get("photo").length() > 0);
    }

    @Test
    public void grievanceTellsWhenTheServerIsDown() throws Exception {
        String host = api.ShopWebService.host;
        // The host is swapped before the menu entry opens, because the grievance screen loads
        // districts at start and that first load must fail.
        api.ShopWebService.host = "127.0.0.1:1";
        try {
            fromPublicMenu("Grievance Application");
            assertEquals("Network Error. Please try later.", dialogMessage());
        } finally {
            api.ShopWebService.host = host;
        }
    }
}
