/*
 * Wraps one of two fixed calls as a Function1, choosing by selector and casting the stored target
 * and argument plus the incoming value to the types that call needs.
 */
package com.veltavo.player.exoplayer;

import android.graphics.drawable.Drawable;

import com.veltavo.player.common.events.PlaybackStateEvent;
import com.ralranex.player.overlay.beam.playercontrols.NonPlaybackControlsContract;
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsView;

import functions.Function1;

public final class DispatchingFunction implements Function1 {
    public final int selector;

    public final Object target;

    public final Object argument;

    public DispatchingFunction(final int selector, Object target, Object argument) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object p0) {
        // Selector 0 picks the error-event handler; any other value, including negatives, falls to
        // the default branch.
        switch (this.selector) {
            case 0:
                // The incoming value is cast to Boolean, so a non-Boolean input throws
                // ClassCastException.
                return ExoPlayerEventHandler.handleErrorEvent((ExoPlayerEventHandler) this.target, (PlaybackStateEvent.ErrorEvent) this.argument, (Boolean) p0);
            default:
                return PlayerControlsView.applyBackgroundDrawable2((PlayerControlsView) this.target, (NonPlaybackControlsContract.DataBindings) this.argument, (Drawable) p0);
        }
    }
}
