/*
 * Decodes a ConnectionState from tagged parcel fields, looping until the end offset from the
 * object header and routing each field by its id. Ids 1 to 9 map in order onto the nine
 * constructor arguments. Unknown ids are skipped rather than rejected. Because the switch accepts
 * fields in any order, a repeated id simply keeps the last value read.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class ConnectionStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        long startTime = 0L;
        long endTime = 0L;
        String label = null;
        String details = null;
        int category = 0;
        int statusCode = 0;
        int id = 0;
        int resultCode = 0;
        // extra defaults to -1 rather than 0, so a parcel lacking field 9 produces -1. The other
        // ints and longs default to 0 and the two strings to null.
        int extra = -1;

        while(parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    id = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    resultCode = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    statusCode = ParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    startTime = ParcelReader.readLong(parcel, header);
                    break;
                case 5:
                    endTime = ParcelReader.readLong(parcel, header);
                    break;
                case 6:
                    label = ParcelReader.readString(parcel, header);
                    break;
                case 7:
                    details = ParcelReader.readString(parcel, header);
                    break;
                case 8:
                    category = ParcelReader.readInt(parcel, header);
                    break;
                case 9:
                    extra = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }

        // Confirms that reading ended exactly at end before the nine values go to the constructor
        // in field-id order.
        ParcelReader.ensureAtEnd(parcel, end);
        return new ConnectionState(id, resultCode, statusCode, startTime, endTime, label, details, category, extra);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConnectionState[size];
    }
}
