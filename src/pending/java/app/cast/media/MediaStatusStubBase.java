/*
 * Base for the binder side of a media session service. It dispatches an incoming transaction by
 * its code and writes the reply parcel. Codes 1 and 4 read metadata, and code 4 also reads request
 * hints; both reply with an image chosen by ImageSelector. Code 2 replies with the subclass's
 * status, code 3 replies with a fixed int, and any other code is reported as unhandled.
 */
package app.cast.media;

import android.os.Parcel;
import android.os.RemoteException;

import dynamic.WrappedObject;
import images.RemoteImage;
import playback.MetadataRecord;

public abstract class MediaStatusStubBase extends com.google.android.gms.internal.cast.w implements MediaSessionInterface {
    public MediaStatusStubBase(String str) {
        super(str);
    }

    @Override
    public final boolean e(int i, Parcel parcel, Parcel parcel2) throws RemoteException {
        RemoteImage image;
        if (i == 1) {
            MetadataRecord metadata = (MetadataRecord) com.google.android.gms.internal.cast.p0_2.a(parcel, MetadataRecord.CREATOR);
            // Code 1 carries one more int after the metadata, which is read and dropped so the
            // parcel is fully consumed.
            parcel.readInt();
            com.google.android.gms.internal.cast.p0_2.b(parcel);
            image = ImageSelector.pickImage(metadata);
        } else if (i == 2) {
            // The cast means only a MediaStatusStub subclass can answer code 2.
            WrappedObject status = ((MediaStatusStub) this).getStatus();
            parcel2.writeNoException();
            com.google.android.gms.internal.cast.p0_2.d(parcel2, status);
            return true;
        } else if (i == 3) {
            parcel2.writeNoException();
            parcel2.writeInt(12451000);
            return true;
        } else if (i != 4) {
            // Returning false tells the caller this code was not handled.
            return false;
        } else {
            MetadataRecord metadata = (MetadataRecord) com.google.android.gms.internal.cast.p0_2.a(parcel, MetadataRecord.CREATOR);
            ImageRequestHints hints = (ImageRequestHints) com.google.android.gms.internal.cast.p0_2.a(parcel, ImageRequestHints.CREATOR);
            com.google.android.gms.internal.cast.p0_2.b(parcel);
            int imageType = hints.imageType;
            image = ImageSelector.pickImage(metadata);
        }
        parcel2.writeNoException();
        // A leading 0 marks a missing image, 1 a written one
        if (image == null) {
            parcel2.writeInt(0);
            return true;
        }
        parcel2.writeInt(1);
        // The flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the image as a returned
        // value.
        image.writeToParcel(parcel2, 1);
        return true;
    }
}
