/*
 * Builds the Sonic playback request from static configuration and per-session metadata. The
 * ad-tracking limit is computed once from the session, the device form factor and the Freewheel
 * gdpr flag, and then drives both fwDid and fwIsLat. Live and VOD streams choose different
 * beaconing flags, which feed suspendBeaconing and pingConfig. Boolean values are converted with
 * toCStyle before they go into the nested Advertiser, StreamProvider, Device and Config objects.
 * The result can be encoded with toJsonString.
 */
package com.veltavo.adtech.sdk.pir.sonic

import com.veltavo.adtech.common.extensions.toCStyle
import com.veltavo.adtech.common.models.DeviceFormFactor
import com.veltavo.adtech.googlepal.nonce.GooglePalNonce
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.valuesToString
import com.veltavo.adtech.sdk.pir.services.buildFreewheelDeviceId
import com.veltavo.adtech.sdk.pir.services.determineLimitAdTracking
import com.veltavo.adtech.sdk.pir.sonic.models.SonicPlaybackRequestParameters

/**
 * Convenience method for constructing a [SonicPlaybackRequestParameters] object with the
 * provided configuration values.
 */
@Suppress("LongParameterList", "LongMethod")
public fun createSonicPlaybackRequestParameters(
    config: SonicPlaybackRequestConfig,
    sessionMetadata: SessionMetadata,
    storedUserSessionId: String?,
    isLiveStream: Boolean,
    playbackId: String,
    cohorts: List<Int>?,
    palNonce: GooglePalNonce?,
): SonicPlaybackRequestParameters {
    // isCtv is true only for the CONNECTED_TV form factor. For a non-CTV device with gdpr set, a
    // session without consent metadata counts as limited. Computing the flag once keeps fwDid and
    // fwIsLat in step: when it is true, fwDid is null and fwIsLat carries the limited state.
    val shouldLimitAd = determineLimitAdTracking(
        session = sessionMetadata,
        isCtv = config.deviceType.formFactor == DeviceFormFactor.CONNECTED_TV,
        gdpr = config.freewheel.gdpr,
    )
    // This is the same object that the pingConfig expression below reads through
    // config.ssaiBeaconingConfig.
    val dvaiParameters = config.ssaiBeaconingConfig
    // The flag is chosen by stream type and sent as suspendBeaconing.
    val clientSideBeacon: Boolean = if (isLiveStream) {
        dvaiParameters.enableClientSideBeaconingForLive
    } else {
        dvaiParameters.enableClientSideBeaconingForVod
    }
    // pingConfig is 1 for every live stream and for VOD when client-side VOD beaconing is off.
    // Only VOD with that flag on gives 0. For example, isLiveStream=false with
    // enableClientSideBeaconingForVod=true gives 0, while isLiveStream=true gives 1 whatever the
    // VOD flag is.
    val useExperimentalParameter: Int =
        if (isLiveStream || config.ssaiBeaconingConfig.enableClientSideBeaconingForVod.not()) 1 else 0
    // A null adDebugConfig leaves fwCana, teliaAdLimit and adDebug all null.
    val adDebugConfig = config.adDebug
    // The platform id is lowercased once and reused for adDebug, e.g. "ANDROID" becomes
    // "adops-android" when ad debug is enabled.
    val platformId = config.deviceType.platformId.lowercase()
    // newUserSession is true whenever storedUserSessionId is null or differs from the current
    // session id. Cohorts are joined with commas, so [1, 2, 3] becomes "1,2,3".
    return SonicPlaybackRequestParameters(
        product = config.productCode,
        siteId = config.siteId,
        platform = platformId,
        gdpr = config.freewheel.gdpr.toCStyle(),
        playbackId = playbackId,
        appBundle = config.appBundle,
        sessionId = sessionMetadata.sessionId,
        advertiser = SonicPlaybackRequestParameters.Advertiser(
            adId = sessionMetadata.advertisingId,
            fwDid = buildFreewheelDeviceId(sessionMetadata.advertisingId, config.deviceType, shouldLimitAd),
            firstPlay = (sessionMetadata.sessionId != storedUserSessionId).toCStyle(),
            fwIsLat = shouldLimitAd.toCStyle(),
            fwNielsenAppId = config.freewheel.nielsenDarId,
            interactiveAdCapabilities = config.interactiveAdCapabilities.valuesToString(),
            fwGdprConsent = sessionMetadata.consentManagementMetadata?.iabTCF,
            fwCcpa = sessionMetadata.consentManagementMetadata?.iabUSPrivacy,
            fwCana = adDebugConfig?.adIdsSequence,
            teliaAdLimit = adDebugConfig?.adLivePlaybackLimit,
            cohorts = cohorts?.joinToString(","),
            gpaln = palNonce,
        ),
        streamProvider = SonicPlaybackRequestParameters.StreamProvider(
            suspendBeaconing = clientSideBeacon.toCStyle(),
            hlsVersion = config.videoPlayer.hlsVersion,
            pingConfig = useExperimentalParameter,
            version = config.adSparxSchemaVersion
        ),
        device = SonicPlaybackRequestParameters.Device(
            language = config.device.language,
            make = config.device.make,
            model = config.device.model,
            os = config.device.os,
            osVersion = config.device.osVersion,
            type = config.deviceType.deviceLabel,
            player = SonicPlaybackRequestParameters.Device.Player(
                name = config.videoPlayer.playerName,
                version = config.videoPlayer.playerVersion
            )
        ),
        adDebug = if (adDebugConfig?.enabled == true) "adops-$platformId" else null,
        config = SonicPlaybackRequestParameters.Config(
            adProfile = config.freewheel.freewheelOverrides?.adProfileOverride,
            adNetworkId = config.freewheel.freewheelOverrides?.adNetworkIdOverride,
        )
    )
}
