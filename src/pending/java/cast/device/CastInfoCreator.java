package cast.device;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class CastInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String androidID = null;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if((((char)header)) != '\u0002') {
                ParcelReader.skipField(parcel, header);
            }
            else {
                androidID = ParcelReader.readString(parcel, header);
            }
        }

        ParcelReader.finishHeader(parcel, end);
        return new DeviceName(androidID);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DeviceName[size];
    }
}
