package com.veltavo.adtech.sdk.telemetry

/**
 * The verbosity of the telemetry.
 */
enum class Verbosity {
    /**
     * Declaration order sets the ordinals, so Minimal compares below Verbose.
     */
    Minimal,
    Verbose
}
