package com.veltavo.adtech.sdk.telemetry

/**
 * Severity of a telemetry log record.
 */
enum class Severity { DEBUG, INFO, WARN, ERROR }
