/*
 * Holds optional details about clicked content: ids for the item, its page, parent collection,
 * overlay, rail, playlist and preview edit, plus flags and state strings.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoding accepts objects that leave out any of these keys.
 */
@Serializable
public class InteractionClickV6Content(
    public val autoVideoEnabled: Boolean? = null,
    public val contentId: String? = null,
    public val creativeImageURL: String? = null,
    public val isPersonalized: Boolean? = null,
    public val pageContentId: String? = null,
    public val pageState: String? = null,
    public val parentCollectionId: String? = null,
    public val parentOverlayId: String? = null,
    public val parentRailId: String? = null,
    public val playlistId: String? = null,
    public val shortPreviewContentEditId: String? = null,
    public val type: String? = null,
)
