// Stand-in for a device partner's AIDL token service interface (not served by any registry):
// the members the partner token provider calls, with a binder proxy that sends them.
package com.partner.device;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPartnerTokenService extends IInterface {
    String DESCRIPTOR = "com.partner.device.IPartnerTokenService";

    void requestToken(IPartnerTokenCallback callback) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IPartnerTokenService {
        public static final int TRANSACTION_CODE = IBinder.FIRST_CALL_TRANSACTION;

        /** A service's own binder: a caller in the same process gets it back from queryLocalInterface. */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IPartnerTokenService {
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void requestToken(IPartnerTokenCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    remote.transact(TRANSACTION_CODE, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
