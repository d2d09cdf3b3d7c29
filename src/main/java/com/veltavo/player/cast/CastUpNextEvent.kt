/*
 * Wraps the up-next data reported by a cast session as an event.
 */
package com.veltavo.player.cast

import com.veltavo.player.cast.data.CastUpNextData

data class CastUpNextEvent(val upNextData: CastUpNextData)
