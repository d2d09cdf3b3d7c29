/*
 * Binder interface whose single call returns a session status wrapped as an object.
 */
package app.cast.media;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface MediaSessionInterface extends IInterface {
    IObjectWrapper getStatus() throws RemoteException;
}
