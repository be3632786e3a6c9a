/*
 * Decodes a ResolveRequest by reading tagged fields until the end of the object. Id 1 gives the
 * version, id 2 gives the AccountRequest, and any other id is skipped. A missing version stays 0
 * and a missing request stays null.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import auth.AccountRequest;
import parcels.ParcelReader;

public final class ResolveRequestCreator implements Parcelable.Creator {
    public ResolveRequestCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        int end = ParcelReader.validateObjectHeader(in);
        int versionCode = 0;
        AccountRequest request = null;

        // Reading is driven by field ids rather than position, so the writer's field order does
        // not matter.
        while(in.dataPosition() < end) {
            int header = ParcelReader.readHeader(in);
            switch(ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(in, header);
                    break;
                case 2:
                    request = ParcelReader.createParcelable(in, header, AccountRequest.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(in, header);
            }
        }

        // Confirms that decoding stopped at the object boundary.
        ParcelReader.ensureAtEnd(in, end);
        return new ResolveRequest(versionCode, request);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ResolveRequest[size];
    }
}
