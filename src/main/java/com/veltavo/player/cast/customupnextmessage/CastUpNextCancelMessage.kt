/*
 * Carries only a type string, so it serializes to an object with one type property.
 */
package com.veltavo.player.cast.customupnextmessage

import kotlinx.serialization.Serializable

@Serializable
data class CastUpNextCancelMessage(val type: String)
