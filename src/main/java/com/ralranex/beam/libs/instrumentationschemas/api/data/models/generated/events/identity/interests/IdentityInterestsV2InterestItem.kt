package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests

import kotlinx.serialization.Serializable

/**
 * Contains parameters related to a single interests item.
 *
 * @property contentId The identifier of the content
 * @property contentType The entity type of the content
 */
@Serializable
class IdentityInterestsV2InterestItem(
    val contentId: String,
    val contentType: String,
)
