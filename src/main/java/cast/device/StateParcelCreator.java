/*
 * Rebuilds a StateParcel from a safe parcel. validateObjectHeader gives the end position, and the
 * loop reads one field header at a time until it gets there, picking the value by field id.
 * ensureAtEnd then checks that reading stopped exactly at that end.
 */
package cast.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads the safe-parcel fields 2 to 4 that StateParcel.writeToParcel writes; other fields are skipped.
 */
public final class StateParcelCreator implements Parcelable.Creator<StateParcel> {
    @Override
    public final StateParcel createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // A field absent from the parcel keeps these defaults, so a parcel with no fields gives
        // level 0, not muted and not active.
        int level = 0;
        boolean muted = false;
        boolean active = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2: level = SafeParcelReader.readInt(parcel, header); break;
                case 3: muted = SafeParcelReader.readBoolean(parcel, header); break;
                case 4: active = SafeParcelReader.readBoolean(parcel, header); break;
                // Unknown ids are skipped, so a writer with extra fields still reads back cleanly.
                default: SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StateParcel(level, muted, active);
    }

    @Override
    public final StateParcel[] newArray(int size) {
        return new StateParcel[size];
    }
}
