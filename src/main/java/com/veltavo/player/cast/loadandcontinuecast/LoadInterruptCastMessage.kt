/*
 * Serializable message with a required type string and an optional load-interrupt event, under the
 * serial name LOAD_INTERRUPT.
 */
package com.veltavo.player.cast.loadandcontinuecast

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("LOAD_INTERRUPT")
internal data class LoadInterruptCastMessage(
    val type: String,
    val data: CastLoadInterruptEvent? = null
)
