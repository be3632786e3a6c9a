/*
 * Checks the public report screens, opened from the public menu, against the local test server's
 * fixed data. Most report screens come from an entry form that takes a card or shop number and
 * starts the report screen on submit. The enter helper runs that path, and the tests wait on a
 * filled view before counting rows or reading fields. Error tests cover empty and wrong-length
 * numbers, unknown cards and shops, and an unreachable host. That host is restored in finally
 * because it is static and shared.
 */
package nic.ap.epos;

import static nic.ap.epos.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublicReportsTest {

    /**
     * The server is only needed to answer requests, so its handle is not kept; no test here reads
     * what it stored.
     */
    @BeforeClass
    public static void startServer() {
        StandIn.start();
    }


    @Test
    public void statisticsShowTheStateTotals() throws Exception {
        MainActivity screen = fromPublicMenu("PDS Transactions");
        // The total-cards text is empty until the statistics load, so it serves as the ready
        // signal.
        await(() -> !text(screen, R.id.text_tot_cards).isEmpty());
        assertEquals("6", text(screen, R.id.text_tot_cards));
        assertEquals("3", text(screen, R.id.text_avail_cards));
        assertEquals("50.00", text(screen, R.id.text_month_trans_per));
        assertEquals("1", text(screen, R.id.text_port_cards));
        assertEquals("3", text(screen, R.id.text_active_cards));
        assertEquals("1", text(screen, R.id.text_tod_trans));
        assertEquals("1", text(screen, R.id.text_cashless_trans));
        assertEquals("3", text(screen, R.id.text_month_trans));
        assertEquals("December", text(screen, R.id.text_month));
    }

    /**
     * Fills the given field on the entry form, submits, and opens the screen the form started. T
     * is inferred from the caller's variable, and the cast is unchecked, so a wrong type fails
     * only at that assignment.
     */
    private static <T extends android.app.Activity> T enter(String entry, int field, String number) throws Exception {
        android.app.Activity form = fromPublicMenu(entry);
        type(form, field, number);
        tap(form, R.id.submit);
        return next(form);
    }

    @Test
    public void rationCardShowsMembersAuthenticationsEntitlementAndTransactions() throws Exception {
        RationCardDetails screen = enter("Ration Card Details", R.id.shop, "2812001001");
        // The district text fills only after the card details load.
        await(() -> !text(screen, R.id.text_dist).isEmpty());
        assertEquals("Guntur", text(screen, R.id.text_dist));
        assertEquals("Tenali", text(screen, R.id.text_office));
        assertEquals("0812001", text(screen, R.id.text_shop_no));
        assertEquals(3, rows(screen, R.id.lv_mem_details));
        assertEquals(2, rows(screen, R.id.lv_authen_details));
        assertEquals(3, rows(screen, R.id.lv_entitle_details));
        assertEquals(2, rows(screen, R.id.lv_cur_mon_trans_details));
        assertEquals(1, rows(screen, R.id.lv_trans_history));
    }

    @Test
    public void unknownCardEndsInInactiveNumberBackAtTheEntry() throws Exception {
        // An unknown card still starts the details screen, and it is that screen that reports the
        // error.
        RationCardDetails screen = enter("Ration Card Details", R.id.shop, "9999999999");
        assertEquals("Inactive Number", dialogMessage());
        // Confirming the error is expected to start the card entry screen again.
        confirmDialog();
        assertEquals(RCEntry.class.getName(), nextName(screen));
    }

    @Test
    public void emptyCardNumberIsRefused() throws Exception {
        RCEntry form = fromPublicMenu("Ration Card Details");
        // Submitting with no number typed is refused before any request.
        tap(form, R.id.submit);
        assertEquals("Please Enter Ration Card Number", dialogMessage());
    }

    @Test
    public void shopDetailsShowTheDealerAndCards() throws Exception {
        ShopDetails screen = enter("Shop Details", R.id.shop, "0812001");
        // The dealer name is the last field checked to fill, so it marks the load as done.
        await(() -> !text(screen, R.id.text_del_name).isEmpty());
        assertEquals("M. Srinivasa Rao", text(screen, R.id.text_del_name));
        assertEquals("TRM1001", text(screen, R.id.text_ter_id));
        assertEquals("2", text(screen, R.id.text_tot_Cards));
        assertEquals("1", text(screen, R.id.text_cards_dist));
        assertEquals("1", text(screen, R.id.text_cards_not_dist));
        assertEquals("Guntur", text(screen, R.id.text_dist_shop));
    }

    @Test
    public void inactiveShopHasNoData() throws Exception {
        ShopDetails screen = enter("Shop Details", R.id.shop, "0917002");
        // An inactive shop makes the details screen finish itself, so waiting for that precedes
        // looking at what it started.
        await(screen::isFinishing);
        assertEquals(NoData_ShopDetails.class.getName(), nextName(screen));
    }

    @Test
    public void shopNumberOfWrongLengthIsRefused() throws Exception {
        Shop_No_Shop_details form = fromPublicMenu("Shop Details");
        // Five digits is refused; the message asks for seven.
        type(form, R.id.shop, "08120");
        tap(form, R.id.submit);
        assertEquals("Please Enter Valid 7 Digit FPS Number", dialogMessage());
    }

    @Test
    public void shopStatusShowsLoginsAuthenticationsAndAllotments() throws Exception {
        ShopStatusDetails screen = enter("Shop Status Details", R.id.shop, "0812001");
        await(() -> !text(screen, R.id.text_dealer).isEmpty());
        assertEquals("M. Srinivasa Rao", text(screen, R.id.text_dealer));
        assertEquals("24", text(screen, R.id.text_tot_log_dld));
        assertEquals("1", text(screen, R.id.text_success_auth));
        assertEquals("2", text(screen, R.id.text_total_auth));
        assertEquals(2, rows(screen, R.id.lv_shop_allotment_det));
    }

    @Test
    public void stockRegisterShowsClosingBalances() throws Exception {
        StockRegister screen = enter("Stock Details", R.id.shop, "0917001");
        // The stock district fills once the register loads.
        await(() -> !text(screen, R.id.text_dist_stock).isEmpty());
        assertEquals("Krishna", text(screen, R.id.text_dist_stock));
        assertEquals(2, rows(screen, R.id.list_stock_details));
    }

    @Test
    public void mdmShowsSchoolsAndReceipts() throws Exception {
        MDM_Details screen = enter("MDM Details", R.id.shop, "0812001");
        // The receipts list is waited on, since its adapter is the one checked last.
        await(() -> ((android.widget.ListView) screen.findViewById(R.id.lv_mdm_allot_rec)).getAdapter() != null);
        assertEquals(2, rows(screen, R.id.lv_mdm_details));
        assertEquals(2, rows(screen, R.id.lv_mdm_allot_rec));
    }

    @Test
    public void icdsShowsCentresAndReceipts() throws Exception {
        // A controller is kept so the form can be destroyed after submitting.
        org.robolectric.android.controller.ActivityController<Shop_No_ICDS_Details> form =
                org.robolectric.Robolectric.buildActivity(Shop_No_ICDS_Details.class).setup();
        type(form.get(), R.id.shop, "0812001");
        tap(form.get(), R.id.submit);
        // The form is destroyed before the next screen opens; the started intent is still read
        // from the form's shadow afterwards.
        form.destroy();
        ICDS_Details screen = next(form.get());
        // The receipts adapter marks the end of the ICDS load.
        await(() -> ((android.widget.ListView) screen.findViewById(R.id.lv_icds_allot_rec)).getAdapter() != null);
        assertEquals(1, rows(screen, R.id.lv_icds_details));
        assertEquals(2, rows(screen, R.id.lv_icds_allot_rec));
    }

    @Test
    public void monthAbstractHasARowPerDistrict() throws Exception {
        Month_Abstract_Report screen = fromPublicMenu("Month Abstract Report");
        // The adapter appears once the abstract arrives, one row per district.
        await(() -> ((android.widget.ListView) screen.findViewById(R.id.list_mon_abs_rep)).getAdapter() != null);
        assertEquals(2, rows(screen, R.id.list_mon_abs_rep));
        android.widget.ListView list = screen.findViewById(R.id.list_mon_abs_rep);
        // The first row's view is built from the adapter directly, so it need not be laid out on
        // screen.
        android.view.View guntur = list.getAdapter().getView(0, null, list);
        assertEquals("33.33", ((android.widget.TextView) guntur.findViewById(R.id.text_cur_tot_per)).getText().toString());
        assertEquals("3", ((android.widget.TextView) guntur.findViewById(R.id.text_tot_cards_online)).getText().toString());
    }

    @Test
    public void unknownShopErrorReturnsToTheEntryWhichStillSubmits() throws Exception {
        // A shop number of zeros has no data, so the details screen shows an error dialog.
        ICDS_Details screen = enter("ICDS Details", R.id.shop, "0000000");
        assertEquals("No Data Found", dialogMessage());
        confirmDialog();
        // With no checkstring stored, as on a first run, the entry still submits.
        android.preference.PreferenceManager.getDefaultSharedPreferences(screen).edit().clear().commit();
        // After the error is confirmed, the details screen has started the entry form again, and
        // that form is opened from it.
        Shop_No_ICDS_Details form = next(screen);
        type(form, R.id.shop, "0917001");
        tap(form, R.id.submit);
        assertEquals(ICDS_Details.class.getName(), nextName(form));
    }

    @Test
    public void serverDownEndsInTheNetworkErrorDialog() throws Exception {
        String host = api.ShopWebService.host;
        // The host is unreachable for both report screens opened below.
        api.ShopWebService.host = "127.0.0.1:1";
        try {
            MainActivity screen = fromPublicMenu("PDS Transactions");
            assertEquals("Network Error. Please try later.", dialogMessage());
            // The progress dialog must be dismissed once the error shows, or it would stay over
            // the screen.
            assertFalse(progressShowing());
            confirmDialog();
            // Confirming the network error is expected to return to the public menu.
            assertEquals(Public_Activity.class.getName(), nextName(screen));
            // A second report screen is checked the same way, so the error handling is not limited
            // to one screen.
            fromPublicMenu("Month Abstract Report");
            assertEquals("Network Error. Please try later.", dialogMessage());
            assertFalse(progressShowing());
        } finally {
            api.ShopWebService.host = host;
        }
    }
}
