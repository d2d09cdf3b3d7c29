/*
 * Holds a cast message as a type string and a data string.
 */
package com.veltavo.player.cast.channel

data class CastMessage(val type: String, val data: String)
