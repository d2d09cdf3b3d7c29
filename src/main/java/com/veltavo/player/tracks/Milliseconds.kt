package com.veltavo.player.tracks

/**
 * A time in milliseconds.
 */
typealias Milliseconds = Long
