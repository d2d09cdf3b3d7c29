/*
 * Supplies the SDK's feature set by handing each parsed model to the matching AdTechConfigManager
 * getter. Most properties are computed once, in declaration order, while the owning
 * AdTechSdkConfig is still being constructed. innovid and permutive are always null, and
 * BrightLine, Google PAL and Open Measurement follow plain boolean switches in the config.
 */
package tv.milevex.videolib.adtech

import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig

class AdTechFeatures(
    private val adTechConfig: AdTechConfig,
    private val manager: AdTechConfigManager,
    sdkConfig: AdTechSdkConfig,
    comscore: Comscore?,
    comscorePluginMigration: ComscorePluginMigration?,
    deviceType: DeviceType,
    kantar: Kantar?,
    kantarPluginMigrationRollout: KantarPluginMigrationRollout?,
    nielsenDcr: NielsenDcr?,
    nielsenDcrPluginMigrationRollout: NielsenDcrPluginMigrationRollout?,
    gemius: Gemius?,
    adtechSSAIProviderInfo: AdtechSSAIProviderInfo?,
    ssaiPluginRollout: SSAIBeaconPluginMigrationRollout?,
    pauseAds: PauseAds?,
    adtechInstrumentation: AdtechInstrumentation?,
) : DefaultAdTechSdkConfig.Features {
    override val innovid: DefaultAdTechSdkConfig.Features.Innovid? = null
    override val permutive: DefaultAdTechSdkConfig.Features.Permutive? = null
    override val brightLine: DefaultAdTechSdkConfig.Features.BrightLine? =
        if (adTechConfig.features.enableBrightLine) DefaultAdTechSdkConfig.Features.BrightLine() else null
    /**
     * sdkConfig is the AdTechSdkConfig still under construction. Reading productVersion works only
     * because that property is initialized before its features property.
     */
    override val comscore = manager.getComscore(sdkConfig.productVersion, comscore)
    override val comscorePluginMigration = manager.getComscorePluginMigrationRollout(comscorePluginMigration)
    override val googlePal = if (adTechConfig.features.enableGooglePal) DefaultAdTechSdkConfig.Features.GooglePal(true) else null
    /**
     * The product name is also used as the Kantar app name.
     */
    override val kantar = manager.getKantar(deviceType, kantar, adTechConfig.productName)
    override val kantarPluginMigrationRollout = manager.getKantarPluginMigrationRollout(kantarPluginMigrationRollout)
    override val nielsenDcr = manager.getNielsenDcr(deviceType, nielsenDcr)
    override val nielsenDcrPluginMigrationRollout = manager.getNielsenDcrPluginMigrationRollout(nielsenDcrPluginMigrationRollout)
    override val gemius = manager.getGemius(deviceType, gemius)
    override val adtechSSAIProviderInfo = manager.getAdtechSSAIProviderInfo(adtechSSAIProviderInfo)
    override val ssaiPluginRollout = manager.getSSAIBeaconPluginMigrationConfig(ssaiPluginRollout)
    override val openMeasurement: DefaultAdTechSdkConfig.Features.OpenMeasurement? =
        if (adTechConfig.features.enableOpenMeasurement) DefaultAdTechSdkConfig.Features.OpenMeasurement() else null
    override val pauseAds = manager.getPauseAds(pauseAds)

    // rebuilt on every access
    override val adtechInstrumentation: DefaultAdTechSdkConfig.Features.AdtechInstrumentation?
        get() = manager.getAdtechInstrumentation(instrumentationConfig)
    /**
     * Keeps the raw instrumentation model from the constructor for the getter above, which
     * converts it through the manager on each read.
     */
    private val instrumentationConfig = adtechInstrumentation

    // rebuilt on every access
    override val serverSideAdOverlay: DefaultAdTechSdkConfig.Features.ServerSideAdOverlay
        get() = manager.getServerSideAdOverlay(adTechConfig.features.enableGoogleWhyThisAd)
}
