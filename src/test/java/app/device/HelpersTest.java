/*
 * Checks AppUtils, NumberFormatter and LocationService under Robolectric. The tests cover month
 * names from 1-based server months and 0-based Calendar constants, day-first date formatting,
 * list-height fitting for an empty list, delivery of the first location fix, and how decimals are
 * cut.
 */
package app.device;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void monthsFromTheServerCountFromOneAndTheDevicesFromZero() {
        AppUtils utils = new AppUtils(RuntimeEnvironment.getApplication());
        // Server months count from 1: 12 gives December, and 13 wraps to January.
        assertEquals("December", utils.getEnglishMonthName(12));
        assertEquals("January", utils.getEnglishMonthName(13));
        // Calendar.DECEMBER is 11 and Calendar.JANUARY is 0, so this lookup indexes from zero.
        assertEquals("December", utils.getLocalizedMonthName(Calendar.DECEMBER));
        assertEquals("January", utils.getLocalizedMonthName(Calendar.JANUARY));
    }

    @Test
    public void serverTimesAreShownDayFirst() {
        // Year-first server text is reordered to day-month-year, and the fractional ".0" of the
        // seconds is dropped.
        assertEquals("15-12-2026 09:12:40", AppUtils.formatDateTime("2026-12-15 09:12:40.0"));
        assertEquals("05-01-2026", AppUtils.formatDate("2026-01-05"));
    }

    @Test
    public void anEmptyListFitsInNoHeight() {
        android.widget.ListView list = new android.widget.ListView(RuntimeEnvironment.getApplication());
        list.setLayoutParams(new android.view.ViewGroup.LayoutParams(100, 100));
        list.setDividerHeight(2);
        list.setAdapter(new android.widget.ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1));
        // An adapter with no items gives height 0; the divider height of 2 adds nothing when there
        // are no rows.
        AppUtils.fitListViewHeight(list);
        assertEquals(0, list.getLayoutParams().height);
    }

    @Test
    public void theFirstFixReachesTheLocationService() {
        // Permissions and the enabled network provider are set before the service is built. A fix
        // at 16.3, 80.45 is placed afterwards, and idle() runs pending work so the fix arrives
        // before the latitude is read.
        nic.ap.epos.Screens.grantPermissions();
        org.robolectric.Shadows.shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        location.LocationService service = new location.LocationService(RuntimeEnvironment.getApplication());
        nic.ap.epos.Screens.placeDevice(android.location.LocationManager.NETWORK_PROVIDER, 16.3, 80.45);
        nic.ap.epos.Screens.idle();
        assertEquals(16.3, service.getLatitude(), 1e-9);
    }

    @Test
    public void percentagesAreCutNotRounded() {
        // 200/3 = 66.666… becomes 66.66, not 66.67, and -2.51 becomes -2.6, not -2.5; both results
        // round down to the given number of places.
        assertEquals("66.66", NumberFormatter.roundTo(200.0 / 3, 2).toString());
        assertEquals("-2.6", NumberFormatter.roundTo(-2.51, 1).toString());
    }
}
