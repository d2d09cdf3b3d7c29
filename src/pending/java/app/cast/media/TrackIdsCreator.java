/*
 * Rebuilds an ImageRequestHints from a parcel. Ids 2, 3 and 4 each hold an int, and each defaults
 * to 0 when absent. Other ids are skipped, and a repeated id keeps its last value.
 */
package app.cast.media;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;

public final class TrackIdsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int field2 = 0;
        int field3 = 0;
        int field4 = 0;
        // Read fields by id until the end of the object
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header give the field id.
            char id = (char) header;
            if (id == 2) {
                field2 = ParcelReader.readInt(parcel, header);
            } else if (id == 3) {
                field3 = ParcelReader.readInt(parcel, header);
            } else if (id != 4) {
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                field4 = ParcelReader.readInt(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new ImageRequestHints(field2, field3, field4);
    }

    @Override
    public final Object[] newArray(int size) {
        // Sized array of ImageRequestHints, the type that createFromParcel returns.
        return new ImageRequestHints[size];
    }
}
