/*
 * Serializable error entry where only code is required; missing fields decode as null.
 */
package com.veltavo.player.model.response

import kotlinx.serialization.Serializable

@Serializable
internal data class Error(
    val code: String,
    val status: String? = null,
    val title: String? = null,
    val detail: String? = null,
    val meta: Meta? = null
)
