/*
 * Describes the page a request was measured on; id is optional and defaults to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure

import kotlinx.serialization.Serializable

@Serializable
public class RequestMeasureV1Page(
    public val uri: String,
    public val id: String? = null,
)
