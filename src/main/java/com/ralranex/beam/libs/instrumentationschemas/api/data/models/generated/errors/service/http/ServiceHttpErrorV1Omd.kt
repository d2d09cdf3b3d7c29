/*
 * Serializable holder for one optional component string, which is null when not supplied.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.service.http

import kotlinx.serialization.Serializable

@Serializable
public class ServiceHttpErrorV1Omd(
    public val component: String? = null,
)
