/*
 * Binder interface for fetching a track list, either as int ids or as a list of track objects.
 */
package app.cast.media;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface TrackListInterface extends IInterface {
    int[] getTrackIds() throws RemoteException;

    ArrayList getTracks() throws RemoteException;
}
