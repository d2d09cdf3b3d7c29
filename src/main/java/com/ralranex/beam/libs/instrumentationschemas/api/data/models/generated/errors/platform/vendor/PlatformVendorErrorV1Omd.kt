/*
 * Holds an optional component string, which defaults to null when not supplied.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.vendor

import kotlinx.serialization.Serializable

@Serializable
public class PlatformVendorErrorV1Omd (
    public val component: String? = null
)
