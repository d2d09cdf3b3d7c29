/*
 * Passes a stored exception to B on the event listener reached through listener.this$0.h, together
 * with the index and period id unpacked from a Pair.
 */
package app.adapters;

import android.util.Pair;

public final class ErrorRunnable implements Runnable {
    public final androidx.media3.exoplayer.i.a_2 listener;

    public final Exception error;

    public final Pair eventParameters;

    public ErrorRunnable(androidx.media3.exoplayer.i.a_2 listener, Pair eventParameters, Exception error) {
        this.listener = listener;
        this.eventParameters = eventParameters;
        this.error = error;
    }

    @Override
    public final void run() {
        f4.k eventListener = this.listener.this$0.h;
        Pair pair = this.eventParameters;
        // A null first element throws a NullPointerException when it is unboxed to int.
        int index = (Integer)pair.first;
        l4.v_2.b_2 periodId = (l4.v_2.b_2)pair.second;

        eventListener.B(index, periodId, this.error);
    }
}
