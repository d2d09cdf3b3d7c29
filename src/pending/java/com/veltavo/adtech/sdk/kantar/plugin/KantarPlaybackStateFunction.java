/*
 * Casts each input to PlaybackStateEvent and returns
 * KantarPlugin$2$streams$1$1.playheadFromStateEvent for it; other types throw ClassCastException.
 */
package com.veltavo.adtech.sdk.kantar.plugin;

import com.veltavo.player.common.events.PlaybackStateEvent;

import lw.Function1;

public final class KantarPlaybackStateFunction implements Function1 {
    @Override
    public final Object invoke(Object value) {
        return KantarPlugin$2$streams$1$1.playheadFromStateEvent((PlaybackStateEvent) value);
    }
}
