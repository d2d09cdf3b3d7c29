/*
 * Builds the JSON extra parameters for a playback info request by zipping two sources: the first
 * emitted session metadata paired with the stored user session id, and an optional Google PAL
 * nonce. The session branch also persists a new session id for logged-in users as a side effect. A
 * nonce failure or a missing generator falls back to an empty value, so only the metadata branch
 * can fail the result.
 */
package com.veltavo.adtech.sdk.sonic

import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.toNullableValue
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.services.UserSessionIdStorageProvider
import com.veltavo.adtech.googlepal.nonce.GooglePalNonceGenerator
import com.veltavo.adtech.sdk.defaultsdk.SonicGpsPlaybackInfoRequestExtraParameterProvider
import com.veltavo.adtech.sdk.pir.sonic.createSonicPlaybackRequestParameters
import com.veltavo.adtech.sdk.pir.sonic.SonicPlaybackRequestConfig
import com.veltavo.adtech.sdk.pir.sonic.toJsonString
import com.veltavo.player.common.models.StreamMode

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

import timber.log.Timber as Logger

/**
 * Implementation of [SonicGpsPlaybackInfoRequestExtraParameterProvider] which merges the
 * session metadata and the Google PAL nonce in order to build the extra parameters for
 * each request.
 */
class SonicGpsPlaybackRequestExtraParameterProviderImpl(
    private val config: SonicPlaybackRequestConfig,
    private val sessionMetadataObservable: Observable<SessionMetadata>,
    private val userSessionIdStorageProvider: UserSessionIdStorageProvider,
    private val palNonceProvider: GooglePalNonceGenerator?,
) : SonicGpsPlaybackInfoRequestExtraParameterProvider {
    /**
     * The result emits only after sessionMetadataObservable emits once; an error there, or an
     * observable that completes without emitting, fails the Single.
     */
    override fun getPlaybackRequestExtraParameter(
        contentId: String,
        playbackSessionId: String,
        streamMode: StreamMode
    ): Single<String> = Single.zip(
        // firstOrError takes only the first SessionMetadata that is emitted.
        sessionMetadataObservable.firstOrError()
            .map { sessionMetadata ->
                val userSessionId = userSessionIdStorageProvider.storedUserSessionId
                // The stored id is read before any update, so this request carries the previous id
                // even when the next step replaces it.
                return@map Pair(sessionMetadata, userSessionId)
            }
            .doOnSuccess { (sessionMetadata, userSessionId) ->
                // If a logged-in user has a new session ID, store it.
                if (sessionMetadata.isLoggedIn == true &&
                    sessionMetadata.sessionId != userSessionId
                ) {
                    userSessionIdStorageProvider.storeUserSessionId(sessionMetadata.sessionId)
                }
            },
        (palNonceProvider?.generateGooglePalNonceRxMaybe()
            ?: Maybe.empty())
            .toSingle()
            .map {
                it.toOptionalResult()
            }
            .doOnError {
                Logger.e("Failed to generate Google PAL nonce: $it")
            }
            .onErrorReturn {
                // Any failure, including the NoSuchElementException that toSingle raises when the
                // Maybe completes empty, becomes Empty so the zip still succeeds.
                OptionalResult.Empty
            }
    ) { (sessionMetadata, userSessionId), palNonce ->
        val params = createSonicPlaybackRequestParameters(
            config,
            sessionMetadata,
            userSessionId,
            streamMode.isLiveContent(),
            playbackSessionId,
            null,
            palNonce.toNullableValue(),
        )

        Logger.d("Built gps request for session ${sessionMetadata.sessionId}: $params")

        params.toJsonString()
    }
}
