package com.ralranex.player.overlay.beam.error.model

/**
 * This is the resultant data model that holds a single error parsed from the error response
 */
@kotlinx.serialization.Serializable
data class Error(
    val code: String,
    val status: String? = null,
    val title: String? = null,
    val detail: String? = null,
    val meta: Meta? = null
)
