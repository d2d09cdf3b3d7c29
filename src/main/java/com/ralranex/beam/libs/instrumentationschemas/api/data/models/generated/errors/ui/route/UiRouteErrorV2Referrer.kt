/*
 * Serializable referrer whose id and uri are both optional and become null when missing from the
 * input.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route

import kotlinx.serialization.Serializable

@Serializable
public class UiRouteErrorV2Referrer(
  public val id: String? = null,
  public val uri: String? = null,
)
