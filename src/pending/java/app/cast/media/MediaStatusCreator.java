/*
 * Rebuilds a ChapterProgressFunction from a parcel. It reads tagged fields until the object's end
 * offset and sorts them by id: a string list (2), an int array (3), a long (4), a string (5), ints
 * (6 to 32), a binder (33) and booleans (34, 35). Fields can come in any order, unknown ids are
 * skipped, and a repeated id keeps its last value. Every collected value then goes to the
 * constructor in ascending id order.
 */
package app.cast.media;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import parcels.ParcelReader;

public final class MediaStatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        // Each int field defaults to 0 when its id is absent from the parcel.
        int field6 = 0;
        int field7 = 0;
        int field8 = 0;
        int field9 = 0;
        int field10 = 0;
        int field11 = 0;
        int field12 = 0;
        int field13 = 0;
        int field14 = 0;
        int field15 = 0;
        int field16 = 0;
        int field17 = 0;
        int field18 = 0;
        int field19 = 0;
        int field20 = 0;
        int field21 = 0;
        int field22 = 0;
        int field23 = 0;
        int field24 = 0;
        int field25 = 0;
        int field26 = 0;
        int field27 = 0;
        int field28 = 0;
        int field29 = 0;
        int field30 = 0;
        int field31 = 0;
        int field32 = 0;
        // Absent boolean fields stay false.
        boolean field34 = false;
        boolean field35 = false;
        // Absent list, array, string and binder fields stay null, so the built object can hold
        // nulls here.
        ArrayList<String> field2 = null;
        int[] field3 = null;
        String field5 = null;
        IBinder field33 = null;
        // The single long field defaults to 0 when id 4 is missing.
        long field4 = 0L;
        // Read fields by id until the end of the object
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The cast to char keeps the low 16 bits of the header as the field id; the full
            // header is still passed to each reader.
            switch ((char) header) {
                case 2:
                    // Id 2 decodes a list of strings and id 3 an int array, each read as one
                    // field.
                    field2 = ParcelReader.createStringList(parcel, header);
                    break;
                case 3:
                    field3 = ParcelReader.createIntArray(parcel, header);
                    break;
                case 4:
                    field4 = ParcelReader.readLong(parcel, header);
                    break;
                case 5:
                    field5 = ParcelReader.createString(parcel, header);
                    break;
                case 6:
                    // Ids 6 through 32 each read one int into the variable of the same number, so
                    // id n lands in fieldn.
                    field6 = ParcelReader.readInt(parcel, header);
                    break;
                case 7:
                    field7 = ParcelReader.readInt(parcel, header);
                    break;
                case 8:
                    field8 = ParcelReader.readInt(parcel, header);
                    break;
                case 9:
                    field9 = ParcelReader.readInt(parcel, header);
                    break;
                case 10:
                    field10 = ParcelReader.readInt(parcel, header);
                    break;
                case 11:
                    field11 = ParcelReader.readInt(parcel, header);
                    break;
                case 12:
                    field12 = ParcelReader.readInt(parcel, header);
                    break;
                case 13:
                    field13 = ParcelReader.readInt(parcel, header);
                    break;
                case 14:
                    field14 = ParcelReader.readInt(parcel, header);
                    break;
                case 15:
                    field15 = ParcelReader.readInt(parcel, header);
                    break;
                case 16:
                    field16 = ParcelReader.readInt(parcel, header);
                    break;
                case 17:
                    field17 = ParcelReader.readInt(parcel, header);
                    break;
                case 18:
                    field18 = ParcelReader.readInt(parcel, header);
                    break;
                case 19:
                    field19 = ParcelReader.readInt(parcel, header);
                    break;
                case 20:
                    field20 = ParcelReader.readInt(parcel, header);
                    break;
                case 21:
                    field21 = ParcelReader.readInt(parcel, header);
                    break;
                case 22:
                    field22 = ParcelReader.readInt(parcel, header);
                    break;
                case 23:
                    field23 = ParcelReader.readInt(parcel, header);
                    break;
                case 24:
                    field24 = ParcelReader.readInt(parcel, header);
                    break;
                case 25:
                    field25 = ParcelReader.readInt(parcel, header);
                    break;
                case 26:
                    field26 = ParcelReader.readInt(parcel, header);
                    break;
                case 27:
                    field27 = ParcelReader.readInt(parcel, header);
                    break;
                case 28:
                    field28 = ParcelReader.readInt(parcel, header);
                    break;
                case 29:
                    field29 = ParcelReader.readInt(parcel, header);
                    break;
                case 30:
                    field30 = ParcelReader.readInt(parcel, header);
                    break;
                case 31:
                    field31 = ParcelReader.readInt(parcel, header);
                    break;
                case 32:
                    field32 = ParcelReader.readInt(parcel, header);
                    break;
                case 33:
                    // Id 33 is a binder, read as a raw IBinder rather than as a parcelable.
                    field33 = ParcelReader.readIBinder(parcel, header);
                    break;
                case 34:
                    field34 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 35:
                    field35 = ParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Ids 0, 1 and anything above 35 fall here and are skipped, so a writer that
                    // adds fields does not break this reader.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // The end check runs after the loop, once every field up to the end offset has been read.
        ParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow ids 2 to 35 in order, so a new field needs both a case above and an
        // argument in the matching place. Example: a parcel holding only id 4 = 1500 and id 34 =
        // true yields field4 1500 and field34 true, with every other value at its default.
        return new ChapterProgressFunction(field2, field3, field4, field5, field6, field7, field8, field9, field10,
                field11, field12, field13, field14, field15, field16, field17, field18, field19, field20, field21,
                field22, field23, field24, field25, field26, field27, field28, field29, field30, field31, field32,
                field33, field34, field35);
    }

    @Override
    public final Object[] newArray(int size) {
        // Sized array of ChapterProgressFunction, the type that createFromParcel returns.
        return new ChapterProgressFunction[size];
    }
}
