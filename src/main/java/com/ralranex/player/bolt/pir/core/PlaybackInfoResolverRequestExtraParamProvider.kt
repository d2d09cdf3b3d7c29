package com.ralranex.player.bolt.pir.core

import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.playbackinfo.capabilities.Capabilities
import io.reactivex.rxjava3.core.Single

/**
 * Provides extra params for the playback info request.
 */
interface PlaybackInfoResolverRequestExtraParamProvider {
    @Deprecated(
        "Use getExtraParam(playbackSessionId, contentMetadata) instead," +
            " if your project requires only the StreamMode to proceed.")
    /**
     * The default throws, so an implementer must override either this or the three-argument
     * overload.
     */
    fun getExtraParam(streamMode: StreamMode): Single<String>? {
        throw NotImplementedError("Either override this or implement getExtraParam(playbackSessionId, contentMetadata).")
    }

    /**
     * Implement this interface to get a callback with parameters which we can use
     * for the Playback Resolver request.
     * @param playbackSessionId the unique playback session id
     * @param contentMetadata
     * @param capabilities
     * @return [Single] that returns the extra param as a String, or null if there is none.
     */
    fun getExtraParam(playbackSessionId: String, contentMetadata: ContentMetadata, capabilities: Capabilities) : Single<String>? {
        // Only the initial stream mode is passed on, so older implementations keep working. If
        // neither overload is overridden, NotImplementedError is thrown.
        return getExtraParam(contentMetadata.initialStreamMode)
    }
}
