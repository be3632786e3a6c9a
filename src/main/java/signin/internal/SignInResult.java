/*
 * A parcelable sign-in result holding a version, an integer result code and an optional Intent.
 * Its status depends only on the result code. The three values go under field ids 1 to 3 and are
 * decoded by SignInResultCreator.
 */
package signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import parcels.BaseParcelable;
import parcels.ParcelWriter;
import result.StatusResult;

public final class SignInResult extends BaseParcelable implements StatusResult {
    public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();
    private int resultCode;
    private Intent data;
    final int version;

    public SignInResult() {
        // The no-argument form means version 2, result code 0 and no Intent, so its status is
        // Status.i.
        this(2, 0, null);
    }

    SignInResult(int version, int resultCode, Intent data) {
        this.version = version;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final Status getStatus() {
        // Result code 0 gives Status.i, and any other value, such as -1 or 1, gives Status.l.
        return this.resultCode == 0 ? Status.i : Status.l;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, this.version);
        ParcelWriter.writeInt(parcel, 2, this.resultCode);
        ParcelWriter.writeParcelable(parcel, 3, this.data, flags, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
