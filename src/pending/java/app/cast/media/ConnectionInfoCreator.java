/*
 * Rebuilds an EventBatchMapper from a parcel. It reads tagged fields in any order until the
 * object's end offset, collecting two strings, a binder, a nested ChapterProgressFunction and two
 * booleans. These go to the constructor in id order 2 to 7.
 */
package app.cast.media;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;

public final class ConnectionInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        IBinder iBinder = null;
        // Fields that never appear in the parcel keep these defaults, null or false, in the built
        // object.
        ChapterProgressFunction chapterProgressFn = null;
        String field2 = null;
        String field3 = null;
        boolean field6 = false;
        boolean field7 = false;
        // Read fields by id until the end of the object
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The cast to char keeps the low 16 bits of the header as the field id; a repeated id
            // overwrites the earlier value.
            switch ((char) header) {
                case 2:
                    field2 = ParcelReader.createString(parcel, header);
                    break;
                case 3:
                    field3 = ParcelReader.createString(parcel, header);
                    break;
                case 4:
                    iBinder = ParcelReader.readIBinder(parcel, header);
                    break;
                case 5:
                    chapterProgressFn = ParcelReader.createParcelable(parcel, header, ChapterProgressFunction.CREATOR);
                    break;
                case 6:
                    field6 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 7:
                    field7 = ParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Ids other than 2 to 7 are skipped rather than failing the read.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new EventBatchMapper(field2, field3, iBinder, chapterProgressFn, field6, field7);
    }

    @Override
    public final Object[] newArray(int size) {
        // Sized array of EventBatchMapper, the type that createFromParcel returns.
        return new EventBatchMapper[size];
    }
}
