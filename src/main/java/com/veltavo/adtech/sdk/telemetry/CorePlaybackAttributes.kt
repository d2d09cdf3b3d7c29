package com.veltavo.adtech.sdk.telemetry

/**
 * Playback identity together with the playhead positions.
 */
interface CorePlaybackAttributes : PlaybackAttributes, PlayheadAttributes
