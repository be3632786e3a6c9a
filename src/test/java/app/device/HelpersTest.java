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
        assertEquals("December", utils.getEnglishMonthName(12));
        assertEquals("January", utils.getEnglishMonthName(13));
        assertEquals("December", utils.getLocalizedMonthName(Calendar.DECEMBER));
        assertEquals("January", utils.getLocalizedMonthName(Calendar.JANUARY));
    }

    @Test
    public void serverTimesAreShownDayFirst() {
        assertEquals("15-12-2026 09:12:40", AppUtils.formatDateTime("2026-12-15 09:12:40.0"));
        assertEquals("05-01-2026", AppUtils.formatDate("2026-01-05"));
    }

    @Test
    public void percentagesAreCutNotRounded() {
        assertEquals("66.66", NumberFormatter.roundTo(200.0 / 3, 2).toString());
        assertEquals("-2.6", NumberFormatter.roundTo(-2.51, 1).toString());
    }
}
