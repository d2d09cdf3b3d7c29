// Stand-in for Google PAL's playback heartbeat starter (PAL is served by no registry): on the main
// thread, once playback has started, posts the manager's TimeoutRunnable, which reports every timeout
// until playback ends.
package com.google.android.gms.internal.cast;

import ads.nonce.NonceLoader;
import ads.nonce.TimeoutHandler;
import ads.nonce.TimeoutRunnable;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class j0_2 implements OnCompleteListener {
    private final NonceLoader manager;

    public j0_2(final NonceLoader manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(final Task task) {
        final TimeoutHandler handler = manager.timeoutHandler;
        if (task.isSuccessful() && manager.started && handler.pending == null) {
            handler.pending = new TimeoutRunnable(handler, new f0_2(manager));
            handler.handlerPost.postDelayed(handler.pending, handler.timeout.millis);
        }
    }
}
