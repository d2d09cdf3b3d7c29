/*
 * A closed set of pause-ad failures, each carrying a message or a cause; the private constructors
 * let only the nested cases extend it.
 */
package com.veltavo.adtech.common.models

sealed class AdException : Exception {
    private constructor(cause: Throwable) : super(cause)
    private constructor(message: String) : super(message)

    data class PauseAdLoadTimeError(override val message: String) : AdException(message)
    data class PauseAdLoadError(override val cause: Throwable) : AdException(cause)
    data class PauseAdDataError(override val message: String) : AdException(message)
}
