package com.veltavo.adtech.googlepal.nonce

import kotlinx.serialization.Serializable

/**
 * A value class, so it serializes as the plain nonce string.
 */
@Serializable
@JvmInline
value class GooglePalNonce(
    val nonce: String
) {
    /**
     * Returns a shortened form of the nonce, keeping only its first and last four characters.
     * Nonces shorter than 12 characters are returned unchanged.
     *
     * @return A shortened nonce.
     */
    fun toShortString(): String {
        // The short form is always 11 characters, e.g. a 20-character nonce becomes 4 + "..." + 4,
        // so only nonces of 12 or more characters get shorter.
        if (nonce.length < 12) return nonce

        val prefix = nonce.take(4)
        val suffix = nonce.takeLast(4)

        return "$prefix...$suffix"
    }
}
