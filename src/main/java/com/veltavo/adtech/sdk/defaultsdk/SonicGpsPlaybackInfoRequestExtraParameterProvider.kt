/*
 * Declares one method that maps a content id, playback session id and stream mode to a string
 * delivered as an RxJava Single.
 */
package com.veltavo.adtech.sdk.defaultsdk

import com.veltavo.player.common.models.StreamMode
import io.reactivex.rxjava3.core.Single

interface SonicGpsPlaybackInfoRequestExtraParameterProvider {
    fun getPlaybackRequestExtraParameter(
        contentId: String,
        playbackSessionId: String,
        streamMode: StreamMode,
    ): Single<String>
}
