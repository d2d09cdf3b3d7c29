/*
 * Enumerates route error classifications; each carries a string value identical to its constant
 * name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route

import kotlinx.serialization.Serializable

@Serializable
public enum class UiRouteErrorV1Classification(public val `value`: String) {
  REQUEST_FAILED("REQUEST_FAILED"),
  CONTENT_MISSING("CONTENT_MISSING"),
  URL_INVALID("URL_INVALID"),
}
