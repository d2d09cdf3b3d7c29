package com.veltavo.player.common.playbackinfo.capabilities

/**
 * @param protocols an object that contains the Capability information for the protocols
 *        {@see Protocols}
 */
data class Capability(val protocols: Protocols)
