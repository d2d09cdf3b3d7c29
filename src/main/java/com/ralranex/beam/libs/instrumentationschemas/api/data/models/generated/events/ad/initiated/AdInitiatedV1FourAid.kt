/*
 * Serializable holder for an optional copy code, left null when absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated

import kotlinx.serialization.Serializable

@Serializable
class AdInitiatedV1FourAid(
    val copyCode: String? = null
)
