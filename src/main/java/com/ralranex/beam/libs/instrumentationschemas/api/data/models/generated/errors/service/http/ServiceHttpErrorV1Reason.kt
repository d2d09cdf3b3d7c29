/*
 * Lists the categories of failure recorded for an HTTP service error, each entry carrying a string
 * value identical to its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.service.http

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The reason why the exception was triggered. */
@Serializable
public enum class ServiceHttpErrorV1Reason(@SerialName("value") public val `value`: String) {
  CONNECTION_TIMEOUT("CONNECTION_TIMEOUT"),
  CLIENT_TIMEOUT("CLIENT_TIMEOUT"),
  CONNECTION_LOST("CONNECTION_LOST"),
  CANCELLED("CANCELLED"),
  INSUFFICIENT_RESOURCES("INSUFFICIENT_RESOURCES"),
  SECURITY_FAILURE("SECURITY_FAILURE"),
  DESERIALIZATION_FAILURE("DESERIALIZATION_FAILURE"),
  /**
   * Keep each entry's name and value string identical when renaming or adding entries.
   */
  OTHER("OTHER"),
}
