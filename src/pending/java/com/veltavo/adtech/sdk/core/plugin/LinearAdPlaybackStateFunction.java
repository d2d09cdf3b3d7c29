/*
 * Adapts LinearAdTrackingPlugin.selectStatePlayhead to a one-argument function: each call casts
 * its input to PlaybackStateEvent and passes it with the flag fixed at construction.
 */
package com.veltavo.adtech.sdk.core.plugin;

import com.veltavo.player.common.events.PlaybackStateEvent;

import lw.Function1;

public final class LinearAdPlaybackStateFunction implements Function1 {
    public final boolean enabled;

    public LinearAdPlaybackStateFunction(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object value) {
        return LinearAdTrackingPlugin.selectStatePlayhead(this.enabled, (PlaybackStateEvent) value);
    }
}
