/*
 * Contract for sending cast messages and for adding or removing listeners per namespace.
 */
package com.veltavo.player.cast.channel

interface CastChannel {
    fun sendMessage(message: CastMessage)

    fun addMessageListener(namespace: String, onMessageListener: CastMessageListener)

    fun removeMessageListener(namespace: String, onMessageListener: CastMessageListener)
}
