package com.veltavo.player.exoplayer.textrenderer;

import androidx.media3.extractor.text.CuesWithTiming;

import com.google.common.collect.ImmutableList;

import androidx.media3.common.text.Cue;

/**
 * Looks up cues by playback time.
 */
/* package */ interface CuesResolver {

    /**
     * Removes all cues from the resolver.
     */
    void clear();

    /**
     * Adds the given cues to the resolver.
     */
    boolean addCues(CuesWithTiming cuesGroup, long defaultDurationUs);

    /**
     * Discards cues that ended before {@code timeUs}.
     *
     * @param timeUs The time in microseconds.
     */
    void discardCuesBeforeTimeUs(long timeUs);

    /**
     * Returns the cues to present at {@code timeUs}.
     */
    ImmutableList<Cue> getCuesAtTimeUs(long timeUs);

    /**
     * Returns the time of the next cue change after {@code startTimeUs}.
     */
    long getNextCueChangeTimeUs(long startTimeUs);

    /**
     * Returns the time of the last cue change before {@code startTimeUs}.
     */
    long getPreviousCueChangeTimeUs(long startTimeUs);
}
