/*
 * Carries the playhead positions, playback id, stream type and a nullable Ad for Nielsen
 * telemetry. Unlike NielsenTelemetryAdMetadata, the stream position comes first here, so
 * positional arguments cannot be reused between the two.
 */
package com.veltavo.adtech.nielsen.dcr.telemetry

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.ads.Ad

data class NielsenTelemetryFields(
        val playHeadStreamPosition: Playback.Position,
        val playHeadContentPosition: Playback.Position,
        val playbackId: String,
        val streamType: StreamType,
        val ad: Ad?
)
