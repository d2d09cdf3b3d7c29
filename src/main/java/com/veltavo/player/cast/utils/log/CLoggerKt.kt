package com.veltavo.player.cast.utils.log

/**
 * Prefix of every log tag written through [CLogger].
 */
const val PLAYER_CAST_LOG_TAG = "PSDKCast"
