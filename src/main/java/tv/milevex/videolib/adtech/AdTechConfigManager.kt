/*
 * Turns an AdTechConfig, whose per-feature settings arrive as JSON strings, into the
 * DefaultAdTechSdkConfig read by the ad-tech SDK. setAdTechConfig derives a device type and a
 * platform from deviceCode, decodes each feature string into its model with the parse* helpers,
 * and assigns a new AdTechSdkConfig to config. That constructor passes this manager on to
 * AdTechFeatures, which calls back the internal get* methods to map each model into its SDK
 * feature type. Those methods therefore run during the assignment, and the instrumentation and
 * server-side overlay getters run again on every read. config has no value until setAdTechConfig
 * has returned once.
 */
package tv.milevex.videolib.adtech

import com.veltavo.adtech.common.extensions.isNotNullOrEmpty
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.sdk.beam.kantar.createKantarConfigForBeam
import com.veltavo.adtech.sdk.comscore.ComscoreMeasurementPartner
import com.veltavo.adtech.sdk.comscore.ComscorePluginConfig
import com.veltavo.adtech.sdk.comscore.ComscorePluginConfigImpl
import com.veltavo.adtech.sdk.comscore.createComscoreConfigForBeam
import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig
import com.veltavo.adtech.sdk.gemius.GemiusPluginConfig
import kotlinx.serialization.json.Json

/**
 * Builds the [DefaultAdTechSdkConfig] from an [AdTechConfig].
 */
class AdTechConfigManager {
    /**
     * Shared by every parse* method. Unknown JSON keys are skipped, so extra fields in a feature
     * string do not fail decoding. Malformed JSON, or values that do not fit the model, still make
     * decodeFromString throw, and nothing in this class catches that.
     */
    private val jsonParser = Json { ignoreUnknownKeys = true }

    /**
     * Set only by setAdTechConfig, so reading it before the first successful call throws
     * UninitializedPropertyAccessException. Each call replaces the whole object.
     */
    lateinit var config: DefaultAdTechSdkConfig

    // Fetches the device type based on platformId
    private fun findDeviceType(platformId: String?): DeviceType {
        val lowerCasePlatformId = platformId?.lowercase()

        // The match ignores case, so "FireTV" and "firetv" both give FireTv. Any other value goes
        // to SetTopBox.fromPlatformId with the original, un-lowercased text, and a null id becomes
        // an empty string there.
        return when (lowerCasePlatformId) {
            "firetv" -> DeviceType.FireTv
            "androidtv" -> DeviceType.AndroidTv
            else -> DeviceType.SetTopBox.fromPlatformId(platformId.orEmpty())
        }
    }

    /**
     * Returns the first Platform whose value equals platformId, ignoring case. A null platformId
     * lowercases to null, which equals no value, so it falls through to ANDROIDTV like any
     * unmatched id. This lookup is independent of findDeviceType even though both read the same
     * deviceCode, so the two results can disagree.
     */
    private fun findPlatformType(platformId: String?): Platform {
        Platform.values().forEach { platform ->
            val formatedPlatFormValue = platform.value.lowercase()
            // If provided platformId matches Platform  value
            if (formatedPlatFormValue == platformId?.lowercase()) {
                return platform
            }
        }
        // Return Android TV as default Platform if none match platformId
        return Platform.ANDROIDTV
    }

    // creates the AdtechInstrumentation configuration for the instrumentation feature
    internal fun getAdtechInstrumentation(
        config: AdtechInstrumentation?,
    ): DefaultAdTechSdkConfig.Features.AdtechInstrumentation? {
        // Only an explicit enabled = true builds a result. A null config, or enabled set to false
        // or null, returns null and leaves the feature off.
        if (config?.enabled == true) {
            val adProgressIntervalSeconds = config.adProgressIntervalSeconds
            // A missing forensics block gives enabled = false, and the level, possibly absent, is
            // resolved by ForensicLevel.fromString.
            val forensics = DefaultAdTechSdkConfig.Features.AdtechInstrumentation.Forensics(
                enabled = config.forensics?.enabled ?: false,
                DefaultAdTechSdkConfig.Features.AdtechInstrumentation.ForensicLevel.fromString(config.forensics?.level),
            )
            // Each regex group falls back to its no-argument default on its own. For example, JSON
            // that gives only ad still gets a default adBreak.
            val allowedBeaconRegex = DefaultAdTechSdkConfig.Features.AdtechInstrumentation.AllowedBeaconRegex(
                adBreak = config.allowedBeaconRegex?.adBreak?.let { it.toDomain() }
                    ?: DefaultAdTechSdkConfig.Features.AdtechInstrumentation.AdBreakRegex(),
                ad = config.allowedBeaconRegex?.ad?.let { it.toDomain() }
                    ?: DefaultAdTechSdkConfig.Features.AdtechInstrumentation.AdRegex(),
            )

            return DefaultAdTechSdkConfig.Features.AdtechInstrumentation(
                adProgressIntervalSeconds = adProgressIntervalSeconds,
                forensics = forensics,
                allowedBeaconRegex = allowedBeaconRegex,
            )
        }

        return null
    }

