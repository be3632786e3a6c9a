package pds;

import static nic.ap.epos.Screens.*;
import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import nic.ap.epos.Main_Screen;
import nic.ap.epos.R;
import nic.ap.epos.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DealerFlowTest {

    @BeforeClass
    public static void startServer() {
        StandIn.start();
    }

    /**
     * Grants permissions first, then picks the vendor at spinner position 2, which the first test
     * expects saved as Visiontek.
     */
    private static PDS_Login login() throws Exception {
        grantPermissions();
        Main_Screen main = open(Main_Screen.class);
        tap(main, R.id.img_pds);
        PDS_Device_Selection devices = next(main);
        ((Spinner) devices.findViewById(R.id.spin_vendor)).setSelection(2);
        tap(devices, R.id.btn_submit);
        return next(devices);
    }

    /**
     * Types the shop number, submits, and passes the dealer details screen unchanged to reach the
     * home menu.
     */
    private static PDS_Home_Page menuOf(String shop) throws Exception {
        PDS_Login login = login();
        type(login, R.id.ed_fps_id, shop);
        tap(login, R.id.btn_submit);
        PDS_Dealer_Details dealer = next(login);
        tap(dealer, R.id.btn_submit);
        return next(dealer);
    }

    @Test
    public void dealerLogsInAndSeesTheShopMenu() throws Exception {
        PDS_Home_Page menu = menuOf("0917001");
        assertEquals("0917001", text(menu, R.id.text_shop_no));
        assertEquals("B. Nagamani", text(menu, R.id.text_dealer_name));
        // The vendor chosen at login must be kept in the PDS preferences.
        assertEquals("Visiontek", menu.getSharedPreferences("PDS", 0).getString("vendor", ""));
    }

    @Test
    public void receivingGoodsStoresTheChosenServiceType() {
        grantPermissions();
        Pds_Receive_goods screen = open(Pds_Receive_goods.class);
        ((Spinner) screen.findViewById(R.id.spin_ro_type)).setSelection(2);
        tap(screen, R.id.btn_submit);
        assertEquals("MDM", android.preference.PreferenceManager.getDefaultSharedPreferences(screen).getString("ro_type", ""));
    }

    @Test
    public void emptyAndShortShopIdsAreRefused() throws Exception {
        PDS_Login login = login();
        tap(login, R.id.btn_submit);
        assertEquals("Please Enter FPS Number", dialogMessage());
        // Four digits pass the empty check but fail the seven-digit rule.
        type(login, R.id.ed_fps_id, "0812");
        tap(login, R.id.btn_submit);
        assertEquals("Please Enter Valid 7 Digit FPS Number", dialogMessage());
    }

    @Test
    public void dealerLooksUpACardAndComesBackWithTheSessionKept() throws Exception {
        PDS_Home_Page menu = menuOf("0812001");
        String session = menu.getSharedPreferences("PDS", 0).getString("FPS_SESSION_ID", "");
        // The session ID kept in the PDS preferences is 32 characters long and must survive the
        // round trip below.
        assertEquals(32, session.length());
        tap(menu, R.id.img_issue);
        PDS_RC_Entry entry = next(menu);
        tap(entry, R.id.btn_getdetails);
        assertEquals("Enter Valid Ration Card No", dialogMessage());
        type(entry, R.id.ed_rc_id, "2812001002");
        tap(entry, R.id.btn_getdetails);
        PDS_RationCardDetails card = next(entry);
        assertEquals("P. Mariamma (SELF, 66)", ((android.widget.ListView) card.findViewById(R.id.lv_mem_details)).getAdapter().getItem(0));
        assertEquals("M. Srinivasa Rao", text(card, R.id.text_dealer_name));
        // Back is pressed on the entry screen, not the card screen, and must lead to the home menu
        // with the same dealer and the same session.
        entry.onBackPressed();
        PDS_Home_Page again = next(entry);
        assertEquals("M. Srinivasa Rao", text(again, R.id.text_dealer_name));
        assertEquals(session, again.getSharedPreferences("PDS", 0).getString("FPS_SESSION_ID", ""));
    }
}
