package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests

import kotlinx.serialization.Serializable

/**
 * Contains parameters related to an interests action.
 *
 * @property actionTrigger The trigger for the action, if any
 * @property action The action performed on the items
 * @property items Contains the details of each item
 */
@Serializable
class IdentityInterestsV2Interest(
    val action: IdentityInterestsV2Action,
    val items: Array<IdentityInterestsV2InterestItem>,
    val actionTrigger: String? = null,
)
