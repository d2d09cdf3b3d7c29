/*
 * Holds the optional component name for an ad info resolution error, null when absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.inforesolution

import kotlinx.serialization.Serializable

@Serializable
public class AdInfoResolutionErrorV1Omd(
    public val component: String? = null
)
