package com.veltavo.player.common.models

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.playbackinfo.capabilities.Capabilities
import com.veltavo.player.common.playbackinfo.capabilities.DeviceMediaCapabilities
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import tu.t_2

class EmptyPlaybackInfoResolver : PlaybackInfoResolver {
    override fun resolve(
        contentMetadata: ContentMetadata,
        capabilities: Capabilities,
        deviceMediaCapabilities: DeviceMediaCapabilities,
        playbackSessionId: String,
        isOffline: Boolean,
        token: String?,
        preferences: PlayerUserPreferencesData?,
        forceReload: Boolean
    ): t_2<ResolverResult> {
        // Every argument is ignored, so each call gets the same ResolverResult.Error, wrapped by
        // t_2.g, whatever content or session is passed.
        return t_2.g(ResolverResult.Error(cause = Exception("PlaybackInfoResolver not implemented")))
    }
}
