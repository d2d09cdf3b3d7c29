package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse

import kotlinx.serialization.Serializable

/**
 * @param contentId Id for the content the user is browsing (if applicable)
 * @param pageState Page state the user is on (if applicable)
 * @param type Type of content a user is browsing (if applicable)
 */
@Serializable
class NavigationBrowseV4Content(
    val contentId: String? = null,
    val pageState: String? = null,
    val type: String? = null
)
