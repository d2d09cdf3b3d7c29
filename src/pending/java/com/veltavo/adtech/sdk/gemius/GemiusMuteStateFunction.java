/*
 * Casts each input to MuteStateChangeEvent and returns GemiusPlugin$1$streams$1.isMuted for it;
 * other event types throw ClassCastException.
 */
package com.veltavo.adtech.sdk.gemius;

import com.veltavo.player.common.events.AudioStateChangeEvent;

import lw.Function1;

public final class GemiusMuteStateFunction implements Function1 {
    @Override
    public final Object invoke(Object value) {
        return GemiusPlugin$1$streams$1.isMuted((AudioStateChangeEvent.MuteStateChangeEvent) value);
    }
}
