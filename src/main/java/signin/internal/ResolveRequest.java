/*
 * A parcelable request carrying a version and an AccountRequest, written under field ids 1 and 2
 * for ResolveRequestCreator to decode.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import auth.AccountRequest;
import parcels.BaseParcelable;
import parcels.ParcelWriter;

public final class ResolveRequest extends BaseParcelable {
    public static final Parcelable.Creator<ResolveRequest> CREATOR = new ResolveRequestCreator();
    final AccountRequest request;
    final int version;

    ResolveRequest(int version, AccountRequest request) {
        this.version = version;
        this.request = request;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The field ids written here must stay in step with the cases in ResolveRequestCreator.
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, this.version);
        ParcelWriter.writeParcelable(parcel, 2, this.request, flags, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
