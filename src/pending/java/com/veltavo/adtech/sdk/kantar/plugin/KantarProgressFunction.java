/*
 * Casts each input to PlaybackProgressEvent and returns
 * KantarPlugin$2$streams$1$1.playheadFromProgressEvent for it; other types throw
 * ClassCastException.
 */
package com.veltavo.adtech.sdk.kantar.plugin;

import com.veltavo.player.common.events.PlaybackProgressEvent;

import lw.Function1;

public final class KantarProgressFunction implements Function1 {
    @Override
    public final Object invoke(Object value) {
        return KantarPlugin$2$streams$1$1.playheadFromProgressEvent((PlaybackProgressEvent) value);
    }
}
