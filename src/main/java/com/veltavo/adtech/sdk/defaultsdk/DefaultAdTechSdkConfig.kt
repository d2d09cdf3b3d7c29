package com.veltavo.adtech.sdk.defaultsdk

import androidx.annotation.Keep as SerializerAnnotation
import com.veltavo.adtech.sdk.AdTechSdkConfig
import com.veltavo.adtech.sdk.PlayerOverlayConfig
import com.veltavo.adtech.sdk.bolt.BoltAdTechSdkConfig
import com.veltavo.adtech.sdk.brandedcontent.BrandedContentPluginConfig
import com.veltavo.adtech.sdk.brightline.defaultBrightLineOverlayConfig
import com.veltavo.adtech.sdk.comscore.ComscoreMeasurementPartner
import com.veltavo.adtech.sdk.dplus.LegacyAdTechSdkConfig
import com.veltavo.adtech.sdk.gemius.GemiusPluginConfig
import com.veltavo.adtech.sdk.pauseads.defaultPauseAdsOverlayConfig
import com.veltavo.adtech.sdk.serversidead.defaultServerSideAdOverlayConfig
import com.veltavo.adtech.sdk.ticketstub.TicketStubOverlayConfig

/**
 * Consolidated configuration for the AdTech SDK that contains exactly the configuration parameters needed for all possible configuration types.
 *
 * This interface consolidates the parameters of [com.veltavo.adtech.sdk.bolt.BoltAdTechSdkConfig] and
 * [com.veltavo.adtech.sdk.dplus.LegacyAdTechSdkConfig] so that the caller of the AdTech SDK doesn't have to know of any specific configs.
 */
interface DefaultAdTechSdkConfig : AdTechSdkConfig, BoltAdTechSdkConfig, LegacyAdTechSdkConfig {

    /**
     * Feature configurations.
     */
    val features: Features

    /**
     * Implementations that do not override this report the shared UnknownDevice value. The same
     * applies to videoPlayer with UnknownVideoPlayer.
     */
    override val device: Device
        get() = UnknownDevice

    /**
     * VideoPlayer information
     */
    override val videoPlayer: VideoPlayer
        get() = UnknownVideoPlayer

    /**
     * Freewheel configuration
     */
    val freewheel: Freewheel
        get() = Freewheel()

    /**
     * Enable native SDK's consent services
     */
    val enableConsentManagement: Boolean
        get() = true

    /**
     * productName and productVersion have no default, so every implementation must supply them.
     * All other top-level members have getters to fall back on.
     */
    override val productName: String
    override val productVersion: String

    /**
     * Both flags default to true. Implementations override this getter to turn client-side
     * beaconing off for VOD, live or both.
     */
    @get:SerializerAnnotation
    val ssaiBeaconing: SsaiBeaconing
        get() = SsaiBeaconing(enableClientSideBeaconingForVod = true, enableClientSideBeaconingForLive = true)

    /**
     * Video Player device information
     */
    data class Device(
        val language: String,
        val make: String,
        val model: String,
        val os: String,
        val osVersion: String
    )

    /**
     * Video Player information
     */
    data class VideoPlayer(
        val hlsVersion: Int?,
        val playerName: String,
        val playerVersion: String
    )

    /**
     * FreeWheel SDK configuration
     */
    data class Freewheel(
        val gdpr: Boolean = false,
        val nielsenDarId: String? = null,
        val freewheelOverrides: Overrides? = null
    ) {

        /**
         * Provides overrides for FreeWheel SDK fields
         *
         * @property adProfileOverride Override for the ad profile
         * @property adNetworkIdOverride Override for the ad network id
         */
        data class Overrides(
            val adProfileOverride: String?,
            val adNetworkIdOverride: String?
        )
    }

    /**
     * The VOD and live flags are independent, so either content type can be beaconed client-side
     * without the other.
     */
    @SerializerAnnotation
    data class SsaiBeaconing(
        val enableClientSideBeaconingForVod: Boolean,
        val enableClientSideBeaconingForLive: Boolean
    )

    /**
     * Feature-specific configurations
     */
    interface Features {
        /**
         * Configuration for Gemius
         */
        val gemius: GemiusPluginConfig?
            get() = null

