/*
 * Parcelable record of four strings: rcId, consent, latitude and longitude. Instances come only
 * from a Parcel through CREATOR, and writeToParcel emits fields in the same order the parcel
 * constructor reads them.
 */
package location;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationRecord implements Parcelable {
    String rcId;
    String latitude;
    String longitude;

    String consent;



    /**
     * The read order rcId, consent, latitude, longitude must match writeToParcel exactly. Every
     * field is a String, so a reordering on one side swaps values without any error.
     */
    protected LocationRecord(Parcel in) {
        rcId = in.readString();
        consent = in.readString();
        latitude = in.readString();
        longitude = in.readString();

    }

    public static final Creator<LocationRecord> CREATOR = new Creator<LocationRecord>() {
        @Override
        public LocationRecord createFromParcel(Parcel in) {
            return new LocationRecord(in);
        }

        @Override
        public LocationRecord[] newArray(int size) {
            return new LocationRecord[size];
        }
    };

    public String getRcId() {
        return rcId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getConsent() {
        return consent;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rcId);
        dest.writeString(consent);
        dest.writeString(latitude);
        dest.writeString(longitude);

    }
}
