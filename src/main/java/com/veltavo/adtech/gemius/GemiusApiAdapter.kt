/*
 * Contract for sending one Gemius hit from a suspending caller.
 */
package com.veltavo.adtech.gemius

internal interface GemiusApiAdapter {
    suspend fun sendHit(hit: GemiusHit)
}
