/*
 * Client-side binder proxy for TrackListInterface. Each call sends a transaction with its code, 4
 * for ids and 3 for tracks, and decodes the reply.
 */
package app.cast.media;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

public final class TrackListProxy extends com.google.android.gms.internal.cast.a_2 implements TrackListInterface {
    public TrackListProxy(IBinder iBinder, String descriptor) {
        super(iBinder, descriptor);
    }

    @Override
    public final int[] getTrackIds() throws RemoteException {
        Parcel reply = V1(x0(), 4);
        // The array is read out before recycle(), since a recycled Parcel must not be read again.
        int[] trackIds = reply.createIntArray();
        reply.recycle();
        return trackIds;
    }

    @Override
    public final ArrayList getTracks() throws RemoteException {
        Parcel reply = V1(x0(), 3);
        // Each list element is built with TvContractHelper.CREATOR.
        ArrayList tracks = reply.createTypedArrayList(TvContractHelper.CREATOR);
        reply.recycle();
        return tracks;
    }
}
