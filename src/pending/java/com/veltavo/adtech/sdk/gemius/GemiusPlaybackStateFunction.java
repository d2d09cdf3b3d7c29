/*
 * Two-argument reducer that casts its inputs to a PlaybackState and an incoming
 * PlaybackStateEvent, then returns reduceState's result using the mapper and session stored at
 * construction.
 */
package com.veltavo.adtech.sdk.gemius;

import com.veltavo.adtech.gemius.PlaybackState;
import com.veltavo.player.common.events.PlaybackStateEvent;

import lw.Function1;
import lw.Function2;

import rz.h1_2;
import rz.u0_2;

public final class GemiusPlaybackStateFunction implements Function2 {
    public final Function1 stateMapper;
    /**
     * Declared as h1_2 but filled from a u0_2 argument, which compiles only because u0_2 is
     * assignable to h1_2.
     */
    public final h1_2 session;

    public GemiusPlaybackStateFunction(Function1 stateMapper, u0_2 session) {
        this.stateMapper = stateMapper;
        this.session = session;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        PlaybackState playbackState = (PlaybackState) first;
        PlaybackStateEvent playbackStateEvent = (PlaybackStateEvent) second;
        return GemiusPlugin$1$streams$1.reduceState(this.stateMapper, this.session, playbackState, playbackStateEvent);
    }
}
