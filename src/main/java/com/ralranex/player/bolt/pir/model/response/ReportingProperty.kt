/*
 * Holds one required name and value string pair, decoded by kotlinx.serialization.
 */
package com.ralranex.player.bolt.pir.model.response

import kotlinx.serialization.Serializable

@Serializable
data class ReportingProperty(
    val name: String,
    val value: String
)
