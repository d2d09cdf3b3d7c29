/*
 * Serializable pair of a content identifier and its content type, forming one interest entry.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests

import kotlinx.serialization.Serializable

@Serializable
class IdentityInterestsV1InterestItem(
    val contentId: String,
    val contentType: IdentityInterestsV1ContentType
)
