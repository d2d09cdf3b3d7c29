/*
 * Sends a GET_STATUS message through the controller's request queue. It takes a fresh request id
 * and adds the media session id only when a playback status is known. After sending, it stores the
 * result listener in the status tracker under that same id.
 */
package app.cast.media;

import org.json.JSONException;
import org.json.JSONObject;

import cast.device.DeviceControllerException;
import cast.device.QueueEventListener;
import cast.device.RequestQueue;
import playback.PlaybackStatus;

public final class GetStatusRequest extends RemoteRequest {
    public final MediaController owner;

    public GetStatusRequest(MediaController mediaController) {
        super(mediaController, false);
        this.owner = mediaController;
    }

    @Override
    public final void send() throws DeviceControllerException {
        RequestQueue requestQueue = this.owner.requestQueue;
        QueueEventListener listener = getResultListener();
        // getClass() on a null queue throws NullPointerException, so the message is never built
        // without a queue.
        requestQueue.getClass();
        JSONObject json = new JSONObject();
        long requestId = requestQueue.nextRequestId();
        try {
            json.put("requestId", requestId);
            json.put("type", "GET_STATUS");
            PlaybackStatus status = requestQueue.playbackStatus;
            // With no playback status yet, the message goes out without a mediaSessionId.
            if (status != null) {
                json.put("mediaSessionId", status.mediaSessionId);
            }
        } catch (JSONException e) {
        }
        requestQueue.sendMessage(requestId, json.toString());
        // The listener is keyed by the same requestId that was written into the message.
        requestQueue.statusTracker.register(requestId, listener);
    }
}
