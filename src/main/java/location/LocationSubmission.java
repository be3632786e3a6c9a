/*
 * Parcelable carrier for the strings sent with a location: rcId, consent, the coordinates, mobile,
 * device id and app version. It is built either directly from values or from a Parcel through
 * CREATOR.
 */
package location;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationSubmission implements Parcelable {
    String rcId;
    String latitude;
    String longitude;
    String mobile;
    String consent;

    String deviceId;
    String appVersion;

    /**
     * The parameters take latitude before longitude, which is the reverse of the parcel order.
     */
    public LocationSubmission(String rcId, String consent, String latitude, String longitude, String mobile, String deviceId, String appVersion) {
        this.rcId = rcId;
        this.consent = consent;
        this.latitude = latitude;
        this.longitude = longitude;
        this.mobile = mobile;
        this.deviceId = deviceId;
        this.appVersion = appVersion;
    }

    /**
     * The parcel order is rcId, consent, longitude, latitude, mobile, deviceId, appVersion,
     * mirroring writeToParcel. Both sides must change together: every field is a String, so a
     * mismatch swaps values without an error.
     */
    protected LocationSubmission(Parcel in) {
        rcId = in.readString();
        consent = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        mobile = in.readString();
        deviceId = in.readString();
        appVersion = in.readString();

    }

    public static final Creator<LocationSubmission> CREATOR = new Creator<LocationSubmission>() {
        @Override
        public LocationSubmission createFromParcel(Parcel in) {
            return new LocationSubmission(in);
        }

        @Override
        public LocationSubmission[] newArray(int size) {
            return new LocationSubmission[size];
        }
    };

    public String getMobile() {
        return mobile;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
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
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(mobile);
        dest.writeString(deviceId);
        dest.writeString(appVersion);
    }
}
