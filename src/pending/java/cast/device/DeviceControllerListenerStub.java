/*
 * Receives binder transactions for the listener descriptor and turns each numbered transaction
 * into exactly one CastDeviceControllerListener callback, which subclasses implement. For each
 * code, e reads the arguments from the incoming Parcel in wire order, calls p0_2.b on it, and then
 * dispatches. Codes 1 to 15 are handled and return true, and any other code returns false.
 */
package cast.device;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.p0_2;
import cast.ApplicationMetadata;

public abstract class DeviceControllerListenerStub extends com.google.android.gms.internal.cast.w implements CastDeviceControllerListener {
    public DeviceControllerListenerStub() {
        super("com.google.android.gms.cast.internal.ICastDeviceControllerListener");
    }

    @Override
    public final boolean e(int code, Parcel data, Parcel reply) throws RemoteException {
        boolean b;
        switch (code) {
            case 1: {
                int statusCode = data.readInt();
                p0_2.b(data);
                onStatusCode(statusCode);
                return true;
            }
            case 2: {
                ApplicationMetadata applicationMetadata = (ApplicationMetadata) p0_2.a(data, ApplicationMetadata.CREATOR);
                String applicationStatus = data.readString();
                String applicationID = data.readString();
                // A boolean travels as an int, so any nonzero value, such as 1 or -1, becomes
                // true.
                b = data.readInt() != 0;
                p0_2.b(data);
                onApplicationConnected(applicationMetadata, applicationStatus, applicationID, b);
                return true;
            }
            case 3: {
                int result = data.readInt();
                p0_2.b(data);
                onVolumeChanged(result);
                return true;
            }
            case 4: {
                // The string, double and int are read only to advance the parcel. None of them
                // reach onInvalidated, which takes no arguments.
                data.readString();
                data.readDouble();
                int ignored = p0_2.a;
                b = data.readInt() != 0;
                p0_2.b(data);
                onInvalidated();
                return true;
            }
            case 5: {
                String result = data.readString();
                String str = data.readString();
                p0_2.b(data);
                onCustomDataUpdated(result, str);
                return true;
            }
            case 6: {
                String readString = data.readString();
                byte[] readByteArray = data.createByteArray();
                p0_2.b(data);
                onMessageReceived(readString, readByteArray);
                return true;
            }
            case 7: {
                int error = data.readInt();
                p0_2.b(data);
                onRequestFailed(error);
                return true;
            }
            case 8: {
                int eventType = data.readInt();
                p0_2.b(data);
                onEventReported(eventType);
                return true;
            }
            case 9: {
                int eventId = data.readInt();
                p0_2.b(data);
                onRequestCompleted(eventId);
                return true;
            }
            case 10: {
                data.readString();
                // Wire order is string, long, int, but the callback takes the int first. For
                // example, a long 42 followed by an int 7 becomes onSequenceNumberUpdated(7, 42).
                // The leading string is discarded.
                long j = data.readLong();
                int szNumber = data.readInt();
                p0_2.b(data);
                onSequenceNumberUpdated(szNumber, j);
                return true;
            }
            case 11: {
                // The leading string is discarded, and only the long reaches the callback.
                data.readString();
                long result2 = data.readLong();
                p0_2.b(data);
                onCastTimeUpdated(result2);
                return true;
            }
            case 12: {
                // Parcelable arguments are built by p0_2.a using the type's CREATOR and then cast
                // to that type.
                DeviceName deviceName = (DeviceName) p0_2.a(data, DeviceName.CREATOR);
                p0_2.b(data);
                onDeviceNameChanged(deviceName);
                return true;
            }
            case 13: {
                ApplicationStatus applicationStatus2 = (ApplicationStatus) p0_2.a(data, ApplicationStatus.CREATOR);
                p0_2.b(data);
                onApplicationStatusChanged(applicationStatus2);
                return true;
            }
            case 14: {
                int eventId = data.readInt();
                p0_2.b(data);
                onStandbyChanged(eventId);
                return true;
            }
            case 15: {
                int eventId = data.readInt();
                p0_2.b(data);
                onInputChanged(eventId);
                return true;
            }
            default:
                // An unknown code is reported as unhandled instead of raising an error.
                return false;
        }
    }
}
