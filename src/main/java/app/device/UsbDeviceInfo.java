package app.device;

public class UsbDeviceInfo {
    public void setManufacturerName(String Name) {
    }

    public void setDeviceName(String Name) {
    }

    public void setVendorId(int Name) {
    }

    public void setProductId(int Name){}
}
