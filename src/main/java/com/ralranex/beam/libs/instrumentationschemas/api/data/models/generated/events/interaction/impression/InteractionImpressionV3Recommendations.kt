/*
 * Groups optional identifiers for the collection instance, page instance and recs session tied to
 * an impression.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.impression

import kotlinx.serialization.Serializable

@Serializable
public class InteractionImpressionV3Recommendations(
    public val collectionInstanceId: String? = null,
    public val pageInstanceId: String? = null,
    public val recsSessionId: String? = null,
)
