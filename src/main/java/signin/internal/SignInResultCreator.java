/*
 * Rebuilds a SignInResult from tagged fields: id 1 is the version, id 2 is the result code and id
 * 3 is an Intent. Other ids are skipped. A missing field keeps its default.
 */
package signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;

public final class SignInResultCreator implements Parcelable.Creator {
    public SignInResultCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        int end = ParcelReader.validateObjectHeader(in);
        int resultCode = 0;
        Intent data = null;
        // If field 1 is absent, the version stays 0, unlike the no-argument SignInResult, which
        // uses 2.
        int versionCode = 0;

        while(in.dataPosition() < end) {
            int header = ParcelReader.readHeader(in);
            switch(ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(in, header);
                    break;
                case 2:
                    // A missing result code stays 0, which SignInResult treats as Status.i.
                    resultCode = ParcelReader.readInt(in, header);
                    break;
                case 3:
                    data = ParcelReader.createParcelable(in, header, Intent.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(in, header);
            }
        }

        // Rejects a parcel where reading did not end exactly at the object boundary.
        ParcelReader.ensureAtEnd(in, end);
        return new SignInResult(versionCode, resultCode, data);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResult[size];
    }
}
