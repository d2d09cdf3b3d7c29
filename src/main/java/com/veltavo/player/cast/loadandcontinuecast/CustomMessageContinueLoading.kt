/*
 * Serializable holder of an optional format string that defaults to null.
 */
package com.veltavo.player.cast.loadandcontinuecast

import kotlinx.serialization.Serializable

@Serializable
internal data class CustomMessageContinueLoading(
    val format: String? = null,
)
