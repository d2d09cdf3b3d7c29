/*
 * Records where a click happened: item index, parent rail index and target text, all optional and
 * null by default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.Serializable

@Serializable
public class InteractionClickV3Position(
    public val itemIndex: Int? = null,
    public val parentRailIndex: Int? = null,
    public val targetText: String? = null,

    )
