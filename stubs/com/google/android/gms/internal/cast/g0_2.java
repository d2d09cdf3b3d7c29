// Stand-in for Google PAL's ad-click listener (PAL is served by no registry): once the click signals are
// built, reports the click (event 9) with them; a failed or timed-out click reports nothing.
package com.google.android.gms.internal.cast;

import ads.nonce.NonceLoader;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class g0_2 implements OnCompleteListener {
    public static final int AD_CLICK_EVENT = 9;
    private final NonceLoader manager;

    public g0_2(final NonceLoader manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(final Task task) {
        if (task.isSuccessful()) {
            manager.errorReporter.reportError(AD_CLICK_EVENT, (String) task.getResult());
        }
    }
}
