package cast.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CastInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String androidID = null;
        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if((((char)header)) != '\u0002') {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
            else {
                androidID = SafeParcelReader.createString(parcel, header);
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        return new DeviceName(androidID);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DeviceName[size];
    }
}
