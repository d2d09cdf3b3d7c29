/*
 * Abstracts loading a nonce manager from a request config as a suspending call.
 */
package com.veltavo.adtech.googlepal.nonce.services

import com.veltavo.adtech.googlepal.nonce.GooglePalNonceManagerAdapter

internal interface GooglePalNonceLoaderAdapter {
    suspend fun load(request: NonceRequestConfig): GooglePalNonceManagerAdapter
}
