// Stand-in for a device maker's AIDL auth token service interface (not served by any registry):
// the three getters the partner token provider calls, with a binder proxy that sends them.
package devicecontrol;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAuthTokenService extends IInterface {
    String DESCRIPTOR = "com.hilton.devicecontrol.IAuthTokenService";

    String getToken() throws RemoteException;

    String getMacAddress() throws RemoteException;

    String getSerialNumber() throws RemoteException;

    abstract class Stub extends android.os.Binder implements IAuthTokenService {
        public static final int TRANSACTION_CODE = IBinder.FIRST_CALL_TRANSACTION;

        /** A service's own binder: a caller in the same process gets it back from queryLocalInterface. */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IAuthTokenService {
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private String call(int offset) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_CODE + offset, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getToken() throws RemoteException {
                return call(0);
            }

            @Override
            public String getMacAddress() throws RemoteException {
                return call(1);
            }

            @Override
            public String getSerialNumber() throws RemoteException {
                return call(2);
            }
        }
    }
}
