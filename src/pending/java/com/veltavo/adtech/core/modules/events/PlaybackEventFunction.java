/*
 * Binds one observable and forwards each invoke argument with it to one of two static functions
 * chosen by id. Id 0 maps a pair to events; any other id handles a playback-info-resolution-start
 * event.
 */
package com.veltavo.adtech.core.modules.events;

import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter;
import com.veltavo.player.common.events.PlaybackStateEvent;

import lw.l_2;

import pairs.Pair2;

public final class PlaybackEventFunction implements l_2 {
    // Selects which of the shared function bodies this instance runs.
    public final int id;
    public final reactive.Observable2 observable;

    /**
     * The observable comes first and the id second here, the reverse of the id-first constructors
     * in the sibling classes.
     */
    public PlaybackEventFunction(reactive.Observable2 observable, int i) {
        this.id = i;
        this.observable = observable;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                return ModuleInputEventObservableExtKt.mapPairToEvents(this.observable, (Pair2) obj);
            default:
                return PlayerAdapter.onPlaybackInfoResolutionStart(this.observable, (PlaybackStateEvent.PlaybackInfoResolutionStartEvent) obj);
        }
    }
}
