package com.veltavo.adtech.googlepal.measurement.services

import com.veltavo.adtech.googlepal.nonce.GooglePalNonceManagerAdapter

/**
 * Gives the nonce manager of the latest nonce, read when a stream starts; null before any nonce.
 */
fun interface GooglePalNonceManagerProvider {
    fun provide(): GooglePalNonceManagerAdapter?

    val currentNonceManager: GooglePalNonceManagerAdapter?
        get() = provide()
}
