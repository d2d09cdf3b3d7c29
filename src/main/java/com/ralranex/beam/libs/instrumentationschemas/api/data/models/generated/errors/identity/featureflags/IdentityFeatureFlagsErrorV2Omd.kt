/*
 * Holds optional metadata for the event: a component name, null by default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.featureflags

import kotlinx.serialization.Serializable

@Serializable
public class IdentityFeatureFlagsErrorV2Omd(
  public val component: String? = null,
)
