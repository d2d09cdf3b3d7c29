/*
 * Serializable description of the content in a social-activity interaction, including its ids,
 * personalization flag, page state, parent containers and type.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so an instance can be built with only the fields that are
 * known.
 */
@Serializable
public class InteractionSocialactivityV5Content(
    public val contentId: String? = null,
    public val isPersonalized: Boolean? = null,
    public val pageContentId: String? = null,
    public val pageState: String? = null,
    public val parentCollectionId: String? = null,
    public val parentOverlayId: String? = null,
    public val parentRailId: String? = null,
    public val type: InteractionSocialactivityV5Type? = null,
)
