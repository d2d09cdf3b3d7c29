/*
 * A plain value that carries latitude, longitude and accuracy as doubles.
 */
package com.veltavo.player.common.playbackinfo.location

data class Location(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Double
)
