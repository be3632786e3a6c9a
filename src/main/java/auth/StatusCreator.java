/*
 * Decodes a StatusInfo from a parcel, taking an int code from field 1 and a string from field 2
 * and skipping any other id. Absent fields leave the code at 0 and the text null. ensureAtEnd then
 * checks that the position matches the header's end offset.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int code = 0;
        String text = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                code = ParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                ParcelReader.skipField(parcel, header);
            } else {
                text = ParcelReader.readString(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new StatusInfo(code, text);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StatusInfo[size];
    }
}