    // creates the SSAI provider info configuration based on AdtechSSAIProviderInfo model provided
    internal fun getAdtechSSAIProviderInfo(
        config: AdtechSSAIProviderInfo?,
    ): DefaultAdTechSdkConfig.Features.AdtechSSAIProviderInfo? {
        // Uses the same enabled gate as the other optional features, and the provider version is
        // passed through unchanged.
        return if (config?.enabled == true) {
            val ssaiProviderVersion = config.ssaiProviderVersion
            DefaultAdTechSdkConfig.Features.AdtechSSAIProviderInfo(
                ssaiProviderVersion = ssaiProviderVersion,
            )
        } else {
            null
        }
    }

    // creates the Beam configuration for Comscore based on Comscore model provided
    internal fun getComscore(productVersion: String, config: Comscore?): DefaultAdTechSdkConfig.Features.Comscore? {
        return if (config?.enabled == true) {
            // playerName fills the campaign-name slot. It and the two publisher fields become an
            // empty string when absent, while the remaining fields pass through as decoded.
            val campaignName = config.playerName ?: ""
            val clientNumber = config.clientNumber
            val projectId = config.projectId
            val publisherId = config.publisherId ?: ""
            val publisherName = config.publisherName ?: ""
            val site = config.site
            val subSite = config.subSite
            val vSite = config.vSite
            val stations = config.stationsConfig.toDomain()
            val partner = getComscorePartner(config.measurementPartner)
            // ComscorePluginConfigImpl receives its arguments by position, so their order must
            // follow its parameter list, and swapping two same-typed values would still compile.
            // productVersion goes both to the Beam factory and in as the first plugin argument.
            // The trailing true is a fixed literal, not read from config.
            createComscoreConfigForBeam(
                productVersion,
                ComscorePluginConfigImpl(
                    productVersion,
                    clientNumber,
                    campaignName,
                    projectId,
                    publisherId,
                    publisherName,
                    site,
                    subSite,
                    vSite,
                    partner,
                    stations,
                    true,
                ),
            )
        } else {
            null
        }
    }

    // gets the partner configuration for ComscorePartner
    private fun getComscorePartner(mode: String?): ComscoreMeasurementPartner? {
        // This is an exact, case-sensitive match: "mms" gives MMS, but "MMS", null or any other
        // text gives no partner.
        return when {
            mode == "auditel" -> ComscoreMeasurementPartner.AUDITEL
            mode == "mms" -> ComscoreMeasurementPartner.MMS
            else -> null
        }
    }

    // creates the ComscorePluginMigration configuration based on ComscorePluginMigration model provided
    internal fun getComscorePluginMigrationRollout(config: ComscorePluginMigration?): DefaultAdTechSdkConfig.Features.ComscorePluginMigration {
        // Unlike the optional features, this never returns null: a missing rollout config or a
        // missing field gives enableModule = false. The Kantar, Nielsen and SSAI beacon rollout
        // getters follow the same rule.
        return DefaultAdTechSdkConfig.Features.ComscorePluginMigration(
            enableModule = config?.enableModule ?: false,
        )
    }

    // creates the GemiusPluginConfig for GemiusConfiguration feature
    internal fun getGemius(
        deviceType: DeviceType,
        config: Gemius?,
    ): GemiusPluginConfig? {
        return if (config?.enabled == true) {
            // Picks the first mapping whose first component, trimmed and upper-cased, equals the
            // device type's platformId in upper case; for example, " firetv " matches "FIRETV".
            // With no mappings or no match, appId stays null and GemiusPluginConfig is still built
            // with it.
            val appId =
                config.applicationIdMappings?.firstOrNull { (platformId) ->
                    platformId?.trim()?.uppercase() == deviceType.platformId.uppercase()
                }?.applicationId
            val hitUrl = config.hitCollectorUrl
            GemiusPluginConfig(appId, hitUrl)
        } else {
            null
        }
    }

