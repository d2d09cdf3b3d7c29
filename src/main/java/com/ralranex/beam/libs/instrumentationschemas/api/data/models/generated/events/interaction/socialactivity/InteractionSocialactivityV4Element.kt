/*
 * Serializable set of optional strings describing the element involved; each defaults to null, so
 * any may be left unset.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import kotlinx.serialization.Serializable

@Serializable
public class InteractionSocialactivityV4Element(
    public val auxillaryText: String? = null,
    public val subtype: String? = null,
    public val type: String? = null,
    public val uri: String? = null,
)
