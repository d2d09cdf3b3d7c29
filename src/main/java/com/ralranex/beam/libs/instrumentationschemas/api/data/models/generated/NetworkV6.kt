/*
 * Serializable network details holding only the connection type, which is required.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated

import kotlinx.serialization.Serializable

@Suppress("ktlint:standard:enum-entry-name-case")
@Serializable
data class NetworkV6(
  val connectionType: ConnectionTypeV6,
)
