/*
 * Contract for starting, stopping and reacting to cast session timeouts.
 */
package com.veltavo.player.cast.timeout

interface CastSessionTimeOutHandler {
    fun initialize()
    fun clear()
    fun timeOutSessionCallback(timeOutSessionCallback: (() -> Unit)?)
}
