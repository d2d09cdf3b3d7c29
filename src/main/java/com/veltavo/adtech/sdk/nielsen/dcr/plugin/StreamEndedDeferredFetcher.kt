/*
 * Exposes the plugin's stream-ended deferred as a suspending call returning its
 * PlaybackStateEvent.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.player.common.events.PlaybackStateEvent

/**
 * Fetches the stream ended deferred result.
 */
internal class StreamEndedDeferredFetcher(private val plugin: NielsenDcrPlugin) {
    suspend operator fun invoke(): PlaybackStateEvent = plugin.getStreamEndedDeferred()
}
