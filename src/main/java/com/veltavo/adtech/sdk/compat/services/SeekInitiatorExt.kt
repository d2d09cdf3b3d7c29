/*
 * Maps who started a player seek onto the core event initiator, one value to one value.
 */
package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.core.models.PlayerEventInitiator
import com.veltavo.player.common.core.SeekInitiator

/**
 * The when has no else, so any new SeekInitiator must be mapped here to compile.
 */
fun SeekInitiator.toCoreDomain() = when (this) {
    SeekInitiator.PLAYER -> PlayerEventInitiator.PLAYER
    SeekInitiator.PLUGIN -> PlayerEventInitiator.PLUGIN
    SeekInitiator.USER -> PlayerEventInitiator.USER
    SeekInitiator.APP -> PlayerEventInitiator.APP
}
