/*
 * Wraps a nonce-generation failure and builds its message from the wrapped cause's message.
 */
package com.veltavo.adtech.googlepal.nonce

class GooglePalNonceGenerationException(
    override val cause: Exception
) : Exception() {

    override val message: String
        get() = "Error generating Google PAL nonce: ${cause.message}"
}
