/*
 * Holds one consent decision: a category identifier and whether consent was given.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.consents

import kotlinx.serialization.Serializable

@Serializable
public class IdentityConsentsV1ConsentItem(
    public val categoryId: String,
    public val hasConsented: Boolean,
)
