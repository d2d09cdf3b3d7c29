/*
 * Serializable holder for an optional component string, null when absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.`data`.models.generated.errors.ad.nonlinear

import kotlinx.serialization.Serializable

@Serializable
public class AdNonlinearErrorV1Omd(
  public val component: String? = null,
)
