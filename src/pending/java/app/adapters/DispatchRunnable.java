/*
 * Runs one of two jobs chosen by kind, reading its three constructor arguments as different types
 * for each. Kind 0 forwards a load event, with an index and a period id, to a listener. Any other
 * kind starts loading emoji metadata on the executor it was given.
 */
package app.adapters;

import android.util.Pair;

import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.emoji2.text.e_2;

import java.util.concurrent.ThreadPoolExecutor;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DispatchRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                androidx.media3.exoplayer.i.a_2 listener = (androidx.media3.exoplayer.i.a_2)this.first;
                Pair pair = (Pair)this.second;
                l4.t_2 loadData = (l4.t_2)this.third;
                l4.y_2 eventListener = listener.this$0.h;
                int index = (Integer)pair.first;
                l4.v_2.b_2 periodId = (l4.v_2.b_2)pair.second;
                // getClass throws a NullPointerException for a null period id before the listener
                // is called.
                periodId.getClass();
                eventListener.u(index, periodId, loadData);
                return;
            }
            default: {
                EmojiCompatInitializer.b_2 loader = (EmojiCompatInitializer.b_2)this.first;
                androidx.emoji2.text.d_2.i callback = (androidx.emoji2.text.d_2.i)this.second;
                ThreadPoolExecutor executor = (ThreadPoolExecutor)this.third;
                // Every failure in this block, including the missing-provider exception thrown
                // just below, is passed to callback.a and then shuts the executor down.
                try {
                    androidx.emoji2.text.d_2.c_2 config = androidx.emoji2.text.a_2.a(loader.a);
                    if (config == null) throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    androidx.emoji2.text.g_2.b_2 metadataLoader = ((androidx.emoji2.text.g_2.b_2)config.a);
                    // The executor is stored while synchronized on metadataLoader.d.
                    synchronized (metadataLoader.d) {
                        metadataLoader.f = executor;
                    }
                    config.a.a(new e_2(callback, executor));
                }
                catch (Throwable error) {
                    callback.a(error);
                    executor.shutdown();
                }
                return;
            }
        }
    }
}
