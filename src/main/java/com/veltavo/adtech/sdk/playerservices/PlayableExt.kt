/*
 * Reads stream details off a Playable for telemetry: a client stream type from its extras, the
 * first primary or fallback StreamInfo, and a manifest type derived from the primary stream mode.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.adtech.common.extensions.orNullIfBlank
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode

internal val Playable.clientStreamType: String?
    get() = extras?.get("PIR_STREAM_MODE_EXTRAS_KEY")?.let { it as? String }.orNullIfBlank()

internal val Playable.fallbackStreamInfo: StreamInfo?
    get() = streamInfos.firstOrNull { it.type == StreamInfo.Type.FALLBACK }

internal val Playable.primaryStreamInfo: StreamInfo?
    get() = streamInfos.firstOrNull { it.type == StreamInfo.Type.PRIMARY }

internal fun streamingManifestType(playable: Playable): PlaybackAttributes.StreamingManifestType {
    val streamMode = playable.primaryStreamInfo?.streamMode
    // Only Vod maps to STATIC; any other mode, a null mode, or no primary stream maps to DYNAMIC.
    return if (StreamMode.Vod == streamMode) {
        PlaybackAttributes.StreamingManifestType.STATIC
    } else {
        PlaybackAttributes.StreamingManifestType.DYNAMIC
    }
}
