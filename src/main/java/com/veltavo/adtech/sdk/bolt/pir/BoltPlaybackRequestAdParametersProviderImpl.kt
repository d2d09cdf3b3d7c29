/*
 * Builds the ad parameters sent with a playback request, and their JSON form.
 * getBoltPlaybackRequestAdParameters takes the first session metadata emission and asks for a
 * Google PAL nonce bounded by GooglePalNonceTimeout. It then zips the two into one parameters
 * object. No provider, an empty result or an error all yield no nonce rather than a failure.
 * Before building the object it records a trace event carrying the nonce timing, which the nonce
 * chain stores in a field that the trace step reads.
 */
package com.veltavo.adtech.sdk.bolt.pir

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.toNullableValue
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.googlepal.nonce.GooglePalNonce
import com.veltavo.adtech.googlepal.nonce.GooglePalNonceGenerator
import com.veltavo.adtech.sdk.bolt.BoltPlaybackRequestAdParameters
import com.veltavo.adtech.sdk.bolt.BoltPlaybackRequestAdParametersProvider
import com.veltavo.adtech.sdk.bolt.telemetry.PIRAdConfigAttributes
import com.veltavo.adtech.sdk.bolt.telemetry.SessionMetadataAttributes
import com.veltavo.player.common.core.PlaybackType
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.playbackinfo.capabilities.Capabilities

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

import timber.log.Timber

internal class BoltPlaybackRequestAdParametersProviderImpl(
    val config: BoltPlaybackRequestAdConfig,
    val sessionMetadataObservable: Observable<AdParamsSessionMetadata>,
    val palNonceProvider: GooglePalNonceGenerator? = null,
    val playbackInfoRequestTracer: PlaybackInfoRequestTracer? = null,
    private val ssaiProviderVersion: String? = null,
) : BoltPlaybackRequestAdParametersProvider {
    /**
     * Written on success or error of the nonce chain and read by logTraceEvent inside zip. zip
     * runs only after the nonce side finishes, so the value is set by then. One field serves every
     * call on this instance.
     */
    private var nonceGenerationElapsedTime: Long = 0L
    /**
     * Used as the content id in trace events when contentMetadata or its id is null.
     */
    private val fallbackId = ""

    fun getBoltPlaybackRequestAdParameters(
        playbackId: String? = null,
        contentMetadata: ContentMetadata? = null,
        capabilities: Capabilities? = null,
    ): Single<BoltPlaybackRequestAdParameters> {
        // Only the first metadata emission is used. If the observable completes without emitting,
        // this Single errors and the whole result fails, since this side has no fallback.
        val sessionMetadataSingle = sessionMetadataObservable.firstOrError()
        // Null when capabilities or displayProperties is missing, and passed to the nonce
        // generator as is.
        val dims =
            capabilities
                ?.displayProperties
                ?.let { properties ->
                    Dims(properties.screenWidth, properties.screenHeight)
                }
        // Timing runs from this call, not from subscription. An empty Maybe makes toSingle fail,
        // so the timing is still recorded by doOnError before Empty is returned. Muted defaults to
        // false and autoplay to true when the flags are absent.
        val startTime = System.currentTimeMillis()
        // A missing or failing nonce is turned into an empty result so the request still goes ahead
        val googlePalNonceSingle: Single<OptionalResult<GooglePalNonce>> =
            (
                palNonceProvider
                    ?.generateGooglePalNonceWithTimeoutRxMaybe(
                        GooglePalNonceTimeout,
                        dims,
                        contentMetadata?.getWillAdPlayMuted() ?: false,
                        contentMetadata?.getWillAdAutoplay() ?: true,
                    ) ?: Maybe.empty()
            )
                .toSingle()
                .map { it.toOptionalResult() }
                .doOnSuccess { nonceGenerationElapsedTime = System.currentTimeMillis() - startTime }
                .doOnError { nonceGenerationElapsedTime = System.currentTimeMillis() - startTime }
                .onErrorReturn { OptionalResult.Empty }
        // The nonce side cannot error after onErrorReturn, so only a session metadata failure
        // fails the result.
        return Single
            .zip(sessionMetadataSingle, googlePalNonceSingle) { sessionMetadata, palNonce ->
                logTraceEvent(playbackId, contentMetadata, sessionMetadata)
                // An Empty nonce becomes null here.
                createBoltPlaybackRequestAdParameters(
                    config,
                    sessionMetadata,
                    palNonce.toNullableValue(),
                    ssaiProviderVersion,
                )
            }.doOnSuccess { parameters ->
                Timber.tag(GMSS_AD_PARAMS_TAG).d("Providing GMSS Playback Request Ad Parameters $parameters")
            }
    }

    /**
     * Any error from building the parameters or encoding them reaches the subscriber.
     */
    override fun getSerializedBoltPlaybackRequestAdParameters(
        playbackId: String?,
        contentMetadata: ContentMetadata?,
        capabilities: Capabilities?,
    ): Single<String> {
        return getBoltPlaybackRequestAdParameters(
            playbackId = playbackId,
            contentMetadata = contentMetadata,
            capabilities = capabilities,
        ).map { it.toJsonString() }
    }

    /**
     * Does nothing unless both playbackId and the tracer are present. Otherwise it creates a
     * tracer and ends its stream at once. The live flag is false when the metadata or its stream
     * mode is missing.
     */
    private fun logTraceEvent(
        playbackId: String?,
        contentMetadata: ContentMetadata?,
        sessionMetadata: AdParamsSessionMetadata,
    ) {
        playbackId?.let { id ->
            playbackInfoRequestTracer?.createTracerForPlaybackInfoRequest(
                contentMetadata?.id ?: fallbackId,
                id,
                contentMetadata?.initialStreamMode?.isLiveContent() ?: false,
                PIRAdConfigAttributes(config.deviceType.toString(), config.prismUkid, config.debug?.toString()),
                SessionMetadataAttributes(
                    sessionMetadata.advertisingId,
                    sessionMetadata.affiliate?.toString(),
                    sessionMetadata.enrichment?.toString(),
                    sessionMetadata.limitAdTracking,
                    sessionMetadata.iabUSPrivacy,
                    sessionMetadata.iabTCF,
                    sessionMetadata.adJourneyId,
                    sessionMetadata.adCampaignId,
                    sessionMetadata.mvpdId,
                ),
                nonceGenerationElapsedTime,
            )
        }?.endStream()
    }

    /**
     * CONTINUOUS playback reads its own extras key and every other type reads the general one.
     * Returns null when extras are missing or the value is not a Boolean; for example the String
     * "true" gives null, so the caller falls back to true.
     */
    internal fun ContentMetadata.getWillAdAutoplay(): Boolean? {
        val extrasKey =
            when (playbackType) {
                PlaybackType.CONTINUOUS -> {
                    "PIR_IS_SESSION_AUTOPLAY_FOR_CONTINUOUS_PLAYBACK"
                }
                else -> {
                    "PIR_IS_SESSION_AUTOPLAY"
                }
            }
        return extras?.get(extrasKey) as? Boolean
    }

    /**
     * Null when the key is absent or not a Boolean, which the caller treats as not muted.
     */
    internal fun ContentMetadata.getWillAdPlayMuted(): Boolean? {
        val extrasKey = "PIR_IS_SESSION_INITIALLY_MUTED"
        return extras?.get(extrasKey) as? Boolean
    }
}
