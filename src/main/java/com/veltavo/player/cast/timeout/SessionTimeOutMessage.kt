/*
 * Minimal shape of a session-timeout message; only its type is read.
 */
package com.veltavo.player.cast.timeout

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("SESSION_TIMEDOUT")
data class SessionTimeOutMessage(
   val type: String
)
