package com.ralranex.beam.libs.instrumentationsdk.api.config

/**
 * Sealed class representing the crash reporting mode.
 */
sealed class CrashReportingMode {
    /**
     * No crash reporting.
     */
    object Disabled : CrashReportingMode()
    /**
     * Blackbox crash reporting.
     */
    object Blackbox : CrashReportingMode()
}
