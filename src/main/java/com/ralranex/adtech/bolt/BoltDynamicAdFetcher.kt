/*
 * Builds a non-linear ad request from the ad, playback and device contexts, encodes it as JSON and
 * POSTs it to the ad gateway through the shared network client. The typed response is mapped into
 * a NonLinearAdFetchResult that holds the ads and, when present, the slot's tracking events.
 * Encoding and network failures come back as Result.failure. Only VOD ad contexts are supported,
 * and any other context type throws instead of returning a failure.
 */
package com.ralranex.adtech.bolt

import com.ralranex.beam.network.client.NetworkClient
import com.ralranex.beam.network.request.Request
import com.ralranex.beam.network.response.ResponseTypeInfo
import com.ralranex.gmss.DynamicAdFetcher
import com.ralranex.gmss.models.NonLinearAdFetchResult
import kotlin.reflect.javaType
import kotlin.reflect.typeOf


internal class BoltDynamicAdFetcher(
    private val networkClient: NetworkClient,
) : DynamicAdFetcher {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun fetchNonLinearAds(
        nonLinearAdType: DynamicAdFetcher.NonLinearAdType,
        adContext: DynamicAdFetcher.AdContext,
        playbackContext: DynamicAdFetcher.PlaybackContext,
        deviceProperties: DynamicAdFetcher.DeviceProperties,
        includeShoppableOverlay: Boolean,
    ): Result<NonLinearAdFetchResult> {
        // Only the VOD context supplies contentPositionMs. Any other context escapes as an
        // exception rather than a failed Result, so callers must handle both outcomes.
        if (adContext !is DynamicAdFetcher.AdContext.VodAdContext) {
            throw NoWhenBranchMatchedException()
        }

        // The request always reports that no ad blocker was detected. Limited ad tracking is sent
        // as 1 or 0 rather than as a boolean, so a device with limited tracking sends 1.
        val adsRequest = BoltNonLinearAdsRequest(
            adRequestType = nonLinearAdType.strVal,
            adContext = BoltNonLinearAdsRequest.AdContext(
                contentPositionMs = adContext.contentPositionMs,
            ),
            advertisingInfo = BoltNonLinearAdsRequest.AdvertisingInfo(
                adBlockerDetected = false,
                server = BoltNonLinearAdsRequest.AdvertisingInfo.Server(
                    isLimitedAdTracking = if (deviceProperties.isLimitedAdTracking) 1 else 0,
                    deviceId = deviceProperties.freewheelDeviceId,
                    iabUSPrivacy = deviceProperties.iabUsPrivacy,
                    device = BoltNonLinearAdsRequest.AdvertisingInfo.Server.Device(
                        adId = deviceProperties.advertisingId,
                    ),
                ),
            ),
            deviceInfo = BoltNonLinearAdsRequest.DeviceInfo(
                deviceType = deviceProperties.freewheelDeviceType,
            ),
            capabilities = if (includeShoppableOverlay) {
                // The shoppable overlay capability is advertised only when the caller asks for it.
                // Otherwise an empty capability list is sent.
                listOf(BoltNonLinearAdsRequest.Capability(name = "pause_ad_shoppable_overlay"))
            } else {
                emptyList()
            },
            playbackId = playbackContext.playbackId,
            editId = playbackContext.editId,
        )

        // An encoding failure shows up as IllegalArgumentException and is returned as a failed
        // Result before any network call is made.
        val requestBody = try {
            adsRequest.toJsonString()
        } catch (e: IllegalArgumentException) {
            return Result.failure(e)
        }

        // The KType supplies both the Java Type and the Kotlin type that the client needs to
        // decode the body as BoltNonLinearAdsResponse.
        val responseType = typeOf<BoltNonLinearAdsResponse>()
        // A transport or decoding failure returns early with the client's own error, unchanged.
        val response = networkClient.requestInternal(
            request = Request<BoltNonLinearAdsResponse>(
                method = Request.HttpMethod.POST,
                path = AD_GATEWAY_NONLINEAR_RELATIVE_PATH,
                body = requestBody,
            ),
            info = ResponseTypeInfo(
                BoltNonLinearAdsResponse::class,
                responseType.javaType,
                responseType,
            ),
        ).getOrElse { return Result.failure(it) }

        val content = response.content

        @Suppress("UNCHECKED_CAST")
        val body = content as BoltNonLinearAdsResponse

        // The slot is null when either the slot or its events are absent. Missing impression or
        // complete lists become empty lists rather than null.
        val slot = body.slot?.events?.let { events ->
            NonLinearAdFetchResult.NonLinearSlot(
                impressions = events.impressions.orEmpty(),
                completes = events.complete.orEmpty(),
            )
        }

        return Result.success(
            NonLinearAdFetchResult(
                body.nonLinearAds,
                slot,
            ),
        )
    }
}
