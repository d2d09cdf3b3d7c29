/*
 * Holds the context attached to a Nielsen payload error report: the content edit and playback ids,
 * the playhead content and stream positions, the stream type and nullable VAST ad data.
 */
package com.veltavo.adtech.nielsen.dcr.telemetry

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.StreamType
import com.ralranex.adtech.common.VastAdData

data class NielsenTelemetryAdMetadata(
        val contentEditId: String,
        val playbackId: String,
        val playheadContentPosition: Playback.Position,
        val playheadStreamPosition: Playback.Position,
        val streamType: StreamType,
        val vastAdData: VastAdData?
)
