package com.veltavo.adtech.sdk.nielsen.dcr

import com.veltavo.adtech.sdk.AdTechSdkBuilder
import com.veltavo.adtech.sdk.nielsen.dcr.compat.nielsenDcr
import com.veltavo.adtech.sdk.nielsen.dcr.plugin.NielsenDcrPluginCreator
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.NielsenTelemetryImpl

/**
 * Configures Nielsen DCR.
 *
 * @param [config] The config with the initialization information for Nielsen DCR.
 * @param [enableNielsenModule] manual flag to toggle whether to use the Nielsen Module or the
 * legacy Plugin. Set true to use the module instead of the plugin.
 * @param [playerVersion] The version of the player being integrated with Nielsen's SDK.
 */
public fun AdTechSdkBuilder.nielsenDcr(
    config: NielsenDcrPluginConfig,
    enableNielsenModule: Boolean = false,
    playerVersion: String = "5.4.1-alpha.1929",
) {
    // True builds the Nielsen module through the legacy compatibility builder; false keeps the
    // older player plugin path.
    if (enableNielsenModule) {
        legacyCompatibility {
            this.nielsenDcr(config, playerVersion = playerVersion)
        }
    } else {
        this.addPlayerPlugin {
            // A tracer exists only when telemetry is set; without it validation still runs but
            // errors go only to the logger.
            val nielsenTracer = telemetry?.let { NielsenTelemetryImpl(it) }
            // An invalid config yields null in place of a creator, so no Nielsen plugin is built.
            return@addPlayerPlugin if (validateNielsenConfig(config, nielsenTracer)) {
                NielsenDcrPluginCreator(
                    sessionStateFlow,
                    networkService,
                    this@nielsenDcr.enableConsentManagement,
                    config,
                    nielsenTracer,
                    sharedPreferencesStorageProvider,
                    networkConnectionStateProvider,
                    playerVersion,
                )
            } else {
                null
            }
        }
    }
}
