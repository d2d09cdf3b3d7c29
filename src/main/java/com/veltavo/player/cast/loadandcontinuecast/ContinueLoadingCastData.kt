/*
 * Serializable message pairing a required type string with optional continue-loading data.
 */
package com.veltavo.player.cast.loadandcontinuecast

import kotlinx.serialization.Serializable

@Serializable
internal data class ContinueLoadingCastData(
    val type: String,
    val continueLoadingData: CustomMessageContinueLoading? = null
)
