/*
 * Player warning marking a recovered error; open for subclassing.
 */
package com.veltavo.player.errors.recovery

import com.veltavo.player.errors.PlayerWarning

public open class RecoverySuccessful(message: String, throwable: Throwable?) :
    PlayerWarning(message, throwable)
