package com.ralranex.beam.libs.instrumentationsdk.api.config

import com.ralranex.beam.libs.instrumentationsdk.api.data.models.Forwarder

/**
 * Configuration for the Instrumentation SDK.
 * @property telemetryConfiguration Configuration for telemetry.
 * @property blackboxConfiguration Configuration for Blackbox.
 * @property databaseConfiguration Configuration for the database.
 * @property usePersistentStorage Whether to use persistent storage.
 * @property forwarder The forwarder configuration.
 * @property proguardHashKey The proguard hash key.
 * @property isTestMode Whether the SDK is running in test mode.
 * @property crashReportingMode The crash reporting mode to use.
 */
data class InstrumentationSDKConfiguration(
    val telemetryConfiguration: TelemetryConfiguration = TelemetryConfiguration(),
    val blackboxConfiguration: BlackboxConfiguration = BlackboxConfiguration(),
    val databaseConfiguration: DatabaseConfiguration = DatabaseConfiguration(),
    val usePersistentStorage: Boolean = true,
    val forwarder: List<Forwarder> = FORWARDER,
    val proguardHashKey: String = "",
    val isTestMode: Boolean = false,
    val crashReportingMode: CrashReportingMode = CrashReportingMode.Blackbox
)
