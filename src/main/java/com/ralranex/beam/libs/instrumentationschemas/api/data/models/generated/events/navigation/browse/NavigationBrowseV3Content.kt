/*
 * Serializable browse content record whose content id, page state and type are all optional and
 * default to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse

import kotlinx.serialization.Serializable

@Serializable
class NavigationBrowseV3Content(
    val contentId: String? = null,
    val pageState: String? = null,
    val type: NavigationBrowseV3Type? = null
)
