package com.veltavo.player.cast.utils

private const val CAST_APP_ID: String = "com.veltavo.player.cast.id"

/**
 * Default paired with CAST_APP_ID; it is an empty string rather than null.
 */
private const val DEFAULT_CAST_APP_ID: String = ""
