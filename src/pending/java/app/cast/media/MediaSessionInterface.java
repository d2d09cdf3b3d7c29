package app.cast.media;

import android.os.IInterface;
import android.os.RemoteException;

import dynamic.WrappedObject;

/**
 * Binder interface with a single call that returns a wrapped status object.
 */
public interface MediaSessionInterface extends IInterface {
    WrappedObject getStatus() throws RemoteException;
}
