/*
 * Raised when streaming is refused because the user disallowed mobile networks.
 */
package com.veltavo.player.common.errors

data class StreamOverMobileNetworkNotAllowedException(
    override val message: String = "Stream over mobile network is not allowed by the user"
) : Exception(message)
