/*
 * Holds the response side of an HTTP service error, where both error codes and status code are
 * optional and default to null when absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.service.http

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class ServiceHttpErrorV1Response(
  @SerialName("errorCodes")
  public val errorCodes: Array<ServiceHttpErrorV1ErrorCodes>? = null,
  @SerialName("statusCode")
  public val statusCode: Int? = null,
)
