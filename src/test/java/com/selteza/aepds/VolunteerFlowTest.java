/*
 * Drives the volunteer screens end to end under Robolectric, against StandIn. The flows are login
 * through vendor selection and cluster id, the home header, card issue through to the printed PDF
 * receipt, the monthly stock report with and without data, and the member list for death
 * registration. Each step taps or types through the Screens helpers and takes the started activity
 * with next(). Printed PDFs are read back from AePDS on external storage to check what was
 * printed.
 */
package com.selteza.aepds;

import static nic.ap.epos.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;

import nic.ap.epos.Main_Screen;
import nic.ap.epos.R;
import nic.ap.epos.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VolunteerFlowTest {

    @BeforeClass
    public static void startServer() {
        StandIn.start();
    }

    /** FileProvider keeps the storage root of the first test; each test has its own. */
    @org.junit.Before
    public void forgetStorageRoots() throws Exception {
        // The field is found by name through reflection, so if FileProvider has no sCache field
        // this setup fails with NoSuchFieldException before any test runs.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Logs in through the full path: the volunteer icon on Main_Screen, then Device_Selection,
     * where a submit with no vendor is tried first and its alert checked, then the vendor at
     * spinner position 1, then the cluster id on Voluntary_Id. Returns the home page that follows.
     */
    private static HomePage login(String cluster) throws Exception {
        grantPermissions();
        Main_Screen main = open(Main_Screen.class);
        tap(main, R.id.img_vol_login);
        Device_Selection devices = next(main);
        tap(devices, R.id.btn_submit);
        // A submit with no vendor raises this alert and starts no screen, so the same
        // Device_Selection instance is used again below.
        assertEquals("Please Select Vendor", dialogMessage());
        ((Spinner) devices.findViewById(R.id.spin_vendor)).setSelection(1);
        tap(devices, R.id.btn_submit);
        Voluntary_Id login = next(devices);
        type(login, R.id.ed_clu_id, cluster);
        tap(login, R.id.btn_submit);
        return next(login);
    }

    private static String pdfText(String name) throws Exception {
        // Only page 1 is extracted, so the assertions see only the text on that page.
        File pdf = new File(Environment.getExternalStorageDirectory(), "AePDS/" + name);
        PdfReader reader = new PdfReader(pdf.getPath());
        return new PdfTextExtractor(reader).getTextFromPage(1);
    }

    @Test
    public void volunteerLogsInAndTheMenuShowsWhoAndWhere() throws Exception {
        // The header is filled from the login for cluster CL0917001A: shop 0917001, volunteer
        // VOL2001 with the volunteer's name, and the shop's dealer.
        HomePage home = login("CL0917001A");
        assertEquals("0917001", text(home, R.id.text_shop_no));
        assertEquals("VOL2001", text(home, R.id.text_vol_id));
        assertEquals("M. Harish", text(home, R.id.text_vol_name));
        assertEquals("B. Nagamani", text(home, R.id.text_dealer_name));
    }

    @Test
    public void issueToACardPrintsTheReceipt() throws Exception {
        HomePage home = login("CL0812001A");
        tapEntry(home, R.id.gridView1, "Issue");
        Issue issue = next(home);
        tapEntry(issue, R.id.gridView1, "Card Entry");
        CashPDS entry = next(issue);
        String[] fine = {android.Manifest.permission.ACCESS_FINE_LOCATION};
        // Feeds a grant and then a denial for request code 99; the screen still shows the
        // volunteer after both.
        entry.onRequestPermissionsResult(99, fine, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        entry.onRequestPermissionsResult(99, fine, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals("Ch. Bhavani", text(entry, R.id.text_vol_name));
        // With the card field empty, the tap only raises the alert and no screen is started.
        tap(entry, R.id.btn_getdetails);
        assertEquals("Enter Valid Ration Card No", dialogMessage());
        type(entry, R.id.ed_rc_id, "2812001002");
        tap(entry, R.id.btn_getdetails);
        RationCardDetails card = next(entry);
        // Card 2812001002 lists one member, and the second row of the entitlement list reads
        // "Sugar: 1 Kg @ 13.50".
        assertEquals(1, rows(card, R.id.lv_mem_details));
        assertEquals("Sugar: 1 Kg @ 13.50", ((ListView) card.findViewById(R.id.lv_entitle_details)).getItemAtPosition(1));
        tap(card, R.id.btn_submit);
        CommodityTransaction receipt = next(card);
        TableLayout items = receipt.findViewById(R.id.tl2);
        // The item table has three children, with Rice at index 1: "1.00" in column 2 and "35" in
        // column 3.
        assertEquals(3, items.getChildCount());
        TableRow rice = (TableRow) items.getChildAt(1);
        assertEquals("Rice", ((TextView) rice.getChildAt(0)).getText().toString());
        assertEquals("1.00", ((TextView) rice.getChildAt(2)).getText().toString());
        assertEquals("35", ((TextView) rice.getChildAt(3)).getText().toString());
        assertEquals("P. Mariamma", text(receipt, R.id.nameOfConsumer));
        assertEquals("AAY", text(receipt, R.id.cardType));
        tap(receipt, R.id.btn_print);
        // Print starts an ACTION_VIEW intent whose content URI has the nic.ap.epos.provider
        // authority. Invoice.pdf holds the consumer name, the card number, a masked number ending
        // in 3344, and the card type.
        Intent view = shadowOf(receipt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("nic.ap.epos.provider", view.getData().getAuthority());
        String pdf = pdfText("Invoice.pdf");
        assertTrue(pdf, pdf.contains("P. Mariamma"));
        assertTrue(pdf, pdf.contains("2812001002"));
        assertTrue(pdf, pdf.contains("XXXXXXXX3344"));
        assertTrue(pdf, pdf.contains("AAY"));
    }

    /**
     * Logs in for shop 0812001 and opens Stock Report from the Report menu.
     */
    private static StockReport stockReport() throws Exception {
        HomePage home = login("CL0812001A");
        tapEntry(home, R.id.gridView1, "Report");
        Report report = next(home);
        tapEntry(report, R.id.gridView1, "Stock Report");
        return next(report);
    }

    /**
     * Selects by matching text. The spinner is left unchanged if no item matches, and on
     * duplicates the last match wins.
     */
    private static void choose(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).equals(item)) {
                spinner.setSelection(i);
            }
        }
    }

    @Test
    public void stockReportShowsAndPrintsTheMonthsStock() throws Exception {
        StockReport screen = stockReport();
        tap(screen, R.id.btn_submit);
        assertEquals("Please Select Month", dialogMessage());
        choose(screen.findViewById(R.id.spin_month), "December");
        choose(screen.findViewById(R.id.spin_year), "2026");
        tap(screen, R.id.btn_submit);
        TableLayout table = screen.findViewById(R.id.stockTableLayout);
        // The rows arrive asynchronously, so await polls until the table has four children; the
        // child at index 2 is Sugar with 1.5.
        await(() -> table.getChildCount() == 4);
        TableRow sugar = (TableRow) table.getChildAt(2);
        assertEquals("Sugar", ((TextView) sugar.getChildAt(1)).getText().toString());
        assertEquals("1.5", ((TextView) sugar.getChildAt(2)).getText().toString());
        tap(screen, R.id.btn_print);
        String pdf = pdfText("Daily Stock.pdf");
        assertTrue(pdf, pdf.contains("December 2026"));
        assertTrue(pdf, pdf.contains("0812001"));
        // The PDF line "Sugar 1.5" confirms that the same quantity was printed.
        assertTrue(pdf, pdf.contains("Sugar 1.5"));
    }

    @Test
    public void stockReportOfAnEmptyMonthShowsTheNoDataImage() throws Exception {
        StockReport screen = stockReport();
        choose(screen.findViewById(R.id.spin_month), "January");
        choose(screen.findViewById(R.id.spin_year), "2026");
        tap(screen, R.id.btn_submit);
        TableLayout table = screen.findViewById(R.id.stockTableLayout);
        // January 2026 has no stock, so the table holds only one child, the no-data ImageView.
        await(() -> table.getChildCount() == 1 && table.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void deathRegistrationListsTheCardsMembers() throws Exception {
        HomePage home = login("CL0812001A");
        tapEntry(home, R.id.gridView1, "Death Registration");
        RegisterDeathInput input = next(home);
        tap(input, R.id.btn_getdetails);
        // This screen asks for a "Rice Card" number, while the issue screen asks for a "Ration
        // Card" number.
        assertEquals("Enter Valid Rice Card No", dialogMessage());
        type(input, R.id.ed_rc_id, "2917001001");
        tap(input, R.id.btn_getdetails);
        DeathRegisterSelectMember select = next(input);
        ListView members = select.findViewById(R.id.lv_mem_details);
        // Card 2917001001 lists two entries, with D. Swathi at index 1.
        assertEquals(2, members.getAdapter().getCount());
        assertEquals("D. Swathi", members.getAdapter().getItem(1));
        members.setItemChecked(1, true);
        // The checked position indexes the activity's members list directly, so the list view and
        // members must keep the same order.
        assertEquals("D. Swathi", select.members.get(members.getCheckedItemPosition()).getMemberName());
    }
}
