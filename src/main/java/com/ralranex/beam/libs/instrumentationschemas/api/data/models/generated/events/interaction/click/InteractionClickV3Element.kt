/*
 * Describes the clicked element with optional fields; each defaults to null, so decoded input may
 * leave any of them out.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.Serializable

@Serializable
public class InteractionClickV3Element(
    public val auxillaryText: String? = null,
    public val badge: InteractionClickV3Badge? = null,
    public val subtype: String? = null,
    public val type: String? = null,
    public val uri: String? = null,

    )
