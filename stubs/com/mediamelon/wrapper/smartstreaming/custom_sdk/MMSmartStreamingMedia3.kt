// Stand-in for the MediaMelon SmartStreaming SDK (Media3 wrapper), which no registry serves.
// Only the members the player's MediaMelon plugin calls. Instead of sending beacons to MediaMelon,
// it keeps what it is told: the registration and the reports of the current session, in order.
package com.mediamelon.wrapper.smartstreaming.custom_sdk

import android.content.Context
import com.mediamelon.core.qubit.DeviceInfo
import com.mediamelon.core.qubit.Rendition
import com.mediamelon.core.qubit.RequestStatus
import com.mediamelon.core.qubit.ep.AdInfo
import com.mediamelon.core.qubit.ep.ContentMetadata
import com.mediamelon.wrapper.smartstreaming.MMPlayerState

object MMSmartStreamingMedia3 {
    private var registered = false
    private val sessionReports = mutableListOf<String>()

    /** What was reported since the last session start, one "name: values" line each. */
    val reports: List<String>
        @Synchronized get() = sessionReports.toList()

    @Synchronized
    private fun report(name: String, vararg values: Any?) {
        sessionReports.add("$name: ${values.joinToString()}")
    }

    @Synchronized
    fun getRegistrationStatus(): Boolean = registered

    fun setContext(context: Context) = report("context", context.packageName)

    @Synchronized
    fun registerMMSmartStreaming(
        playerName: String?,
        customerId: String?,
        subscriberId: String?,
        domainName: String?,
        subscriberType: String?,
        subscriberTag: String?,
        hashSubscriberId: Boolean
    ) {
        registered = true
        // This stub keeps only the player name, customer id, subscriber id and subscriber type;
        // domainName, subscriberTag and hashSubscriberId are parameters of the SDK's registration
        // call but change nothing here.
        report("register", playerName, customerId, subscriberId, subscriberType)
    }

    fun reportPlayerInfo(brand: String?, model: String?, version: String?) = report("playerInfo", brand, model, version)

    fun reportBasePlayerInfo(software: String?, version: String?) = report("basePlayerInfo", software, version)

    fun reportAppInfo(appName: String?, appVersion: String?) = report("appInfo", appName, appVersion)

    fun reportDeviceInfo(info: DeviceInfo) = report("deviceInfo", info.deviceBrand, info.deviceModel, info.width, info.height)

    fun updateSubscriberInfo(subscriberId: String?, subscriberType: String?, subscriberTag: String?) =
        report("subscriber", subscriberId, subscriberType, subscriberTag)

    @Synchronized
    fun initializeSession(contentMetadata: ContentMetadata?) {
        sessionReports.clear()
        report("session", contentMetadata?.assetId, contentMetadata?.assetName)
    }

    fun updateContentMetadata(contentMetadata: ContentMetadata) = report("contentMetadata", contentMetadata.assetId)

    fun reportViewSessionId(sessionId: String?) = report("viewSessionId", sessionId)

    fun reportSubPropertyId(subPropertyId: String?) = report("subPropertyId", subPropertyId)

    fun reportUserInitiatedPlayback() = report("userInitiatedPlayback")

    fun reportPreload(isPreloaded: Boolean) = report("preload", isPreloaded)

    fun reportExperimentName(name: String?) = report("experiment", name)

    fun setStreamURL(url: String?) = report("streamUrl", url)

    fun reportStreamInfo(encodingVariant: String?, streamType: String?, sourceType: String?, isLive: Boolean) =
        report("streamInfo", encodingVariant, streamType, sourceType, isLive)

    fun reportNetworkInfo(cdn: String?, asn: String?, hostName: String?, connectionType: String?, wifiSsid: String?) =
        report("networkInfo", cdn, connectionType)

    fun updateDRMType(drmType: String?) = report("drm", drmType)

    fun reportCDN(cdn: String?) = report("cdn", cdn)

    fun reportPlayerState(state: MMPlayerState) = report("state", state)

    fun reportPlaybackPosition(positionMs: Long) = report("position", positionMs)

    fun reportVideoDuration(durationMs: Long) = report("duration", durationMs)

    fun reportPlayerResolution(width: Int, height: Int) = report("resolution", width, height)

    fun reportRendition(rendition: Rendition) =
        report("rendition", rendition.width, rendition.height, rendition.bitrate, rendition.vCodec, rendition.aCodec)

    fun reportPlayerDownloadRate(bitsPerSecond: Long) = report("downloadRate", bitsPerSecond)

    fun reportRequestStatus(status: RequestStatus, requestType: String?, data: Map<String, String>?) =
        report("request", status, requestType)

    fun reportBufferingStarted() = report("bufferingStarted")

    fun reportBufferingCompleted() = report("bufferingCompleted")

    fun reportSeekStarted() = report("seekStarted")

    fun reportSeekCompleted() = report("seekCompleted")

    fun reportFallbackEvent(url: String?, reason: String?) = report("fallback", url, reason)

    fun reportTrackInfo(audioLanguage: String?, textLanguage: String?, subtitlesOn: Boolean, vdsActive: Boolean, audioDescription: String?) =
        report("tracks", audioLanguage, textLanguage, subtitlesOn)

    fun reportCustomEvent(name: String?, value: String?) = report("event", name, value)

    fun reportCustomMetadata(key: String?, value: String?) = report("metadata", key, value)

    fun reportError(code: Int, message: String?, context: String?) = report("error", code, message)

    fun reportWarning(code: Int, message: String?, context: String?) = report("warning", code, message)

    fun reportAdBreakStarted() = report("adBreakStarted")

    fun reportAdStarted(adInfo: AdInfo) = report("adStarted", adInfo.adId)

    fun reportAdEnd() = report("adEnd")

    fun reportAdBreakEnded() = report("adBreakEnded")
}