        /**
         * Ad tech instrumentation configuration
         */
        val adtechInstrumentation: AdtechInstrumentation?
            get() = AdtechInstrumentation()

        /**
         * SSAI provider information
         */
        val adtechSSAIProviderInfo: AdtechSSAIProviderInfo?
            get() = null

        /**
         * Configurations for setting Nielsen DCR SDK module and its configuration
         */
        val nielsenDcr: NielsenDcr?
            get() = null

        /**
         * Configurations for setting Comscore SDK module and its configuration
         */
        val comscore: Comscore?
            get() = null

        /**
         * Configurations for setting Comscore SDK module and enabling feature flag for migrating comscore entitlements to plugin
         */
        val comscorePluginMigration: ComscorePluginMigration?
            get() = null

        /**
         * Configurations for setting Kantar SDK module and its configuration
         */
        val kantar: Kantar?
            get() = null

        /**
         * Configurations for setting Nielsen DCR SDK module and enabling feature flag for migrating Nielsen DCR entitlements to the plugin.
         */
        val nielsenDcrPluginMigrationRollout: NielsenDcrPluginMigrationRollout
            get() = NielsenDcrPluginMigrationRollout(false)

        /**
         * Configurations for setting Kantar SDK module and enabling feature flag for migrating Kantar entitlements to plugin
         */
        val kantarPluginMigrationRollout: KantarPluginMigrationRollout
            get() = KantarPluginMigrationRollout(false)

        /**
         * Configurations for setting Open Measurement SDK module and its configuration
         */
        val openMeasurement: OpenMeasurement?
            get() = null

        /**
         * Configurations for setting Google PAL SDK module
         */
        val googlePal: GooglePal?
            get() = null

        /**
         * Configurations for setting Brightline SDK module and it's configuration
         */
        val brightLine: BrightLine?
            get() = null

        /**
         * Pause Ads configuration
         */
        val pauseAds: PauseAds?
            get() = PauseAds()

        /**
         * Server Side Ad Overlay configuration
         */
        val serverSideAdOverlay: ServerSideAdOverlay?
            get() = ServerSideAdOverlay()

        /**
         * SSAI Beacon Plugin Migration configuration
         */
        val ssaiPluginRollout: SSAIBeaconPluginMigrationRollout?
            get() = SSAIBeaconPluginMigrationRollout(false)

        /**
         * Viewability configuration
         */
        val viewability: Viewability?
            get() = null

        /**
         * Ticket Stub configuration
         */
        val ticketStub: TicketStubOverlayConfig?
            get() = null

        /**
         * Innovid configuration
         */
        @get:SerializerAnnotation
        val innovid: Innovid?
            get() = null

        /**
         * A null value, which is the default, leaves Permutive unconfigured. When set, workspaceId
         * and apiKey are required.
         */
        @get:SerializerAnnotation
        val permutive: Permutive?
            get() = null

        /**
         * Brand Content Ads plugin configuration
         */
        val brandedContent: BrandedContentPluginConfig?
            get() = null

        /**
         * Ad progress interval, forensics and allowed beacon regex settings.
         */
        data class AdtechInstrumentation(
            val adProgressIntervalSeconds: Double = 3.0,
            val forensics: Forensics = Forensics(),
            val allowedBeaconRegex: AllowedBeaconRegex? = null
        ) {
            data class Forensics(
                val enabled: Boolean = false,
                val level: ForensicLevel = ForensicLevel.BASIC
            )

            /**
             * The strings here are what fromString accepts. Renaming a constant leaves parsing
             * unchanged, but editing a value changes which inputs resolve to it.
             */
            enum class ForensicLevel(val value: String) {
                BASIC("basic"),
                FULL("full");

                /**
                 * Matching uses each entry's value, not its name, so "Full" and "FULL" both give
                 * FULL, while null or an unrecognised word like "detailed" gives BASIC instead of
                 * throwing.
                 */
                companion object {
                    // Case-insensitive lookup, falling back to BASIC
                    fun fromString(level: String?) = entries.firstOrNull { it.value.equals(level, ignoreCase = true) } ?: BASIC
                }
            }

            /**
             * Patterns are kept as plain strings and not compiled here, so an invalid pattern is
             * not rejected when this config is built. A null group or field leaves that beacon
             * type without a pattern.
             */
            data class AllowedBeaconRegex(
                val adBreak: AdBreakRegex? = null,
                val ad: AdRegex? = null
            )

            data class AdBreakRegex(
                val impressions: String? = null,
                val complete: String? = null
            )

            data class AdRegex(
                val impressions: String? = null,
                val firstQuartiles: String? = null,
                val midPoints: String? = null,
                val thirdQuartiles: String? = null,
                val completes: String? = null,
                val clickTrackings: String? = null,
                val pauses: String? = null,
                val resumes: String? = null,
                val skips: String? = null
            )
        }

