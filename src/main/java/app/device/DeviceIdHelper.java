/*
 * Returns an identifier for the device: the telephony device id when it can be read, and the
 * secure Android ID otherwise.
 */
package app.device;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

public class DeviceIdHelper {

    public static String getDeviceId(Context c) {
        TelephonyManager tmgr = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        String id = null;
        if (tmgr != null) {
            // Any exception from the telephony call, such as a SecurityException without
            // phone-state permission, leaves id null, so the Android ID fallback runs.
            try {
                ContextCompat.checkSelfPermission(c, Manifest.permission.READ_PHONE_STATE);
                id = tmgr.getDeviceId();
            } catch (Exception e) {
                // device id not available
            }
        }
        if (id == null || id.length() == 0) {
            // fall back to the Android ID
            id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }
}
