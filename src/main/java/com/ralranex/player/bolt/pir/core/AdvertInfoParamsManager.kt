/*
 * Turns an optional provider's extra parameter into a Single<String> for a playback request by
 * racing the provider against a timer. A missing provider, a null Single, a timeout or a provider
 * error all give an empty string instead of a failure.
 */
package com.ralranex.player.bolt.pir.core

import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.playbackinfo.capabilities.Capabilities
import com.veltavo.player.utils.log.PLogger
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

internal class AdvertInfoParamsManager(
    private val playbackInfoResolverRequestExtraParamProvider: PlaybackInfoResolverRequestExtraParamProvider?
) {
    fun getAdInfoParams(
        playbackSessionId: String,
        contentMetadata: ContentMetadata,
        capabilities: Capabilities
    ): Single<String> {
        // Returned when there is no provider or when its getExtraParam gives null.
        val emptySingle = Single.just("")
        return playbackInfoResolverRequestExtraParamProvider
            ?.getExtraParam(
                playbackSessionId = playbackSessionId,
                contentMetadata = contentMetadata,
                capabilities = capabilities
            )
            ?.let {
                val timeout = Observable.timer(PLAYBACK_EXTRA_PARAM_REQUEST_TIMEOUT, TimeUnit.SECONDS)
                    .map {
                        PLogger.d("4 seconds time out of requesting AdvertisingInfoParams achieved, ignore the request")
                        ""
                    }

                val extraParam = it.toObservable()

                // The first emission from either source wins: a provider that answers at 1 s gives
                // its value, and one that answers at 5 s loses to the timer's empty string.
                val firstResult = Observable.merge(
                    timeout,
                    extraParam
                ).firstOrError()

                // An error of the extra param request falls back to an empty param
                firstResult.onErrorReturn {
                    PLogger.d("Ignore the error of getting extra param from PlaybackInfoResolverRequestExtraParamProvider")
                    ""
                }
            }
            ?: emptySingle
    }

    companion object {
        /**
         * In seconds, as passed to Observable.timer.
         */
        private const val PLAYBACK_EXTRA_PARAM_REQUEST_TIMEOUT = 4L
    }
}
