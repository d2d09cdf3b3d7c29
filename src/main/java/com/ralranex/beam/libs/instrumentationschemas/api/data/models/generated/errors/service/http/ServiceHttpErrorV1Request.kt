package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.service.http

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Information describing the request.
 *
 * @param method The HTTP method of the request.
 * @param retryCount The number of times the request has been retried.
 */
@Serializable
public class ServiceHttpErrorV1Request(
  @SerialName("method")
  public val method: ServiceHttpErrorV1Method,
  @SerialName("retryCount")
  public val retryCount: Int,
  @SerialName("traceId")
  public val traceId: String,
  @SerialName("url")
  public val url: String,
)
