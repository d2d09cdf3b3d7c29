package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Determines the lifecycle event for when the error occurred. Valid enum values:
 * 
 * * `INITIALIZATION`
 * * `PAINT`
 * * `UPDATE`
 * * `INACTIVE`
 * * `RESUME`
 * * `TEARDOWN`
 * 
 *
 * Values: INITIALIZATION,PAINT,UPDATE,INACTIVE,RESUME,TEARDOWN
 */
@Serializable
public enum class UiComponentErrorV3Classification(public val `value`: String) {
  @SerialName(value = "INITIALIZATION")
  INITIALIZATION("INITIALIZATION"),
  @SerialName(value = "PAINT")
  PAINT("PAINT"),
  @SerialName(value = "UPDATE")
  UPDATE("UPDATE"),
  @SerialName(value = "INACTIVE")
  INACTIVE("INACTIVE"),
  @SerialName(value = "RESUME")
  RESUME("RESUME"),
  @SerialName(value = "TEARDOWN")
  TEARDOWN("TEARDOWN"),
}
