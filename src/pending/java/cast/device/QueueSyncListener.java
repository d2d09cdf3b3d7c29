/*
 * Wraps another QueueEventListener and forwards every call when a delegate is set. When the
 * delegate is set and an event arrives with code 2001, it also logs the queue's local sequence
 * number and tells each session callback that a resync is required.
 */
package cast.device;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

import app.cast.media.MediaController;

public final class QueueSyncListener implements QueueEventListener {
    public final RequestQueue queue;
    public final QueueEventListener delegate;

    public QueueSyncListener(RequestQueue queue, QueueEventListener delegate) {
        this.queue = queue;
        this.delegate = delegate;
    }

    @Override
    public final void onSent(String namespace, long eventType, long eventSequenceNumber, long callback) {
        if(this.delegate != null) {
            this.delegate.onSent(namespace, eventType, eventSequenceNumber, callback);
        }
    }

    @Override
    public final void onEvent(String eventTime, long eventType, int callback, Object eventSequenceNumber, long minResultTime, long delegate) {
        // The 2001 handling runs only when a delegate exists. It runs before forwarding, so
        // session callbacks see onResyncRequired before the delegate sees the event.
        if(this.delegate != null && callback == 2001) {
            Object[] args = new Object[]{this.queue.localSequenceNumber};
            Log.w(this.queue.logger.tag, this.queue.logger.format("Possibility of local queue out of sync with receiver queue. Refetching sequence number. Current Local Sequence Number = %d", args));
            for (MediaController.Callback listener : (CopyOnWriteArrayList<MediaController.Callback>) this.queue.controller.session.listeners) {
                listener.onResyncRequired();
            }
        }

        if(this.delegate != null) {
            // Here delegate is the long parameter, which shadows the field of the same name.
            this.delegate.onEvent(eventTime, eventType, callback, eventSequenceNumber, minResultTime, delegate);
        }
    }
}
