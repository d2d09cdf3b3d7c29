/*
 * Serializable browsed-page description: only screenURI is required, and the other three fields
 * default to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse

import kotlinx.serialization.Serializable

@Serializable
class NavigationBrowseV1Page (
    val screenURI: String,
    val contentId: String? = null,
    val screenId: String? = null,
    val screenName: String? = null,
)
