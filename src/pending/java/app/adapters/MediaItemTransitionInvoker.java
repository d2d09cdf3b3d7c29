/*
 * Reports a media item transition to each listener it is invoked on, with a fixed item and reason.
 */
package app.adapters;

import s3.q_2;

public final class MediaItemTransitionInvoker implements v3.p_2.a_2 {
    public final q_2 mediaItem;
    public final int reason;

    /**
     * Takes reason first, the reverse of the order the callback receives them.
     */
    public MediaItemTransitionInvoker(int reason, q_2 mediaItem) {
        this.mediaItem = mediaItem;
        this.reason = reason;
    }

    @Override
    public final void invoke(Object listener) {
        ((s3.z_2.c_2)listener).onMediaItemTransition(this.mediaItem, this.reason);
    }

}
