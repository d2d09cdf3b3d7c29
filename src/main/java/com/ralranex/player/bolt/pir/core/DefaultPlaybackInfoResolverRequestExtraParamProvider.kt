package com.ralranex.player.bolt.pir.core

import com.veltavo.player.common.models.StreamMode
import io.reactivex.rxjava3.core.Single

/**
 * Implementation of PlaybackInfoResolverRequestExtraParamProvider that provides no extra param.
 * See [PlaybackInfoResolverRequestExtraParamProvider] for more details.
 */
class DefaultPlaybackInfoResolverRequestExtraParamProvider : PlaybackInfoResolverRequestExtraParamProvider {
    /**
     * Overriding this overload keeps the three-argument one from throwing. Null means no extra
     * param.
     */
    override fun getExtraParam(streamMode: StreamMode) : Single<String>? = null
}
