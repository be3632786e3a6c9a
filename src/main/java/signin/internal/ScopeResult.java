/*
 * A parcelable result holding a list of scope strings and a token. Its status depends only on
 * whether the token is present. The list is field 1 and the token is field 2, matching
 * ScopeResultCreator.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

import parcels.BaseParcelable;
import parcels.ParcelWriter;
import result.StatusResult;

public final class ScopeResult extends BaseParcelable implements StatusResult {
    public static final Parcelable.Creator<ScopeResult> CREATOR = new ScopeResultCreator();
    private final List<String> scopes;
    private final String token;

    public ScopeResult(List<String> scopes, String token) {
        this.scopes = scopes;
        this.token = token;
    }

    @Override
    public final Status getStatus() {
        // A non-null token gives Status.i and a null token gives Status.l; for example, new
        // ScopeResult(list, null).getStatus() returns Status.l.
        return this.token != null ? Status.i : Status.l;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeStringList(parcel, 1, this.scopes, false);
        ParcelWriter.writeString(parcel, 2, this.token, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
