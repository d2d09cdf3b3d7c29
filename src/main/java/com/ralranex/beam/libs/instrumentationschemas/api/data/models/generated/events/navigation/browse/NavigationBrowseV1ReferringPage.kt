package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse

import kotlinx.serialization.Serializable

/**
 * Only referringScreenURI is required. The screen id and name default to null when omitted.
 */
@Serializable
class NavigationBrowseV1ReferringPage(

    /**
     * The URI of the referring screen
     */
    val referringScreenURI: String,
    /**
     * Identifier for the referring screen
     */
    val referringScreenId: String? = null,
    /**
     * Name of the referring screen
     */
    val referringScreenName: String? = null,
)
