/*
 * Defines an asynchronous contract whose implementations emit one string result, or an error,
 * through an RxJava Single.
 */
package com.veltavo.adtech.sdk.bolt

import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.playbackinfo.capabilities.Capabilities

import io.reactivex.rxjava3.core.Single

/**
 * Provides the serialized ad parameters for a Bolt playback request.
 */
public interface BoltPlaybackRequestAdParametersProvider {
    /**
     * Every argument defaults to null, so callers can pass only the values they have, by name.
     */
    public fun getSerializedBoltPlaybackRequestAdParameters(
        channelSlug: String? = null,
        contentMetadata: ContentMetadata? = null,
        capabilities: Capabilities? = null,
    ): Single<String>
}
