package com.veltavo.adtech.sdk.pauseads.telemetry.events

/**
 * Module-internal label; callers get this exact text, so renaming the constant alone leaves the
 * value unchanged.
 */
internal const val NON_LINEAR_AD = "NonLinearError"
