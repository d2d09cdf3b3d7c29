/*
 * Wraps the skip data reported by a cast session as an event.
 */
package com.veltavo.player.cast

import com.veltavo.player.cast.data.CastSkipData

data class CastSkipEvent(val skipData: CastSkipData)
