/*
 * Rebuilds an AuthResponse from a parcel by reading tagged fields until the object's end position.
 * It uses field ids 1 for the version, 2 for the ConnectionResult and 3 for the n_2 value. Fields
 * may come in any order, and a field that is absent keeps its default: 0 or null.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.n_2;

import connection.ConnectionResult;
import parcels.ParcelReader;

public final class AuthResponseCreator implements Parcelable.Creator {
    public AuthResponseCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        // The end position returned here bounds the loop, so reading never runs into data that
        // follows this object.
        int end = ParcelReader.validateObjectHeader(in);
        ConnectionResult result = null;
        n_2 accountAccessor = null;
        int versionCode = 0;

        while(in.dataPosition() < end) {
            int header = ParcelReader.readHeader(in);
            switch(ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(in, header);
                    break;
                case 2:
                    result = ParcelReader.createParcelable(in, header, ConnectionResult.CREATOR);
                    break;
                case 3:
                    accountAccessor = ParcelReader.createParcelable(in, header, n_2.CREATOR);
                    break;
                default:
                    // Unknown field ids are skipped rather than rejected, so a parcel carrying
                    // extra fields still decodes.
                    ParcelReader.skipUnknownField(in, header);
            }
        }

        // Checks that the loop stopped exactly at the object's end before the result is built.
        ParcelReader.ensureAtEnd(in, end);
        return new AuthResponse(versionCode, result, accountAccessor);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AuthResponse[size];
    }
}
