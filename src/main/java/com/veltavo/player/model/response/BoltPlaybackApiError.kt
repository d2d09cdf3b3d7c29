/*
 * Serializable error payload that holds a list of Error entries.
 */
package com.veltavo.player.model.response

import kotlinx.serialization.Serializable

@Serializable
internal data class BoltPlaybackApiError(val errors: List<Error>)
