/*
 * Decodes a ScopeResult from tagged fields: id 1 is the scope list, id 2 is the token, and
 * anything else is skipped. If the token field is absent, the token stays null, so the rebuilt
 * result reports Status.l.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import parcels.ParcelReader;

public final class ScopeResultCreator implements Parcelable.Creator {
    public ScopeResultCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        int end = ParcelReader.validateObjectHeader(in);
        String token = null;
        ArrayList<String> scopes = null;

        // Loops until the end position taken from the object header.
        while(in.dataPosition() < end) {
            int header = ParcelReader.readHeader(in);
            switch(ParcelReader.getFieldId(header)) {
                case 1:
                    scopes = ParcelReader.createStringList(in, header);
                    break;
                case 2:
                    token = ParcelReader.createString(in, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(in, header);
            }
        }

        // Ensures the read position landed exactly on the object's end.
        ParcelReader.ensureAtEnd(in, end);
        return new ScopeResult(scopes, token);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ScopeResult[size];
    }
}
