/*
 * Serializable ad id, optional: decoding gives null when the field is missing.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear

import kotlinx.serialization.Serializable

@Serializable
public class AdNonlinearErrorV1Ad(
    public val id: String? = null,
)
