/*
 * Rebuilds an i_2 object from a parcel, reading an int version from field 1 and a typed list of
 * ConnectionState entries from field 2 through ConnectionState.CREATOR. Other ids are skipped. A
 * parcel without field 2 leaves the list null rather than empty.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import parcel.ParcelReader;

public final class ResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int version = 0;
        ArrayList arrayList = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                version = ParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                ParcelReader.skipField(parcel, header);
            } else {
                arrayList = ParcelReader.readTypedList(parcel, header, ConnectionState.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new com.google.android.gms.common.internal.i_2(version, arrayList);
    }

    @Override
    public final Object[] newArray(int size) {
        return new com.google.android.gms.common.internal.i_2[size];
    }
}
