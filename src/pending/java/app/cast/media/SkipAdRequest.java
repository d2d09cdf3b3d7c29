/*
 * Sends a SKIP_AD message through the controller's request queue. It takes a fresh request id and
 * always includes the media session id from the queue. It then stores the result listener in the
 * skip-ad tracker under that same id.
 */
package app.cast.media;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import cast.device.CastLogger;
import cast.device.DeviceControllerException;
import cast.device.QueueEventListener;
import cast.device.RequestQueue;
import app.image.ValueFunctions;

public final class SkipAdRequest extends RemoteRequest {
    public final MediaController owner;

    public SkipAdRequest(MediaController mediaController) {
        super(mediaController, false);
        this.owner = mediaController;
    }

    @Override
    public final void send() throws DeviceControllerException {
        RequestQueue requestQueue = this.owner.requestQueue;
        QueueEventListener listener = getResultListener();
        // getClass() on a null queue throws NullPointerException before any id is taken.
        requestQueue.getClass();
        JSONObject json = new JSONObject();
        long requestId = requestQueue.nextRequestId();
        try {
            json.put("requestId", requestId);
            json.put("type", "SKIP_AD");
            json.put("mediaSessionId", requestQueue.getMediaSessionId());
        } catch (JSONException e) {
            CastLogger logger = requestQueue.logger;
            Log.w(logger.tag, logger.format(ValueFunctions.concat("Error creating SkipAd message: ", e.getMessage()), new Object[0]));
        }
        requestQueue.sendMessage(requestId, json.toString());
        // The listener is keyed by the same requestId written into the message.
        requestQueue.skipAdTracker.register(requestId, listener);
    }
}
