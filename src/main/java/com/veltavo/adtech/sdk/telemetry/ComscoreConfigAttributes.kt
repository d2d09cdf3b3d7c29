/*
 * Combines playback and playhead attributes with the active Comscore configuration for telemetry
 * events.
 */
package com.veltavo.adtech.sdk.telemetry

import com.veltavo.adtech.sdk.comscore.ComscoreMetadata

interface ComscoreConfigAttributes : PlaybackAttributes, PlayheadAttributes {
    /**
     * The current Comscore configuration.
     */
    val config: ComscoreMetadata
}
