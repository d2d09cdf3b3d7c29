/*
 * Holds the action of a seltevia event plus an optional flow name, which is null when not given.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.seltevia

import kotlinx.serialization.Serializable

@Serializable
public class IdentitySelteviaV3Details(
    public val action: IdentitySelteviaV3Action,
    public val flowName: String? = null
)
