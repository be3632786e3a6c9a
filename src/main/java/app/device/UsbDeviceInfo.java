/*
 * Receives a USB device's manufacturer name, device name, vendor id and product id through
 * setters.
 */
package app.device;

public class UsbDeviceInfo {
    public void setManufacturerName(String manufacturerName) {
    }

    public void setDeviceName(String deviceName) {
    }

    public void setVendorId(int vendorId) {
    }

    public void setProductId(int productId){}
}
