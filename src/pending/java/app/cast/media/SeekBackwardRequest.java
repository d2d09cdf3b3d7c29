/*
 * Asks the controller's request queue to move by -1, passing this request's result listener for
 * the outcome.
 */
package app.cast.media;

import cast.device.DeviceControllerException;

public final class SeekBackwardRequest extends RemoteRequest {
    public final MediaController owner;

    public SeekBackwardRequest(MediaController mediaController) {
        super(mediaController, false);
        this.owner = mediaController;
    }

    @Override
    public final void send() throws DeviceControllerException {
        this.owner.requestQueue.moveBy(getResultListener(), -1);
    }
}
