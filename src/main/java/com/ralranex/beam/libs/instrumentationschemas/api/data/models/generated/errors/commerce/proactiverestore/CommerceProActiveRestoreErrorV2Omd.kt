/*
 * Carries optional metadata for the error payload, a nullable component name, and can only be
 * constructed within this module.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore

import kotlinx.serialization.Serializable

@Serializable
public class CommerceProActiveRestoreErrorV2Omd internal constructor(
    public val component: String? = null,
)
