/*
 * Adds Comscore measurement to an AdTechSdkBuilder in one of two forms. The full form registers a
 * player plugin whose creator gets the config, the app context, a session stream, a tracking use
 * case, optional telemetry and the device type. The config-only form passes the config to a legacy
 * compatibility block instead.
 */
package com.veltavo.adtech.sdk.comscore

import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.sdk.AdTechSdkBuilder
import com.veltavo.adtech.sdk.comscore.compat.comscore
import com.veltavo.adtech.sdk.comscore.plugin.ComscoreUserTrackingUseCase
import com.veltavo.adtech.sdk.comscore.telemetry.ComscoreTelemetryImpl
import io.reactivex.Observable

@Suppress("unused")
fun AdTechSdkBuilder.comscore(
    comscorePluginConfig: ComscorePluginConfig,
    sessionObservable: Observable<SessionMetadata>,
    userTrackingUseCase: ComscoreUserTrackingUseCase = ComscoreUserTrackingUseCase(),
    deviceType: DeviceType,
) {
    addPlayerPlugin {
        // Telemetry is wrapped in ComscoreTelemetryImpl only when the builder has one; otherwise
        // the creator receives null.
        ComscorePluginCreator(
            comscorePluginConfig,
            appContext,
            sessionObservable,
            userTrackingUseCase,
            telemetry?.let { tel -> ComscoreTelemetryImpl(tel) },
            deviceType
        )
    }
}

@Suppress("unused")
fun AdTechSdkBuilder.comscore(config: ComscorePluginConfig) {
    // Unlike the overload above, this form takes no session stream, use case or device type, and
    // registers no player plugin itself.
    legacyCompatibility {
        comscore(config)
    }
}
