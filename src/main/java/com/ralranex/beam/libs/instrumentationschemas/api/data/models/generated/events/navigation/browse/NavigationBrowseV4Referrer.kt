package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse

import kotlinx.serialization.Serializable

/**
 * @param pageUri Uri of the referring/previous page
 * @param pageId Id of the referring page (if applicable)
 * @param pageName Friendly name of the referring page (if applicable)
 */
@Serializable
class NavigationBrowseV4Referrer(
    val pageUri: String,
    val pageId: String? = null,
    val pageName: String? = null
)
