package cast.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import safeparcel.AbstractParcelable;
import safeparcel.ParcelWriter;

/**
 * Immutable value written as safe-parcel fields 2 to 4. Readers depend on those field ids.
 */
public final class StateParcel extends AbstractParcelable {
    public static final Parcelable.Creator<StateParcel> CREATOR = new StateParcelCreator();

    public final int level;
    public final boolean muted;
    public final boolean active;

    public StateParcel(int level, boolean muted, boolean active) {
        this.level = level;
        this.muted = muted;
        this.active = active;
    }

    /**
     * Equal only when level, muted and active all match, the same three fields hashCode uses.
     */
    @Override
    public final boolean equals(Object other) {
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
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.level), Boolean.valueOf(this.muted), Boolean.valueOf(this.active)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // flags is reused to hold the header position
        flags = ParcelWriter.beginHeader(parcel, 20293);
        // Each header declares 4 bytes because the booleans are written as int 1 or 0.
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.level);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.muted ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.active ? 1 : 0);
        // This needs the position returned by beginHeader to close the field block.
        ParcelWriter.finishHeader(parcel, flags);
    }
}
