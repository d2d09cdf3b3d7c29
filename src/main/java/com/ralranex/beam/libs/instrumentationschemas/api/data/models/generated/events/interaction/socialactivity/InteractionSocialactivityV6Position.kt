/*
 * Gives the item index and the parent rail index for the event, and either may be null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import kotlinx.serialization.Serializable

@Serializable
public class InteractionSocialactivityV6Position(
  public val itemIndex: Int? = null,
  public val parentRailIndex: Int? = null,
)
