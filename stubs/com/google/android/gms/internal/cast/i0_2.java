// Stand-in for Google PAL's playback-start listener (PAL is served by no registry): keeps the view
// signals as the manager's value and reports the playback start (event 6, the impression) with them.
// A failed or timed-out start clears the manager's started flag, so a later start tries again.
package com.google.android.gms.internal.cast;

import ads.nonce.NonceLoader;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class i0_2 implements OnCompleteListener {
    public static final int PLAYBACK_START_EVENT = 6;
    private final NonceLoader manager;

    public i0_2(final NonceLoader manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(final Task task) {
        if (task.isSuccessful()) {
            manager.nonceValue = (String) task.getResult();
            manager.errorReporter.reportError(PLAYBACK_START_EVENT, manager.nonceValue);
        } else {
            manager.started = false;
        }
    }
}
