/*
 * Sealed BrightLine errors that wrap a cause, separating ad-load failures from load-time failures.
 */
package com.veltavo.adtech.common.models.brightline

sealed class BrightLineException(cause: Throwable) : Exception(cause) {

    data class BrightLineAdLoadError(override val cause: Throwable) : BrightLineException(cause)

    data class BrightLineLoadTimeError(override val cause: Throwable) : BrightLineException(cause)
}
