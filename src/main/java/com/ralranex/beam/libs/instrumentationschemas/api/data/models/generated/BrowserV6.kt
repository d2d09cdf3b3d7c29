/*
 * Serializable browser name and version; each defaults to null when input omits it.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated

import kotlinx.serialization.Serializable

@Serializable
data class BrowserV6(
  val name: String? = null,
  val version: String? = null,
)
