/*
 * Holds optional details of the content an interaction refers to, ready for serialization; every
 * property defaults to null, so callers set only what they know.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import kotlinx.serialization.Serializable

@Serializable
public class InteractionSocialactivityV4Content(
    public val contentId: String? = null,
    public val isPersonalized: Boolean? = null,
    public val pageContentId: String? = null,
    public val pageState: String? = null,
    public val parentCollectionId: String? = null,
    public val parentRailId: String? = null,
    public val type: InteractionSocialactivityV4Type? = null,
)
