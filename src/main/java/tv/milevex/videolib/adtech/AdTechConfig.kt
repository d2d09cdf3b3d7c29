/*
 * Bundles the site and product identifiers, the ad SDK's video player, FreeWheel and SSAI
 * beaconing settings, session metadata, user agent, device code and features into one read-only
 * value.
 */
package tv.milevex.videolib.adtech

import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig
import com.veltavo.adtech.sdk.defaultsdk.SessionMetadataState

/**
 * Being a data class, equality, hashCode and copy cover all twelve properties, so changing one
 * setting means building a new instance, for example with copy.
 */
data class AdTechConfig(
        val siteId: String,
        val productName: String,
        val productCode: String,
        val productVersion: String,
        val appBundle: String,
        val videoPlayerConfig: DefaultAdTechSdkConfig.VideoPlayer,
        val freeWheelConfig: DefaultAdTechSdkConfig.Freewheel,
        val ssaiBeaconingConfig: DefaultAdTechSdkConfig.SsaiBeaconing,
        val session: SessionMetadataState.Session,
        val userAgent: String,
        val deviceCode: String,
        val features: Features
)
