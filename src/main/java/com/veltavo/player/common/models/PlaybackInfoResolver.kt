/*
 * Declares how content metadata, capabilities and session details are resolved into a
 * ResolverResult, delivered asynchronously as an RxJava Single.
 */
package com.veltavo.player.common.models

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.errors.ApiErrorCode
import com.veltavo.player.common.playbackinfo.capabilities.Capabilities
import com.veltavo.player.common.playbackinfo.capabilities.DeviceMediaCapabilities
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import io.reactivex.rxjava3.core.Single

interface PlaybackInfoResolver {
    /**
     * The default body does nothing, so an implementation that needs the player id must override
     * this method.
     */
    public fun setPlayerId(playerId: PlayerId): Unit { }

    /**
     * This is the only abstract member, so every implementation must supply it; the last three
     * parameters default to null, null and false.
     */
    public fun resolve(
        metadata: ContentMetadata,
        capabilities: Capabilities,
        deviceMediaCapabilities: DeviceMediaCapabilities,
        playbackSessionId: String,
        forceRefresh: Boolean,
        playbackToken: String? = null,
        userPreferences: PlayerUserPreferencesData? = null,
        skipCache: Boolean = false
    ): Single<ResolverResult>

    // Default implementation: token resolution is unsupported and yields an unexpected error.
    public fun resolveToken(
        contentMetadata: ContentMetadata,
        capabilities: Capabilities,
        deviceMediaCapabilities: DeviceMediaCapabilities,
        playbackSessionId: String,
        playbackToken: String? = null
    ): Single<ResolverResult> = Single.just(ResolverResult.Error(ApiErrorCode.Unexpected()))
}
