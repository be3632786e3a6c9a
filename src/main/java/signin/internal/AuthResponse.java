/*
 * A parcelable reply that holds a version number, a ConnectionResult and an n_2 value.
 * writeToParcel writes them inside a header-framed object under field ids 1 to 3, and
 * AuthResponseCreator reads them back by those same ids.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.n_2;

import connection.ConnectionResult;
import parcels.BaseParcelable;
import parcels.ParcelWriter;

public final class AuthResponse extends BaseParcelable {
    public static final Parcelable.Creator<AuthResponse> CREATOR = new AuthResponseCreator();
    private final ConnectionResult connectionResult;
    private final n_2 accountInfo;
    final int version;

    /**
     * Package-private, and called by AuthResponseCreator after decoding.
     */
    AuthResponse(int version, ConnectionResult connectionResult, n_2 accountInfo) {
        this.version = version;
        this.connectionResult = connectionResult;
        this.accountInfo = accountInfo;
    }

    public final ConnectionResult getConnectionResult() {
        return this.connectionResult;
    }

    public final n_2 getAccountInfo() {
        return this.accountInfo;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The start position is passed back to finishObjectHeader to close the object. Field ids
        // 1, 2 and 3 must match the cases in AuthResponseCreator.
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, this.version);
        ParcelWriter.writeParcelable(parcel, 2, this.connectionResult, flags, false);
        ParcelWriter.writeParcelable(parcel, 3, this.accountInfo, flags, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
