/*
 * Binds one source value and, by selector, passes it to one of two methods, returning that call's
 * result. With a StreamRequested event it calls returnStreamObservable; with a
 * PlaybackInfoResolutionStartEvent it calls selectPlaybackObservable.
 */
package com.veltavo.adtech.core.coordinator.observables;

import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent;
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter;
import com.veltavo.player.common.events.PlaybackStateEvent;

/** One-argument function bound to {@code source}, whose body is picked by {@code selector}. */
public final class PlaybackAdapterFunction implements lw.l_2 {
    public final int selector;
    public final tu.l_2 source;

    /**
     * The constructor takes source before selector, the reverse of the field order.
     */
    public PlaybackAdapterFunction(tu.l_2 source, int selector) {
        this.selector = selector;
        this.source = source;
    }

    @Override
    public final Object invoke(Object item) {
        switch (this.selector) {
            case 0:
                return BuildCoordinatorBrainKt.returnStreamObservable(this.source, (PlayerAdapterEvent.StreamRequested) item);
            default:
                // Any selector other than 0 runs this branch.
                return PlayerAdapter.selectPlaybackObservable(this.source, (PlaybackStateEvent.PlaybackInfoResolutionStartEvent) item);
        }
    }
}
