/*
 * Joins five values, a timeline update, playback initiation, info-resolution start and end events,
 * and a pair, into one result through combineSessionEvents, casting each argument by its position.
 */
package com.veltavo.adtech.sdk.comscore.plugin;

import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.events.TimelineUpdatedEvent;

import lw.s_2;

import wv.r_2;

public final class ComscoreUpdateFunction implements s_2 {
    @Override
    public final Object invoke(Object timelineUpdated, Object initiated, Object resolutionStart, Object resolutionEnd, Object pair) {
        return ComscorePlugin.combineSessionEvents((TimelineUpdatedEvent) timelineUpdated, (PlaybackStateEvent.PlaybackInitiatedEvent) initiated, (PlaybackStateEvent.PlaybackInfoResolutionStartEvent) resolutionStart, (PlaybackStateEvent.PlaybackInfoResolutionEndEvent) resolutionEnd, (r_2) pair);
    }
}
