/*
 * Immutable snapshot of fix flags; each defaults to true, so missing values leave fixes enabled.
 */
package com.veltavo.player.remoteconfig

data class RemoteConfigs(
    val cpe3049FixEnabled: Boolean = true,
    val cpe3470FixEnabled: Boolean = true,
    val cpe3742FixEnabled: Boolean = true,
    val cpe3744FixEnabled: Boolean = true,
    val genericCodecExceptionFixEnabled: Boolean = true
)
