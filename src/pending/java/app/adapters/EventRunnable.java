/*
 * Chooses between two deliveries by kind. Kind 0 unpacks an index and a period id from a Pair and
 * calls K on listener.this$0.h. Any other kind passes a string to a on the listener's field b.
 */
package app.adapters;

import android.util.Pair;

public final class EventRunnable implements Runnable {
    public final int kind;

    public final Object first;

    public final Object second;

    public EventRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            default: {
                androidx.media3.exoplayer.video.d0_2.a_2 listener = (androidx.media3.exoplayer.video.d0_2.a_2)this.first;
                String name = (String)this.second;
                androidx.media3.exoplayer.video.d0_2 target = listener.b;
                int utilValue = v3.g0_2.a_5;
                target.a(name);
                return;
            }
            case 0: {
                androidx.media3.exoplayer.i.a_2 listener = (androidx.media3.exoplayer.i.a_2)this.first;
                Pair pair = (Pair)this.second;
                // The Integer is auto-unboxed, so a null first element throws a
                // NullPointerException.
                listener.this$0.h.K((Integer)pair.first, (l4.v_2.b_2)pair.second);
                return;
            }
        }

    }
}
