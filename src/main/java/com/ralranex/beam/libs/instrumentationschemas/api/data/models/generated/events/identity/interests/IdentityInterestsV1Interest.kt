/*
 * Describes one interest change: an action, the affected items as a JSON array, and an optional
 * trigger that decodes as null when absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class IdentityInterestsV1Interest(
    @SerialName("action") val action: IdentityInterestsV1Action,
    @SerialName("items") val items: Array<IdentityInterestsV1InterestItem>,
    @SerialName("actionTrigger") val actionTrigger: String? = null
)
