/*
 * Two-argument function that casts both inputs to TimelineUpdatedEvent and returns what
 * timelinesStructurallyEqual reports for the pair; other types throw ClassCastException.
 */
package com.veltavo.adtech.sdk.core.plugin;

import com.veltavo.player.common.events.TimelineUpdatedEvent;

import lw.Function2;

public final class LinearAdTimelineComparator implements Function2 {
    @Override
    public final Object invoke(Object first, Object second) {
        return LinearAdTrackingPlugin$2$streams$1$1$1.timelinesStructurallyEqual((TimelineUpdatedEvent) first, (TimelineUpdatedEvent) second);
    }
}
