/*
 * Serializable DRM response data: only schemes is required, drmEnabled defaults to false and
 * expiration fields to null.
 */
package com.ralranex.player.bolt.pir.model.response

import kotlinx.serialization.Serializable

@Serializable
data class DRM(
    val drmEnabled: Boolean? = false,
    val schemes: Schemes,
    val expirationDate: String? = null,
    val expirationReason: String? = null
)