    // creates the Beam Configuration for Kantar based on KantarConfig model provided
    internal fun getKantar(
        deviceType: DeviceType,
        config: Kantar?,
        appName: String,
    ): DefaultAdTechSdkConfig.Features.Kantar? {
        return if (config?.enabled == true) {
            // Entries are destructured by component order, so the third component becomes
            // streamValue whatever it is called, and each null becomes an empty string. Without
            // channelMappings the map is null. An empty list still yields a ChannelMap with no
            // entries, and the default stream values become empty strings when absent.
            val map = config.channelMappings?.let { map ->
                val mapping = map.map { (uid, name, lastMediaSeason) ->
                    DefaultAdTechSdkConfig.Features.Kantar.ChannelMap.ChannelMapping(
                        id = uid ?: "",
                        name = name ?: "",
                        streamValue = lastMediaSeason ?: "",
                    )
                }
                DefaultAdTechSdkConfig.Features.Kantar.ChannelMap(
                    channelMappings = mapping,
                    defaultStreamValueForVod = config.defaultStreamValueForVod ?: "",
                    defaultStreamValueForLiveLinear = config.defaultStreamValueForLiveLinear ?: "",
                    defaultStreamValueForLiveEvent = config.defaultStreamValueForLiveEvent ?: "",
                )
            }

            // countryCode and eventEndpoint pass through as decoded, and AdTechFeatures supplies
            // appName from the product name.
            createKantarConfigForBeam(
                deviceType = deviceType,
                countryCode = config.countryCode,
                eventEndpoint = config.eventEndpoint,
                channelMap = map,
                appName = appName,
            )
        } else {
            null
        }
    }

    internal fun getKantarPluginMigrationRollout(
        config: KantarPluginMigrationRollout?,
    ): DefaultAdTechSdkConfig.Features.KantarPluginMigrationRollout {
        return DefaultAdTechSdkConfig.Features.KantarPluginMigrationRollout(
            enableModule = config?.enableModule ?: false,
        )
    }

    // creates the Beam configuration for NielsenDcr based on NielsenConfig model provided
    internal fun getNielsenDcr(deviceType: DeviceType, config: NielsenDcr?): DefaultAdTechSdkConfig.Features.NielsenDcr? {
        return if (config?.enabled == true) {
            // Uses the same first-match lookup as getGemius, but compares in lower case.
            val appTag =
                config.applicationIdMappings?.firstOrNull { (platformId) ->
                    platformId?.trim()?.lowercase() == deviceType.platformId.lowercase()
                }?.applicationId

            // Mappings without an id are dropped. If every entry lacks one, the result is an empty
            // list rather than null, so a ChannelMap is still built below. Only a missing
            // channelMappings array leaves the map null.
            val defaultMappings = config.channelMappings?.let { channelMappings ->
                channelMappings.mapNotNull { channelMapping ->
                    channelMapping.id?.let {
                        DefaultAdTechSdkConfig.Features.NielsenDcr.ChannelMap.ChannelMapping(
                            channelId = it,
                            subbrand = channelMapping.subbrand,
                            stationId = channelMapping.stationId,
                            clientPassParam = channelMapping.clientPassParam,
                            assetId = channelMapping.assetId,
                        )
                    }
                }
            }

            // The three default subbrands are attached only when a mapping list exists; without
            // channelMappings they are not sent at all.
            val map = defaultMappings?.let { mapping ->
                DefaultAdTechSdkConfig.Features.NielsenDcr.ChannelMap(
                    mappings = mapping,
                    defaultSubbrand = config.defaultSubbrand,
                    defaultSubbrandForLive = config.defaultSubbrandForLive,
                    defaultSubbrandForVod = config.defaultSubbrandForVod,
                )
            }

            val sandboxEndpoint = config.sandboxEndpoint
            // Certification needs both the flag set to true and a sandbox endpoint. The flag
            // without an endpoint, or a null flag, falls back to Production.
            val sandboxMode =
                if (config.enableCertificationMode == true && sandboxEndpoint != null) {
                    DefaultAdTechSdkConfig.Features.NielsenDcr.OperationMode.Certification(sandboxEndpoint)
                } else {
                    DefaultAdTechSdkConfig.Features.NielsenDcr.OperationMode.Production
                }

            // region takes countryCode and emmPingEndpoint takes emmEndpoint; the other values are
            // the ones derived above.
            DefaultAdTechSdkConfig.Features.NielsenDcr(
                region = config.countryCode,
                applicationId = appTag,
                eventEndpoint = config.eventEndpoint,
                emmPingEndpoint = config.emmEndpoint,
                channelMap = map,
                operationMode = sandboxMode,
            )
        } else {
            null
        }
    }

