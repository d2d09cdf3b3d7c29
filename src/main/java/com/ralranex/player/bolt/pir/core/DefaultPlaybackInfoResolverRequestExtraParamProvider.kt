package com.ralranex.player.bolt.pir.core

import com.veltavo.player.common.models.StreamMode
import io.reactivex.rxjava3.core.Single as t_2

/**
 * Implementation of PlaybackInfoResolverRequestExtraParamProvider that provides no extra param.
 * See [PlaybackInfoResolverRequestExtraParamProvider] for more details.
 */
class DefaultPlaybackInfoResolverRequestExtraParamProvider : PlaybackInfoResolverRequestExtraParamProvider {
    /**
     * Overriding this overload keeps the three-argument one from throwing. Null means no extra
     * param.
     */
    override fun getExtraParam(streamMode: StreamMode) : t_2<String>? = null
}
