/*
 * Implements the SDK's top-level configuration from an AdTechConfig plus the models decoded by
 * AdTechConfigManager. Product details and the nested player, Freewheel and beaconing settings are
 * copied from the input at construction, and device details are read from the running system. The
 * models are then forwarded to AdTechFeatures together with this object, so property order
 * matters: features reads productVersion through this while construction is still under way.
 */
package tv.milevex.videolib.adtech

import android.annotation.SuppressLint
import android.os.Build
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.common.models.SiteId
import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig
import java.util.Locale

class AdTechSdkConfig(
    override val platform: Platform,
    override val deviceType: DeviceType,
    config: AdTechConfig,
    manager: AdTechConfigManager,
    comscore: Comscore?,
    comscorePluginMigrationRollout: ComscorePluginMigration?,
    kantar: Kantar?,
    kantarPluginMigrationRollout: KantarPluginMigrationRollout?,
    nielsenDcr: NielsenDcr?,
    nielsenDcrPluginMigrationRollout: NielsenDcrPluginMigrationRollout?,
    gemiusConfig: Gemius?,
    adtechSSAIProviderInfo: AdtechSSAIProviderInfo?,
    ssaiPluginRollout: SSAIBeaconPluginMigrationRollout?,
    pauseAds: PauseAds?,
    adtechInstrumentation: AdtechInstrumentation?,
) : DefaultAdTechSdkConfig {
    /**
     * Consent management is always off, whatever the input says.
     */
    override val enableConsentManagement: Boolean = false
    override val siteId: SiteId = SiteId.fromString(config.siteId)
    override val productCode: String = config.productCode
    override val productName: String = config.productName
    override val productVersion: String = config.productVersion
    override val appBundle = config.appBundle

    /**
     * The language is read once, at construction, so a later locale change appears only in a
     * config built by another setAdTechConfig call. osVersion is the API level as text; for
     * example, API level 33 becomes "33".
     */
    @SuppressLint("ConstantLocale")
    override val device: DefaultAdTechSdkConfig.Device =
        DefaultAdTechSdkConfig.Device(
            language = Locale.getDefault().language,
            make = Build.MANUFACTURER ?: "",
            model = Build.MODEL ?: "",
            os = "Android",
            osVersion = Build.VERSION.SDK_INT.toString(),
        )

    override val userAgent: String = config.userAgent
    override val videoPlayer: DefaultAdTechSdkConfig.VideoPlayer = config.videoPlayerConfig
    override val freewheel: DefaultAdTechSdkConfig.Freewheel = config.freeWheelConfig
    override val ssaiBeaconing: DefaultAdTechSdkConfig.SsaiBeaconing = config.ssaiBeaconingConfig

    /**
     * This must stay below productVersion. AdTechFeatures reads productVersion through this, and a
     * property declared later would still be uninitialized at that moment.
     */
    override val features: AdTechFeatures =
        AdTechFeatures(
            adTechConfig = config,
            manager = manager,
            comscore = comscore,
            comscorePluginMigration = comscorePluginMigrationRollout,
            kantar = kantar,
            sdkConfig = this,
            deviceType = deviceType,
            kantarPluginMigrationRollout = kantarPluginMigrationRollout,
            nielsenDcr = nielsenDcr,
            nielsenDcrPluginMigrationRollout = nielsenDcrPluginMigrationRollout,
            gemius = gemiusConfig,
            adtechSSAIProviderInfo = adtechSSAIProviderInfo,
            ssaiPluginRollout = ssaiPluginRollout,
            pauseAds = pauseAds,
            adtechInstrumentation = adtechInstrumentation,
        )
}
