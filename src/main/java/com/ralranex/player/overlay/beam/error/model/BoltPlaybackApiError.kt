package com.ralranex.player.overlay.beam.error.model

/**
 * This is the resultant data model that holds the data to be parsed from the error response
 */
@kotlinx.serialization.Serializable
data class BoltPlaybackApiError(
    val errors: List<Error>
)
