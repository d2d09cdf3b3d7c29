/*
 * Serializable holder whose single component string may be missing and then decodes as null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route

import kotlinx.serialization.Serializable

@Serializable
public class UiRouteErrorV2Omd(
  public val component: String? = null,
)