        /**
         * SSAI provider information.
         */
        data class AdtechSSAIProviderInfo(
            val ssaiProviderVersion: String?
        )

        // region Specific SDK Configs
        data class BrightLine(
            val overlayConfig: PlayerOverlayConfig = defaultBrightLineOverlayConfig
        )

        /**
         * Station codes can come from stationCodeMap, stationsConfig or both. Both default to
         * null, so neither is needed to build this config.
         */
        data class Comscore(
            val appVersion: String,
            val clientNumber: Int?,
            val playerName: String,
            val projectId: String?,
            val publisherId: String,
            val publisherName: String,
            val site: String?,
            val subSite: String?,
            val vSite: String?,
            val partner: ComscoreMeasurementPartner? = null,
            @SerializerAnnotation
            val stationCodeMap: Map<String, String>? = null,
            val stationsConfig: StationsConfig? = null,
            val enableValidationMode: Boolean = false
        ) {

            /**
             * Every field has a default, so StationsConfig() is a valid empty configuration.
             */
            data class StationsConfig(
                val stationMappings: List<StationMapping> = emptyList(),
                val defaultStationCodeForVod: String? = null,
                val defaultStationCodeForLive: String? = null
            ) {
                data class StationMapping(
                    val id: String,
                    val stationCode: String,
                    val stationTitle: String? = null
                )
            }
        }

        /**
         * Unlike the Kantar and Nielsen DCR rollouts, this flag has a default and its Features
         * property is nullable with a null default. Comscore migration can be off either as null
         * or as enableModule = false.
         */
        data class ComscorePluginMigration(
            val enableModule: Boolean = false
        )

        /**
         * There is no default here, but the Features property defaults to an instance with false.
         * So the property is never null unless an implementation overrides it that way.
         */
        data class KantarPluginMigrationRollout(
            val enableModule: Boolean
        )

        data class Kantar(
            val site: Site,
            val appName: String,
            val playerName: String,
            val channelMap: ChannelMap?
        ) {

            data class Site(
                val eventEndpoint: String,
                val streamTypeVod: String,
                val streamTypeLive: String,
                val market: String
            )

            /**
             * channelMappings may be null or empty, and both are distinct from each other. The
             * three default stream values have no defaults, so callers must pass each, possibly as
             * null.
             */
            data class ChannelMap(
                val channelMappings: List<ChannelMapping>? = emptyList(),
                val defaultStreamValueForVod: String?,
                val defaultStreamValueForLiveLinear: String?,
                val defaultStreamValueForLiveEvent: String?
            ) {
                data class ChannelMapping(
                    val id: String,
                    val name: String,
                    val streamValue: String
                )
            }
        }

