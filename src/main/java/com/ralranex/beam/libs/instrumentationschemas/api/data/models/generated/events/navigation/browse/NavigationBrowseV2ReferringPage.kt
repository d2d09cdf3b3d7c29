/*
 * Serializable referring-page record: the screen URI is required, while the screen id and name
 * default to null when absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse

import kotlinx.serialization.Serializable

@Serializable
class NavigationBrowseV2ReferringPage(
    val referringScreenURI: String,
    val referringScreenId: String? = null,
    val referringScreenName: String? = null
)
