package nic.ap.epos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives screens as a user does: taps, the screens they start, and the dialogs they show. */
public class Screens {

    /** Grants what Main_Screen asks for, and the rest the screens use. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.SEND_SMS);
    }

    /** Puts the device at this position, as the given provider reports it. */
    public static void placeDevice(String provider, double latitude, double longitude) {
        android.location.LocationManager locations = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location here = new android.location.Location(provider);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf(locations).setProviderEnabled(provider, true);
        shadowOf(locations).simulateLocation(here);
    }

    /** Opens the Public_Activity entry with this label and the screen it starts. */
    public static <T extends Activity> T fromPublicMenu(String entry) throws ClassNotFoundException {
        Public_Activity menu = open(Public_Activity.class);
        tapEntry(menu, R.id.gridView1, entry);
        return next(menu);
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    public static String nextName(Activity from) {
        idle();
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the grid or list entry with this label in a Public_Activity-style menu. */
    public static void tapEntry(Activity screen, int gridId, String label) {
        AdapterView<?> grid = screen.findViewById(gridId);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            TextView text = row.findViewById(R.id.textView1);
            if (text.getText().toString().equals(label)) {
                grid.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static int rows(Activity screen, int listId) {
        return ((ListView) screen.findViewById(listId)).getAdapter().getCount();
    }

    public static String putPref(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
        return value;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until the condition holds, as background work finishes. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The message of the dialog shown last, once one shows. */
    public static String dialogMessage() {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** Whether a progress dialog is still showing. */
    public static boolean progressShowing() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing());
    }

    /** Taps the positive button of the dialog shown last. */
    public static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(android.R.id.button1).performClick();
        idle();
    }
}
