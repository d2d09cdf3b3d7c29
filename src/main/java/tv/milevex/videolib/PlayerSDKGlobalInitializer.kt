/*
 * Builds the player SDK's process-wide setup once from app identity, device metadata, a network
 * client, feature configs and an instrumentation API. The instrumentation settings come from the
 * feature config named by INSTRUMENTATION_CONFIG_NAME, whose JSON value is decoded into
 * LabsInstrumentationConfiguration and then mapped to the SDK's InstrumentationConfiguration. If
 * that entry is absent or fails to decode, the disabled default is used instead. The same network
 * client is passed to the reporter sink delegate, the network status monitor and the HTTP
 * delegate, and everything is then handed to PlayerGlobalScope.initialize in one call.
 */
package tv.milevex.videolib

import android.annotation.SuppressLint
import android.content.Context

import com.veltavo.player.BoltReporterSinkProvider
import com.veltavo.player.DefaultNetworkStatusMonitor
import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.delegates.PlayerHttpDelegate
import com.veltavo.player.featureconfig.FeatureConfig
import com.veltavo.player.instrumentation.InstrumentationConfiguration
import com.veltavo.player.instrumentation.SinkType
import com.veltavo.player.playbackinfo.device.PlayerDeviceMetadataProvider
import com.ralranex.beam.BeamLogger
import com.ralranex.beam.libs.instrumentationsdk.api.InstrumentationAPI
import com.ralranex.beam.network.client.NetworkClient

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

import tv.milevex.videolib.beam.PlayerInstrumentationHttpDelegate

/**
 * Default initialization of [PlayerGlobalScope] if it hasn't been initialized.
 */
object PlayerSDKGlobalInitializer {

    /**
     * Fallback used whenever no usable feature config is found: instrumentation is switched off
     * and the depth is zero.
     */
    internal val DEFAULT_INSTRUMENTATION_CONFIG = InstrumentationConfiguration(
        instrumentationEnabled = false,
        maxInstrumentationDepth = 0
    )

    // Name of the feature config that carries the player instrumentation settings.
    const val INSTRUMENTATION_CONFIG_NAME = "player_config_instrumentation"

    /**
     * Initializes [PlayerGlobalScope] unless it is already initialized.
     */
    internal fun initializeIfRequired(
        applicationName: String,
        applicationVersion: String,
        playerDeviceMetadataProvider: PlayerDeviceMetadataProvider,
        networkClient: NetworkClient,
        featureConfigs: List<FeatureConfig>,
        instrumentationAPI: InstrumentationAPI,
        context: Context
    ) {
        // Later calls return here without doing anything, so the arguments from the first
        // successful initialization stay in effect and later ones are ignored.
        if (PlayerGlobalScope.isInitialized()) return

        val clientContextualData = PlayerGlobalScope.ClientContextualData(
            applicationName = applicationName, applicationVersion = applicationVersion
        )
        // Resolving this never throws to the caller, because parse failures are caught and
        // replaced by the default.
        val instrumentationConfiguration =
            getInstrumentationConfiguration(featureConfigs = featureConfigs)

        // The lambda always returns the same instrumentationAPI instance that was passed to this
        // call.
        val boltSinkProvider = BoltReporterSinkProvider(
            deviceMetadataProvider = playerDeviceMetadataProvider,
            reporterSinkNetworkDelegate = PlayerInstrumentationHttpDelegate(networkClient = networkClient),
            instrumentationAPIProvider = { instrumentationAPI }
        )

        val networkStatusMonitor = DefaultNetworkStatusMonitor(
            networkClient = networkClient,
            context = context
        )

        val initData = PlayerGlobalScope.InitializationData(
            clientContextualData = clientContextualData,
            instrumentationConfiguration = instrumentationConfiguration,
            reporterSinkProvider = boltSinkProvider,
            networkStatusMonitor = networkStatusMonitor,
            httpDelegate = PlayerHttpDelegate(networkClient = networkClient)
        )
        // Called only after every dependency has been built, so initialization receives a complete
        // InitializationData.
        PlayerGlobalScope.initialize(initData)
    }

    /**
     * No property has a default value, so with the default Json instance a missing key fails
     * decoding, and so does any unknown key. Either case ends in the fallback config.
     */
    @Serializable
    internal data class LabsInstrumentationConfiguration(
        @SerialName("instrumentation_enabled") val instrumentationEnabled: Boolean,
        @SerialName("instrumentation_service_url") val instrumentationServiceUrl: String,
        @SerialName("max_instrumentation_depth") val maxInstrumentationDepth: Int,
        @SerialName("sink_batch_timeout_ms") val batchTimeoutMs: Int,
        @SerialName("sink_max_reports_per_batch") val sinkMaxReportsPerBatch: Int,
        @SerialName("enabled_sinks") val enabledSinks: List<SinkType>
    )

    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    @SuppressLint("LongLogTag")
    private fun getInstrumentationConfiguration(featureConfigs: List<FeatureConfig>): InstrumentationConfiguration {
        var instrumentationConfig: InstrumentationConfiguration? = null

        /**
         * When several configs share this name, only the first one is used.
         */
        val labs = featureConfigs.firstOrNull { it.name == INSTRUMENTATION_CONFIG_NAME }
        if (labs != null) {
            // The value of the labs configuration is expected to be JSON.
            //   If the response is not in a valid JSON, or does not match the struct
            //   in `LabsInstrumentationConfiguration`, the exception will be caught
            //   and logged here.
            try {

                instrumentationConfig = Json.decodeFromString<LabsInstrumentationConfiguration>(
                    labs.value
                ).toPlayerSDKInstrumentationConfiguration()
            } catch (e: Throwable) {
                // Catching Throwable leaves instrumentationConfig null, and the check below then
                // replaces it with the default.
                BeamLogger.delegate.e("Failed to parse player instrumentation config with exception: $e")
            }
        }

        /**
         * Reached both when no config entry exists and when decoding failed.
         */
        if (instrumentationConfig == null) {
            BeamLogger.delegate.w("No player instrumentation config. Disabling player instrumentation.")
            instrumentationConfig = DEFAULT_INSTRUMENTATION_CONFIG
        }

        return instrumentationConfig
    }

    /**
     * Copies each field one to one, except the batch timeout, which is widened from Int to Long
     * (for example 500 becomes 500L).
     */
    private fun LabsInstrumentationConfiguration.toPlayerSDKInstrumentationConfiguration(): InstrumentationConfiguration =
        InstrumentationConfiguration(
            instrumentationEnabled = instrumentationEnabled,
            instrumentationServiceUrl = instrumentationServiceUrl,
            maxInstrumentationDepth = maxInstrumentationDepth,
            sinkBatchTimeoutMs = batchTimeoutMs.toLong(),
            sinkMaxReportPerBatch = sinkMaxReportsPerBatch,
            enabledSinks = enabledSinks
        )
}
