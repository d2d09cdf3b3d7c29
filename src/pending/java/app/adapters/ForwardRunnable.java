/*
 * Forwards stored event info and event data to D on the listener reached through
 * listener.this$0.h, together with the index and period id from a Pair.
 */
package app.adapters;

import android.util.Pair;

import l4.q_2;

public final class ForwardRunnable implements Runnable {

    public final androidx.media3.exoplayer.i.a_2 listener;

    public final q_2 eventInfo;

    public final l4.t_2 eventData;

    public final Pair eventParameters;

    public ForwardRunnable(androidx.media3.exoplayer.i.a_2 listener, Pair eventParameters, q_2 eventInfo, l4.t_2 eventData) {
        this.listener = listener;
        this.eventParameters = eventParameters;
        this.eventInfo = eventInfo;
        this.eventData = eventData;
    }

    @Override
    public final void run() {
        l4.y_2 eventListener = this.listener.this$0.h;
        Pair pair = this.eventParameters;
        // pair.first must be a non-null Integer, or unboxing fails.
        int index = (Integer)pair.first;
        l4.v_2.b_2 periodId = (l4.v_2.b_2)pair.second;

        eventListener.D(index, periodId, this.eventInfo, this.eventData);

    }
}
