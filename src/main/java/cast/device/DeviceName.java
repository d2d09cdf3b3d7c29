package cast.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * A cast device's name as the device controller reports it: safe-parcel field 2, the one
 * CastInfoCreator reads back.
 */
public final class DeviceName extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DeviceName> CREATOR = new CastInfoCreator();

    public final String androidID;

    public DeviceName(String androidID) {
        this.androidID = androidID;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.androidID, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
