package com.veltavo.player.common.models

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.playbackinfo.capabilities.Capabilities
import com.veltavo.player.common.playbackinfo.capabilities.DeviceMediaCapabilities
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import io.reactivex.rxjava3.core.Single as t_2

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
        // Single.just, whatever content or session is passed.
        return t_2.just(ResolverResult.Error(error = Exception("PlaybackInfoResolver not implemented")))
    }
}
