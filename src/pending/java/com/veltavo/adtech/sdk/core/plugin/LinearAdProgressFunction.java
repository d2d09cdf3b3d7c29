/*
 * Adapts LinearAdTrackingPlugin.selectProgressPlayhead to a one-argument function, pairing each
 * PlaybackProgressEvent input with the flag fixed at construction; other input types throw
 * ClassCastException.
 */
package com.veltavo.adtech.sdk.core.plugin;

import com.veltavo.player.common.events.PlaybackProgressEvent;

import lw.Function1;

public final class LinearAdProgressFunction implements Function1 {
    public final boolean enabled;

    public LinearAdProgressFunction(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object value) {
        return LinearAdTrackingPlugin.selectProgressPlayhead(this.enabled, (PlaybackProgressEvent) value);
    }
}
