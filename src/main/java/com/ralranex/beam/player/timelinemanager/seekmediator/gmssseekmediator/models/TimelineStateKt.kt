/*
 * Answers whether an ad break index is recorded in the timeline state's watched set.
 */
package com.ralranex.beam.player.timelinemanager.seekmediator.gmssseekmediator.models

/**
 * Pure lookup with no side effects, so callers must add indices to watchedAdBreakIndices
 * elsewhere.
 */
internal fun TimelineState.isAdBreakAlreadyWatched(adBreakIndex: Int) =
    watchedAdBreakIndices.contains(adBreakIndex)
