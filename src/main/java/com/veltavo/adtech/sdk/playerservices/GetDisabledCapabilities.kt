/*
 * Computes which ad-tech capabilities a playback session has switched off; the Playable and
 * single-capability helpers both route through the StreamInfo overload, which reads the session
 * config's disabled features.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.adtech.core.models.Capability
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlaybackSessionConfig
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.getStreamInfo

val PlaybackSessionConfig.disabledAdtechCapabilities: Set<Capability>
    get() = features
        .filter { !it.enabled }
        .mapNotNull { Capability.fromString(it.name) }
        .toSet()

internal fun getDisabledCapabilities(playable: Playable?): Set<Capability> {
    val streamInfo = playable?.getStreamInfo(StreamInfo.Type.PRIMARY)
    return getDisabledCapabilities(streamInfo)
}

internal fun StreamInfo.getIsCapabilityDisabled(capability: Capability): Boolean {
    return getDisabledCapabilities(this).contains(capability)
}

internal fun getDisabledCapabilities(streamInfo: StreamInfo?): Set<Capability> {
    return streamInfo
        ?.playbackSessionConfig
        ?.disabledAdtechCapabilities
        .orEmpty()
}
