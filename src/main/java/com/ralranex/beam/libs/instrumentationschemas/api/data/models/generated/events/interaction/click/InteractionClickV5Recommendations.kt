/*
 * Groups three optional string identifiers, collectionInstanceId, pageInstanceId and
 * recsSessionId, attached to a click; each defaults to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.Serializable

@Serializable
public class InteractionClickV5Recommendations(
    public val collectionInstanceId: String? = null,
    public val pageInstanceId: String? = null,
    public val recsSessionId: String? = null,
)