    internal fun getNielsenDcrPluginMigrationRollout(
        config: NielsenDcrPluginMigrationRollout?,
    ): DefaultAdTechSdkConfig.Features.NielsenDcrPluginMigrationRollout {
        return DefaultAdTechSdkConfig.Features.NielsenDcrPluginMigrationRollout(
            enableModule = config?.enableModule ?: false,
        )
    }

    internal fun getPauseAds(
        config: PauseAds?,
    ): DefaultAdTechSdkConfig.Features.PauseAds? {
        return if (config?.enabled == true) {
            // delay feeds pauseAdIdleDelay and debounceDelay passes through unchanged. mode
            // defaults to STATIC when absent, and the shoppable overlay stays off unless its own
            // block says enabled.
            val startWindowMillis = config.delay
            val endWindowMillis = config.debounceDelay
            val mode = config.mode?.getPauseMode() ?: DefaultAdTechSdkConfig.Features.PauseAds.Mode.STATIC
            val overlayActionAvailable = config.shoppableOverlay?.enabled ?: false

            DefaultAdTechSdkConfig.Features.PauseAds(
                pauseAdIdleDelay = startWindowMillis,
                debounceDelay = endWindowMillis,
                mode = mode,
                enableShoppableOverlay = overlayActionAvailable,
            )
        } else {
            null
        }
    }

    /**
     * Only the exact lower-case text "dynamic" selects DYNAMIC; "Dynamic" or any other string
     * gives STATIC.
     */
    private fun String.getPauseMode(): DefaultAdTechSdkConfig.Features.PauseAds.Mode {
        return when {
            this == "dynamic" -> DefaultAdTechSdkConfig.Features.PauseAds.Mode.DYNAMIC
            else -> DefaultAdTechSdkConfig.Features.PauseAds.Mode.STATIC
        }
    }

    // creates SSAIBeaconPluginMigration configuration for SSAIBeaconPluginMigrationRollout feature
    internal fun getSSAIBeaconPluginMigrationConfig(
        config: SSAIBeaconPluginMigrationRollout?,
    ): DefaultAdTechSdkConfig.Features.SSAIBeaconPluginMigrationRollout {
        return DefaultAdTechSdkConfig.Features.SSAIBeaconPluginMigrationRollout(
            enableModule = config?.enableModule ?: false,
        )
    }

    // creates the ServerSideAdOverlay configuration for ServerSideAdOverlay feature
    internal fun getServerSideAdOverlay(whyThisAd: Boolean?): DefaultAdTechSdkConfig.Features.ServerSideAdOverlay {
        // A null flag turns the overlay on, which is the reverse of the false defaults used by the
        // other flags in this class.
        return DefaultAdTechSdkConfig.Features.ServerSideAdOverlay(isGoogleWTAEnabled = whyThisAd ?: true)
    }

    // parses the Comscore Json configurations into Comscore model
    private fun parseComscoreConfig(comscoreConfig: String?): Comscore? {
        // Only text that passes isNotNullOrEmpty is decoded; anything else counts as the feature
        // being absent. A decoding error propagates to setAdTechConfig. Every parse* method below
        // follows this same pattern.
        return if (comscoreConfig.isNotNullOrEmpty()) {
            jsonParser.decodeFromString<Comscore>(Comscore.serializer(), comscoreConfig)
        } else {
            null
        }
    }

    private fun parseComscorePluginMigrationRolloutConfig(comscorePluginMigrationRolloutConfig: String?): ComscorePluginMigration? {
        return if (comscorePluginMigrationRolloutConfig.isNotNullOrEmpty()) {
            jsonParser.decodeFromString<ComscorePluginMigration>(ComscorePluginMigration.serializer(), comscorePluginMigrationRolloutConfig)
        } else {
            null
        }
    }

    // parses the Gemius Json configurations into Gemius model
    private fun parseGemiusConfig(gemiusConfig: String?): Gemius? {
        return if (gemiusConfig.isNotNullOrEmpty()) {
            jsonParser.decodeFromString<Gemius>(Gemius.serializer(), gemiusConfig)
        } else {
            null
        }
    }

