package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Nested referrer object of a [NavigationBrowseV3Payload].
 */
@Serializable
public class NavigationBrowseV3Referrer(
    @SerialName("pageUri")
    public val pageUri: String,
    @SerialName("pageId")
    public val pageId: String? = null,
    @SerialName("pageName")
    public val pageName: String? = null
)
