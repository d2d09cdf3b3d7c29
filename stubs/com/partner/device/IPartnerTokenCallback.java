// Stand-in for a device partner's AIDL token callback interface (not served by any registry):
// the service calls it back with the token or an error.
package com.partner.device;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPartnerTokenCallback extends IInterface {
    String DESCRIPTOR = "com.partner.device.IPartnerTokenCallback";
    int TRANSACTION_ON_TOKEN_RECEIVED = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_ON_TOKEN_ERROR = IBinder.FIRST_CALL_TRANSACTION + 1;

    void onTokenReceived(String partnerName, String token, String grantType) throws RemoteException;

    void onTokenError(String partnerName, String error) throws RemoteException;

    /**
     * Unlike the Stub the AIDL tool generates, this one has no static asInterface and no Proxy, so
     * it serves only the receiving end.
     */
    abstract class Stub extends android.os.Binder implements IPartnerTokenCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_ON_TOKEN_RECEIVED && code != TRANSACTION_ON_TOKEN_ERROR) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            if (code == TRANSACTION_ON_TOKEN_RECEIVED) {
                onTokenReceived(data.readString(), data.readString(), data.readString());
            } else {
                onTokenError(data.readString(), data.readString());
            }
            reply.writeNoException();
            return true;
        }
    }
}
