/*
 * An immutable bundle of a version, two flags and an SDK range that writes itself as tagged parcel
 * fields 1 to 5. CertDataHolder compares the version to decide whether a new instance replaces the
 * one it holds.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.BaseParcelable;
import parcel.ParcelWriter;

public class CertData extends BaseParcelable {
    public static final Parcelable.Creator<CertData> CREATOR = new CertDataCreator();
    private final int maxSdk;
    private final int minSdk;
    private final boolean enabled;
    private final boolean debug;
    private final int version;

    public CertData(int version, boolean enabled, boolean debug, int minSdk, int maxSdk) {
        this.version = version;
        this.enabled = enabled;
        this.debug = debug;
        this.minSdk = minSdk;
        this.maxSdk = maxSdk;
    }

    public int getMinSdk() {
        return this.minSdk;
    }

    public int getMaxSdk() {
        return this.maxSdk;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isDebug() {
        return this.debug;
    }

    public int getVersion() {
        return this.version;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(parcel);
        // Values are written through the getters under ids 1 version, 2 enabled, 3 debug, 4 minSdk
        // and 5 maxSdk. A reader must use these same ids to decode them.
        ParcelWriter.writeInt(parcel, 1, getVersion());
        ParcelWriter.writeBoolean(parcel, 2, isEnabled());
        ParcelWriter.writeBoolean(parcel, 3, isDebug());
        ParcelWriter.writeInt(parcel, 4, getMinSdk());
        ParcelWriter.writeInt(parcel, 5, getMaxSdk());
        ParcelWriter.finishObject(parcel, start);
    }
}
