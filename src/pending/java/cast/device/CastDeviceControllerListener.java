/*
 * A binder interface for callbacks about a cast device: name, volume, application connection and
 * status, messages, request outcomes, standby and input changes. Every method may throw
 * RemoteException because the calls cross a binder. DeviceControllerListenerStub decodes incoming
 * transactions into these calls.
 */
package cast.device;

import android.os.IInterface;
import android.os.RemoteException;

import cast.ApplicationMetadata;

public interface CastDeviceControllerListener extends IInterface {
    void onDeviceNameChanged(DeviceName deviceName) throws RemoteException;

    void onCastTimeUpdated(long castTime) throws RemoteException;

    void onRequestFailed(int requestId) throws RemoteException;

    void onVolumeChanged(int volume) throws RemoteException;

    void onInvalidated() throws RemoteException;

    void onCustomDataUpdated(String namespace, String data) throws RemoteException;

    /**
     * The stub decodes launched from an int, where any nonzero value means true.
     */
    void onApplicationConnected(ApplicationMetadata applicationMetadata, String applicationStatus, String applicationId, boolean launched) throws RemoteException;

    void onStatusCode(int statusCode) throws RemoteException;

    void onEventReported(int eventType) throws RemoteException;

    void onMessageReceived(String namespace, byte[] message) throws RemoteException;

    void onRequestCompleted(int requestId) throws RemoteException;

    /**
     * On the wire the long comes before the int, but the stub passes the int first here.
     */
    void onSequenceNumberUpdated(int requestId, long result) throws RemoteException;

    void onApplicationStatusChanged(ApplicationStatus applicationStatus) throws RemoteException;

    void onStandbyChanged(int standby) throws RemoteException;

    void onInputChanged(int input) throws RemoteException;
}
