/*
 * Holds the lookup action as the identity object nested inside the event payload.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup

import kotlinx.serialization.Serializable

@Serializable
class IdentityLookupV1Identity(
    val action: IdentityLookupV1Action,
)
