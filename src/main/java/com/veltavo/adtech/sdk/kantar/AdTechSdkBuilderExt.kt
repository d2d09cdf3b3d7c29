/*
 * Registers Kantar on the builder by one of two paths: the legacy compatibility block, or a player
 * plugin whose creator is built only when the config passes validation.
 */
package com.veltavo.adtech.sdk.kantar

import com.veltavo.adtech.sdk.AdTechSdkBuilder
import com.veltavo.adtech.sdk.bolt.BoltAdTechSdk
import com.veltavo.adtech.sdk.kantar.compat.kantar
import com.veltavo.adtech.sdk.kantar.telemetry.KantarTelemetryImpl
import kotlinx.coroutines.flow.StateFlow

fun AdTechSdkBuilder.kantar(
    config: KantarPluginConfig,
    sessionStateFlow: StateFlow<BoltAdTechSdk.SessionMetadata?>,
    legacy: Boolean = false,
    @Suppress("MagicNumber")
    playerVersion: String = "5.4.1-alpha.1929",
) {
    if (legacy) {
        legacyCompatibility {
            kantar(
                config = config,
                playerVersion = playerVersion
            )
        }
    } else {
        addPlayerPlugin {
            // A telemetry wrapper exists only when the plugin scope supplies telemetry, otherwise
            // it is null, and the same instance goes to both validation and the creator.
            val telemetry = this.telemetry?.let(::KantarTelemetryImpl)
            if (validateKantarConfig(config, telemetry)) {
                KantarPluginCreator(
                    context = appContext,
                    sessionState = sessionStateFlow,
                    deviceType = deviceType,
                    consentManagementEnabled = this@kantar.enableConsentManagement,
                    config = config,
                    playerVersion = playerVersion,
                    kantarTelemetry = telemetry,
                )
            } else {
                // A config that fails validation yields null here instead of a creator.
                null
            }
        }
    }
}
