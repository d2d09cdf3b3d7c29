/*
 * Combines playback and playhead attributes with the active Nielsen DCR plugin configuration for
 * telemetry.
 */
package com.veltavo.adtech.sdk.telemetry

import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig

interface NielsenDCRAttributes : PlaybackAttributes, PlayheadAttributes {
    /**
     * The current Nielsen configuration.
     */
    val config: NielsenDcrPluginConfig
}
