/*
 * Groups three optional string identifiers under recommendations in a click payload; a missing key
 * decodes to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.Serializable

@Serializable
class InteractionClickV4Recommendations(
    public val collectionInstanceId: String? = null,
    public val pageInstanceId: String? = null,
    public val recsSessionId: String? = null,
)
