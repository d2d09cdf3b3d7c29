/*
 * Serializable holder for an optional adId that stays null when omitted.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear

import kotlinx.serialization.Serializable

@Serializable
public class AdNonlinearErrorV1Creative(
  public val adId: String? = null,
)
