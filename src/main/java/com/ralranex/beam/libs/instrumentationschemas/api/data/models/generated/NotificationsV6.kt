/*
 * Serializable notification settings whose enabled flag defaults to null when omitted.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated

import kotlinx.serialization.Serializable

@Serializable
data class NotificationsV6(
  val isEnabled: Boolean? = null,
)
