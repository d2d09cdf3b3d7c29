/*
 * Routes one incoming value to one of four behaviors chosen by classId, using two objects captured
 * at construction. Three branches pass both captured objects plus the argument to a static
 * handler. The default branch feeds the argument to both captured functions in turn.
 */
package com.veltavo.adtech.common;

import com.veltavo.adtech.sdk.ad.ui.urlopener.webview.WebViewActivityDelegate;
import com.ralranex.player.overlay.beam.playercontrols.NonPlaybackControlsContract;
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsView;

import lw.l_2;

import wv.j0_2;

// Single-argument function whose body is selected by classId; it captures two objects.
public final class MultiActionFunction implements l_2 {
    public final int classId;
    public final Object first;
    public final Object second;

    public MultiActionFunction(int classId, Object first, Object second) {
        this.classId = classId;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return RetryQueueKt.retryAfterError((l_2) this.first, (tu.f_2) this.second, (Throwable) obj);
            case 1:
                return WebViewActivityDelegate.handleUrl((WebViewActivityDelegate) this.second, (l_2) this.first, (String) obj);
            case 2:
                return PlayerControlsView.bindNonPlaybackControls((PlayerControlsView) this.first, (NonPlaybackControlsContract.DataBindings) this.second, (Boolean) obj);
            default:
                // Passes the same argument to both captured functions.
                l_2 first = (l_2) this.first;
                l_2 second = (l_2) this.second;
                // first runs before second, so if first throws, second is never called.
                first.invoke(obj);
                second.invoke(obj);
                // Both call results are discarded and the constant j0_2.a is returned.
                return j0_2.a;
        }
    }

    /**
     * Fixes classId to 1 and stores the callback in first and the delegate in second. This matches
     * the casts in branch 1 despite the reversed parameter order.
     */
    public MultiActionFunction(WebViewActivityDelegate delegate, l_2 callback) {
        this.classId = 1;
        this.second = delegate;
        this.first = callback;
    }
}
