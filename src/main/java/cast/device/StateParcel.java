/*
 * An immutable value holding a level and two flags, written as a safe parcel with field ids 2, 3
 * and 4 and compared by value. equals and hashCode use the same three fields, so equal instances
 * always hash alike.
 */
package cast.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class StateParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StateParcel> CREATOR = new StateParcelCreator();

    public final int level;
    public final boolean muted;
    public final boolean active;

    public StateParcel(int level, boolean muted, boolean active) {
        this.level = level;
        this.muted = muted;
        this.active = active;
    }

    @Override
    public final boolean equals(Object other) {
        // Returns true for the same instance or for another StateParcel whose three fields all
        // match. Null or any other type falls through to false.
        boolean equal = true;
        if(other == this) {
            return equal;
        }
        else if(!(other instanceof StateParcel)) {
        }
        else if(this.level != ((StateParcel)other).level || this.muted != ((StateParcel)other).muted || this.active != ((StateParcel)other).active) {
        }
        else {
            return equal;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Boxes the three fields in the same order that equals compares them, so for example (5,
        // false, true) always yields the same hash.
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.level), Boolean.valueOf(this.muted), Boolean.valueOf(this.active)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // flags is reused to hold the header position
        flags = SafeParcelWriter.beginObjectHeader(parcel);
        // Field ids start at 2 and are fixed per field. Changing an id or its type would make
        // parcels written under the old layout read wrongly.
        SafeParcelWriter.writeInt(parcel, 2, this.level);
        SafeParcelWriter.writeBoolean(parcel, 3, this.muted);
        SafeParcelWriter.writeBoolean(parcel, 4, this.active);
        // This needs the position returned by beginObjectHeader to close the field block.
        SafeParcelWriter.finishObjectHeader(parcel, flags);
    }
}