    // parses the Instrumentation Json configurations into AdtechInstrumentation model
    private fun parseInstrumentationConfig(instrumentationConfig: String?): AdtechInstrumentation? {
        return if (instrumentationConfig.isNotNullOrEmpty()) {
            jsonParser.decodeFromString<AdtechInstrumentation>(AdtechInstrumentation.serializer(), instrumentationConfig)
        } else {
            null
        }
    }

    // parses the Kantar Json configurations into Kantar model
    private fun parseKantarConfig(kantarConfig: String?): Kantar? {
        return if (kantarConfig.isNotNullOrEmpty()) {
            jsonParser.decodeFromString<Kantar>(Kantar.serializer(), kantarConfig)
        } else {
            null
        }
    }

    // parses the Json configurations into KantarPluginMigrationRollout model
    private fun parseKantarPluginMigrationRolloutConfig(kantarPluginMigrationRolloutConfig: String?): KantarPluginMigrationRollout? {
        return if (kantarPluginMigrationRolloutConfig.isNotNullOrEmpty()) {
            jsonParser.decodeFromString<KantarPluginMigrationRollout>(KantarPluginMigrationRollout.serializer(), kantarPluginMigrationRolloutConfig)
        } else {
            null
        }
    }

    // parses the NielsenDcr Json configurations into NielsenDcr model
    private fun parseNielsenDcrConfig(nielsenDcrConfig: String?): NielsenDcr? {
        return if (nielsenDcrConfig.isNotNullOrEmpty()) {
            jsonParser.decodeFromString<NielsenDcr>(NielsenDcr.serializer(), nielsenDcrConfig)
        } else {
            null
        }
    }

    // parses the NielsenDcrPluginMigration Json configurations into NielsenDcrPluginMigrationRollout model
    private fun parseNielsenDcrPluginMigrationRolloutConfig(nielsenDcrPluginMigrationRolloutConfig: String?): NielsenDcrPluginMigrationRollout? {
        return if (nielsenDcrPluginMigrationRolloutConfig.isNotNullOrEmpty()) {
            jsonParser.decodeFromString<NielsenDcrPluginMigrationRollout>(
                NielsenDcrPluginMigrationRollout.serializer(),
                nielsenDcrPluginMigrationRolloutConfig,
            )
        } else {
            null
        }
    }

    // parses the Pause Ad Json configurations into PauseAds model
    private fun parsePauseAdConfig(pauseAdConfig: String?): PauseAds? {
        return if (pauseAdConfig.isNotNullOrEmpty()) {
            jsonParser.decodeFromString<PauseAds>(PauseAds.serializer(), pauseAdConfig)
        } else {
            null
        }
    }

    //  parses the feature flag SSAIBeaconPluginMigrationRollout configurations into its model
    private fun parseSSAIBeaconPluginMigrationConfig(
        ssaiBeaconPluginMigrationRolloutConfig: String?,
    ): SSAIBeaconPluginMigrationRollout? {
        return if (ssaiBeaconPluginMigrationRolloutConfig.isNotNullOrEmpty()) {
            jsonParser.decodeFromString<SSAIBeaconPluginMigrationRollout>(
                SSAIBeaconPluginMigrationRollout.serializer(),
                ssaiBeaconPluginMigrationRolloutConfig,
            )
        } else {
            null
        }
    }

    // parses the SSAI provider Json configurations into AdtechSSAIProviderInfo model
    private fun parseSSAIProviderConfig(ssaiProviderConfig: String?): AdtechSSAIProviderInfo? {
        return if (ssaiProviderConfig.isNotNullOrEmpty()) {
            jsonParser.decodeFromString<AdtechSSAIProviderInfo>(AdtechSSAIProviderInfo.serializer(), ssaiProviderConfig)
        } else {
            null
        }
    }

    /**
     * A null receiver yields null, so the Comscore config then carries no stations. Otherwise each
     * station mapping and both default codes are copied field by field.
     */
    private fun Comscore.StationConfig?.toDomain(): ComscorePluginConfig.StationsConfig? {
        if (this == null) return null

        val mappings = this.stationMappings.map { mapping ->
            ComscorePluginConfig.StationsConfig.StationCodeMapping(
                id = mapping.id,
                stationCode = mapping.stationCode,
                stationTitle = mapping.stationTitle,
            )
        }
        return ComscorePluginConfig.StationsConfig(
            stationMappings = mappings,
            defaultStationCodeForVod = this.defaultStationCodeForVod,
            defaultStationCodeForLive = this.defaultStationCodeForLive,
        )
    }

