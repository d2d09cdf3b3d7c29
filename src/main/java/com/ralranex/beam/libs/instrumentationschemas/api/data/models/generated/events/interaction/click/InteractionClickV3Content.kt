package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import kotlinx.serialization.Serializable

// This class is auto-generated
@Serializable
class InteractionClickV3Content(
    val contentId: String? = null,

    val isPersonalized: Boolean? = null,

    val pageContentId: String? = null,

    val pageState: String? = null,

    val parentCollectionId: String? = null,

    val parentRailId: String? = null,

    val type: InteractionClickV3Type? = null
)
