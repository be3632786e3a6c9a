/*
 * Immutable holder of one commodity's name, units, price and quantity, all kept as text. It is
 * Parcelable so that a list of items can travel in an Intent extra.
 */
package com.selteza.aepds;

import android.os.Parcel;
import android.os.Parcelable;

/** One commodity issued in a sale, handed to CommodityTransaction for the receipt. */
public class CommodityItem implements Parcelable {
    private final String commodity;
    private final String units;
    private final String price;
    private final String totalQuantity;

    public CommodityItem(String commodity, String units, String price, String totalQuantity) {
        this.commodity = commodity;
        this.units = units;
        this.price = price;
        this.totalQuantity = totalQuantity;
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them. Changing one order
     * without the other swaps fields.
     */
    protected CommodityItem(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    /**
     * CREATOR is the static field Android uses to rebuild items, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<CommodityItem> CREATOR = new Creator<CommodityItem>() {
        @Override
        public CommodityItem createFromParcel(Parcel in) {
            return new CommodityItem(in);
        }

        @Override
        public CommodityItem[] newArray(int size) {
            return new CommodityItem[size];
        }
    };

    public String getCommodity() {
        return commodity;
    }

    public String getUnits() {
        return units;
    }

    /**
     * Text as shown to the user, such as a unit price, or "-" when RationCardDetails found no
     * matching price.
     */
    public String getPrice() {
        return price;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(commodity);
        dest.writeString(units);
        dest.writeString(price);
        dest.writeString(totalQuantity);
    }
}
