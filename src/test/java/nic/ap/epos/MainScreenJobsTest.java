/*
 * Checks the jobs reached from the main screen's tiles and drawer: opening the public menu, saving
 * card locations offline, sending an SMS, and the awards and help-line screens. Each test opens
 * the main screen fresh with permissions granted. It drives it with the shared Screens helpers,
 * which idle the main looper after taps and open whichever screen was started last.
 */
package nic.ap.epos;

import static nic.ap.epos.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.location.LocationManager;
import android.telephony.SmsManager;
import android.widget.CheckBox;

import com.google.android.material.navigation.NavigationView;
import com.selteza.aepds.CardEntryforLocationOffline;

import location.OfflineLocationDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    Main_Screen main;

    /**
     * JUnit runs this before every test, so each test gets its own main screen and none shares
     * state through it.
     */
    @Before
    public void launch() {
        grantPermissions();
        main = open(Main_Screen.class);
    }

    @Test
    public void publicTileOpensThePublicMenu() {
        tap(main, R.id.img_public);
        assertEquals(Public_Activity.class.getName(), nextName(main));
    }

    /**
     * The consent box is ticked directly rather than tapped, so its listeners only see the checked
     * state and no click.
     */
    private void saveLocation(CardEntryforLocationOffline screen, String card, String mobile) {
        type(screen, R.id.ed_rc_no, card);
        ((CheckBox) screen.findViewById(R.id.chk_consent)).setChecked(true);
        type(screen, R.id.ed_phn_no, mobile);
        tap(screen, R.id.btn_submit);
    }

    @Test
    public void cardLocationsAreStoredOffline() throws Exception {
        // The network position must exist before the offline-location screen opens, because the
        // stored latitude is checked against the 16.3 placed here.
        placeDevice(LocationManager.NETWORK_PROVIDER, 16.3, 80.45);
        tap(main, R.id.img_usr_location_no_network);
        CardEntryforLocationOffline screen = next(main);
        // Submitting with nothing typed must be refused first, so the two saves below are the only
        // rows in the table.
        tap(screen, R.id.btn_submit);
        assertEquals("Please Enter Ration Card No.", dialogMessage());
        saveLocation(screen, "2812001001", "9876543210");
        saveLocation(screen, "2917001002", "9123456789");
        // Ordering by rc_id makes the first row the card saved first, because its number sorts
        // lower.
        Cursor rows = new OfflineLocationDbHelper(screen).getReadableDatabase()
                .rawQuery("SELECT rc_id, consent, latitude, longitude, mobile FROM table_location ORDER BY rc_id", null);
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        assertEquals("2812001001", rows.getString(0));
        // The ticked consent box is expected to be stored as "Y".
        assertEquals("Y", rows.getString(1));
        assertEquals("16.3", rows.getString(2));
        rows.moveToNext();
        assertEquals("9123456789", rows.getString(4));
        rows.close();
    }

    @Test
    public void smsIsSentAndBackReturnsToTheMainScreen() throws Exception {
        tap(main, R.id.send_sms);
        SendSMS screen = next(main);
        type(screen, R.id.ed_phn_no, "9876543210");
        type(screen, R.id.ed_message, "Stock arrived");
        tap(screen, R.id.btn_send);
        // Robolectric's shadow SmsManager keeps the last text sent, so the test reads it back
        // instead of sending anything.
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("9876543210", sent.getDestinationAddress());
        assertEquals("Stock arrived", sent.getText());
        // Going back is expected to start the main screen again rather than only finishing this
        // one.
        screen.onBackPressed();
        assertEquals(Main_Screen.class.getName(), nextName(screen));
    }

    @Test
    public void awardsAndHelpLineOpenFromTheDrawer() throws Exception {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // The drawer handler is called directly with the menu item, so the drawer never has to
        // open.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_awards));
        Awards awards = next(main);
        assertEquals(awards.getString(R.string.awards_text), text(awards, R.id.text_message));
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_Help_line));
        HelpLine help = next(main);
        assertTrue(text(help, R.id.text_message).contains("1967"));
    }
}
