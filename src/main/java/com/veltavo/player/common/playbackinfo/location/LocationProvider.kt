/*
 * Supplies a Location on request, or null when it has none to give.
 */
package com.veltavo.player.common.playbackinfo.location

interface LocationProvider {
    fun getLocation(): Location?
}
