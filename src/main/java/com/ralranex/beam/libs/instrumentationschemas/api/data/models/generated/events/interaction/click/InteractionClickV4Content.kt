/*
 * Holds optional details about the clicked content, its page, its parent collection, overlay or
 * rail, and its type. Every field defaults to null, so any subset can be given.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.Serializable

@Serializable
class InteractionClickV4Content(
    val contentId: String? = null,
    val isPersonalized: Boolean? = null,
    val pageContentId: String? = null,
    val pageState: String? = null,
    val parentCollectionId: String? = null,
    val parentOverlayId: String? = null,
    val parentRailId: String? = null,
    val type: InteractionClickV4Type? = null,
)
