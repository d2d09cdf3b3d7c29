/*
 * Warning type for a codec the player does not recognise.
 */
package com.veltavo.player.errors.warnings

import com.veltavo.player.errors.PlayerWarning

class UnknownCodecWarning(message: String) : PlayerWarning(message)
