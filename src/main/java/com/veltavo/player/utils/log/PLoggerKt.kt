/*
 * Holds the prefix that every PLogger tag starts with.
 */
@file:JvmName("PLoggerKt")

package com.veltavo.player.utils.log

internal const val PLAYER_LOG_TAG = "PSDK"