    // creates the configuration model of AdTechSdkConfig
    fun setAdTechConfig(adTechConfig: AdTechConfig) {
        // Both lookups read the same deviceCode; see findDeviceType and findPlatformType for how
        // unmatched codes fall back.
        val platformType = findDeviceType(adTechConfig.deviceCode)
        val platform = findPlatformType(adTechConfig.deviceCode)

        // All decoding happens before config is assigned. A decoding exception therefore leaves
        // config as it was, which is uninitialized on a first call.
        val kantarConfig =
            parseKantarConfig(
                adTechConfig.features.kantarConfig,
            )

        val kantarPluginMigrationRolloutConfig =
            parseKantarPluginMigrationRolloutConfig(
                adTechConfig.features.kantarPluginMigrationRolloutConfig,
            )

        val nielsenConfig =
            parseNielsenDcrConfig(
                adTechConfig.features.nielsenDcrConfig,
            )

        val nielsenDcrPluginMigrationRolloutConfig =
            parseNielsenDcrPluginMigrationRolloutConfig(
                adTechConfig.features.nielsenDcrPluginMigrationRolloutConfig,
            )

        val gemiusConfig =
            parseGemiusConfig(
                adTechConfig.features.gemiusConfig,
            )

        val pauseAdConfig =
            parsePauseAdConfig(
                adTechConfig.features.pauseAdConfig,
            )

        val comscoreConfig =
            parseComscoreConfig(
                adTechConfig.features.comscoreConfig,
            )

        val comscorePluginMigrationRolloutConfig =
            parseComscorePluginMigrationRolloutConfig(
                adTechConfig.features.comscorePluginMigrationRolloutConfig,
            )

        val ssaiProviderConfig = parseSSAIProviderConfig(
            adTechConfig.features.ssaiProviderConfig,
        )

        val ssaiBeaconPluginMigrationConfig = parseSSAIBeaconPluginMigrationConfig(
            adTechConfig.features.ssaiBeaconPluginMigrationRolloutConfig,
        )

        val instrumentationConfig =
            parseInstrumentationConfig(
                adTechConfig.features.instrumentationConfig,
            )

        // Passing this as manager lets AdTechFeatures call the get* methods while AdTechSdkConfig
        // is being constructed, so most feature mapping happens within this assignment. The parsed
        // models are handed over as they are, not yet converted to SDK types.
        config =
            AdTechSdkConfig(
                platform = platform,
                deviceType = platformType,
                config = adTechConfig,
                manager = this,
                comscore = comscoreConfig,
                comscorePluginMigrationRollout = comscorePluginMigrationRolloutConfig,
                kantar = kantarConfig,
                kantarPluginMigrationRollout = kantarPluginMigrationRolloutConfig,
                nielsenDcr = nielsenConfig,
                nielsenDcrPluginMigrationRollout = nielsenDcrPluginMigrationRolloutConfig,
                gemiusConfig = gemiusConfig,
                adtechSSAIProviderInfo = ssaiProviderConfig,
                ssaiPluginRollout = ssaiBeaconPluginMigrationConfig,
                pauseAds = pauseAdConfig,
                adtechInstrumentation = instrumentationConfig,
            )
    }

    /**
     * Copies the impression and completion patterns into the SDK's ad-break regex type.
     */
    private fun AdtechInstrumentation.AdBreakRegex.toDomain(): DefaultAdTechSdkConfig.Features.AdtechInstrumentation.AdBreakRegex {
        return DefaultAdTechSdkConfig.Features.AdtechInstrumentation.AdBreakRegex(
            impressions = this.impressions,
            complete = this.complete,
        )
    }

    /**
     * Copies each per-ad beacon pattern one to one into the SDK's ad regex type.
     */
    private fun AdtechInstrumentation.AdRegex.toDomain(): DefaultAdTechSdkConfig.Features.AdtechInstrumentation.AdRegex {
        return DefaultAdTechSdkConfig.Features.AdtechInstrumentation.AdRegex(
            impressions = this.impressions,
            firstQuartiles = this.firstQuartiles,
            midPoints = this.midPoints,
            thirdQuartiles = this.thirdQuartiles,
            completes = this.completes,
            clickTrackings = this.clickTrackings,
            pauses = this.pauses,
            resumes = this.resumes,
            skips = this.skips,
        )
    }
}
