/*
 * Lists the four launch stages a payload can report.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.application.launchstatechange

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each constant's SerialName and value equal its own name, so the JSON text and value always
 * agree.
 */
@Serializable
enum class ApplicationLaunchStateChangeV1State(val value: String) {
  @SerialName("COMPLETED")
  COMPLETED("COMPLETED"),

  @SerialName("RESUMED")
  RESUMED("RESUMED"),

  @SerialName("STARTED")
  STARTED("STARTED"),

  @SerialName("SUSPENDED")
  SUSPENDED("SUSPENDED")
}