        data class NielsenDcr(
            val region: String?,
            val applicationId: String?,
            val eventEndpoint: String?,
            val emmPingEndpoint: String?,
            val channelMap: ChannelMap?,
            val applicationName: String? = null,
            /**
             * See [OperationMode]
             */
            val operationMode: OperationMode = OperationMode.Production
        ) {
            /**
             * mappings is required and non-null here, unlike Kantar's channel map. An empty list
             * is the only way to express no mappings.
             */
            data class ChannelMap(
                val mappings: List<ChannelMapping>,
                val defaultSubbrand: String?,
                val defaultSubbrandForLive: String?,
                val defaultSubbrandForVod: String?
            ) {
                data class ChannelMapping(
                    val channelId: String,
                    val subbrand: String?,
                    val stationId: String?,
                    val clientPassParam: String? = null,
                    val assetId: String? = null
                )
            }

            /**
             * Specifies the operation mode of the app with Nielsen DCR measurement service:
             * * [OperationMode.Certification] -> carries a sandbox endpoint.
             * * [OperationMode.Production] -> the default mode.
             */
            sealed class OperationMode {
                /**
                 * As a data object this has a stable equals and toString. It is the default mode
                 * and carries no endpoint.
                 */
                data object Production : OperationMode()

                /**
                 * Only this mode carries an endpoint. A when over OperationMode is exhaustive with
                 * these two cases.
                 */
                data class Certification(
                    val sandboxEndpoint: String
                ) : OperationMode()
            }
        }

        /**
         * Controls on how the SDK initializes the Nielsen DCR SDK.
         */
        data class NielsenDcrPluginMigrationRollout(
            val enableModule: Boolean
        )

        /**
         * OpenMeasurement() defaults to the non-sandbox endpoint.
         */
        data class OpenMeasurement(
            val useSandboxEndpoint: Boolean = false
        )

        /**
         * Both flags default to true, so GooglePal() supports icons and requires consent.
         */
        data class GooglePal(
            val isIconSupported: Boolean = true,
            val requireConsent: Boolean = true
        )

        /**
         * @param pauseAdIdleDelay after player is paused, the (dynamic)pause ad is shown when this delay has expired (default: 3 seconds)
         * @param debounceDelay debounce delay used by dynamic pause ad feature, the ad is updated with this delay (default: 500ms)
         */
        data class PauseAds(
            val overlayConfig: PlayerOverlayConfig = defaultPauseAdsOverlayConfig,
            val pauseAdIdleDelay: Long = 3000,
            val debounceDelay: Long = 500,
            val mode: Mode = Mode.STATIC,
            val enableShoppableOverlay: Boolean = false
        ) {
            /**
             * The delays in this class are in milliseconds: 3000 is the documented 3-second idle
             * delay and 500 is the 500ms debounce.
             */
            enum class Mode {
                STATIC,
                DYNAMIC
            }
        }

        /**
         * isLearnMoreEnabled and isLabelClickThroughEnabled are nullable, so readers must handle
         * null as a third state. The first defaults to null and the second to false.
         */
        data class ServerSideAdOverlay(
            val overlayConfig: PlayerOverlayConfig = defaultServerSideAdOverlayConfig,
            val isCountdownTimerEnabled: Boolean = true,
            val isAdBadgeLabelEnabled: Boolean = true,
            val isLearnMoreEnabled: Boolean? = null,
            val isAdCountEnabled: Boolean = true,
            val isGoogleWTAEnabled: Boolean = false,
            val isLabelClickThroughEnabled: Boolean? = false
        )

        /**
         * This class has no fields and is not a data class. Only whether the viewability property
         * is null or non-null carries meaning, and two instances are never equal.
         */
        class Viewability

        @SerializerAnnotation
        data class Innovid(
            val overlayConfig: PlayerOverlayConfig? = null
        )

        /**
         * Controls on how the SDK handle the SSAI Beacon Plugin Migration
         */
        data class SSAIBeaconPluginMigrationRollout(
            val enableModule: Boolean
        )

        @SerializerAnnotation
        data class Permutive(
            val workspaceId: String,
            val apiKey: String
        )
    }
}

const val DEFAULT_PAUSE_AD_IDLE_DELAY_MS = 3000L

const val DEFAULT_DEBOUNCE_DELAY_MS = 500L

/**
 * A fixed placeholder player. hlsVersion is left null, and the version is "0.0.0".
 */
val UnknownVideoPlayer = DefaultAdTechSdkConfig.VideoPlayer(
    hlsVersion = null,
    playerName = "unknown player",
    playerVersion = "0.0.0"
)

/**
 * A fixed placeholder device: every text field is "unknown" and osVersion is "0.0.0".
 */
val UnknownDevice = DefaultAdTechSdkConfig.Device(
    language = "unknown",
    make = "unknown",
    model = "unknown",
    os = "unknown",
    osVersion = "0.0.0"
)
