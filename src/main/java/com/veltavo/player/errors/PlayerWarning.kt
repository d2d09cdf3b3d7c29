package com.veltavo.player.errors

/**
 * Exception type used to report player warnings.
 */
open class PlayerWarning(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)
