/*
 * Lists the three test enum values, each serialized under its SerialName and carrying the same
 * string in value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.test.testevent

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class TestTestEventV2TestEventEnum(public val `value`: String) {
  /**
   * value = A
   */
  @SerialName("A")
  A("A"),

  /**
   * value = B
   */
  @SerialName("B")
  B("B"),

  /**
   * value = C
   */
  @SerialName("C")
  C("C"),
  ;
}
