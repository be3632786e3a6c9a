/*
 * Reports one attached USB device by copying its details into a UsbDeviceInfo.
 */
package app.device;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

public class UsbDeviceLookup {

    public static UsbDeviceInfo findUsbDevice(Context context) {
        UsbDeviceInfo info = null;
        try {
            UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            if(manager!=null) {
                // Each device replaces info, so the last one in the HashMap's iteration order is
                // returned.
                for (UsbDevice device : manager.getDeviceList().values()) {
                    // Below Lollipop nothing is copied, because getManufacturerName needs that API
                    // level.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        info = new UsbDeviceInfo();
                        info.setProductId(device.getProductId());
                        info.setManufacturerName(device.getManufacturerName());
                        info.setDeviceName(device.getDeviceName());
                        info.setVendorId(device.getVendorId());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when no device is attached, the manager is missing, the API level is too
        // low or an exception occurs.
        return info;
    }
}
