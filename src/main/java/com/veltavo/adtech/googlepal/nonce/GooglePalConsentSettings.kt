/*
 * Holds a single consent flag saying whether storage is allowed.
 */
package com.veltavo.adtech.googlepal.nonce

data class GooglePalConsentSettings(
    val allowStorage: Boolean
)
