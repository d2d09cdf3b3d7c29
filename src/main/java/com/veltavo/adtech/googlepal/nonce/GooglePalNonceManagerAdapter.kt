/*
 * Pairs a GooglePalNonce with three parameterless, result-less calls named for playback start,
 * playback end and ad click.
 */
package com.veltavo.adtech.googlepal.nonce

interface GooglePalNonceManagerAdapter {
    val nonce: GooglePalNonce
    fun sendPlaybackStart()
    fun sendPlaybackEnd()
    fun sendAdClick()
}
