/*
 * Serializable page reference: uri must be present when decoding, while id may be omitted and
 * defaults to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route

import kotlinx.serialization.Serializable

@Serializable
public class UiRouteErrorV2Page(
  public val uri: String,
  public val id: String? = null,
)
