package com.veltavo.adtech.sdk.pir.sonic

import com.veltavo.adtech.common.extensions.toCStyle
import com.veltavo.adtech.common.models.DeviceFormFactor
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
    palNonce: String?,
): SonicPlaybackRequestParameters {
    // This is computed once and feeds both deviceId and the limitAdTracking flag, so the two
    // always agree.
    val shouldLimitAd = determineLimitAdTracking(
        session = sessionMetadata,
        isCtv = config.deviceType.formFactor == DeviceFormFactor.CONNECTED_TV,
        gdpr = config.freewheel.gdpr,
    )
    val dvaiParameters = config.ssaiBeaconingConfig
    // Live and VOD have separate client-side beaconing switches.
    val clientSideBeacon: Boolean = if (isLiveStream) {
        dvaiParameters.enableClientSideBeaconingForLive
    } else {
        dvaiParameters.enableClientSideBeaconingForVod
    }
    // The value is 1 for every live stream and for VOD without client-side beaconing. It is 0 only
    // for VOD with client-side beaconing on. The live beaconing flag plays no part here.
    val useExperimentalParameter: Int =
        if (isLiveStream || config.ssaiBeaconingConfig.enableClientSideBeaconingForVod.not()) 1 else 0
    // A null adDebugConfig leaves adDebug, adLivePlaybackLimit and environment all null.
    val adDebugConfig = config.adDebug
    // The platform id is lowercased once and reused for environment, e.g. "ANDROID" becomes
    // "adops-android" when ad debug is enabled.
    val platformId = config.deviceType.platformId.lowercase()
    // newUserSession is true whenever storedUserSessionId is null or differs from the current
    // session id. Cohorts are joined with commas, so [1, 2, 3] becomes "1,2,3". customTargeting is
    // always sent as null.
    return SonicPlaybackRequestParameters(
        cpcode = config.productCode,
        prefix = config.siteId,
        platformId = platformId,
        gdpr = config.freewheel.gdpr.toCStyle(),
        contentAssetId = playbackId,
        appBundle = config.appBundle,
        userSessionId = sessionMetadata.sessionId,
        advertiser = SonicPlaybackRequestParameters.Advertiser(
            advertisingId = sessionMetadata.advertisingId,
            deviceId = buildFreewheelDeviceId(sessionMetadata.advertisingId, config.deviceType, shouldLimitAd),
            newUserSession = (sessionMetadata.sessionId != storedUserSessionId).toCStyle(),
            limitAdTracking = shouldLimitAd.toCStyle(),
            nielsenDarId = config.freewheel.nielsenDarId,
            interactiveAdCapabilities = config.interactiveAdCapabilities.valuesToString(),
            iabTcfStringNonVendor = sessionMetadata.consentManagementMetadata?.iabTCF,
            iabUspStringNonVendor = sessionMetadata.consentManagementMetadata?.iabUSPrivacy,
            adDebug = adDebugConfig?.adIdsSequence,
            adLivePlaybackLimit = adDebugConfig?.adLivePlaybackLimit,
            cohorts = cohorts?.joinToString(","),
            palNonce = palNonce,
            customTargeting = null,
        ),
        streamProvider = SonicPlaybackRequestParameters.StreamProvider(
            clientSideBeaconing = clientSideBeacon.toCStyle(),
            hlsVersion = config.videoPlayer.hlsVersion,
            experimentalSsaiBeaconing = useExperimentalParameter,
            schemaVersion = config.adSparxSchemaVersion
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
        environment = if (adDebugConfig?.enabled == true) "adops-$platformId" else null,
        config = SonicPlaybackRequestParameters.Config(
            adProfile = config.freewheel.freewheelOverrides?.adProfileOverride,
            adNetworkId = config.freewheel.freewheelOverrides?.adNetworkIdOverride,
        )
    )
}
