/*
 * Serializable holder for one required editId string, which has no default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear

import kotlinx.serialization.Serializable

@Serializable
public class AdNonlinearErrorV1Content(
  public val editId: String,
)
