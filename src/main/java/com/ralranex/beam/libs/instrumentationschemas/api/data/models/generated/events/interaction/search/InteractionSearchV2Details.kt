/*
 * Holds the details of one search interaction: the action and the method used, the filters
 * applied, the sort, the term, and the page and count of results.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search

import kotlinx.serialization.Serializable

@Serializable
class InteractionSearchV2Details(
    val action: com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search.InteractionSearchV2Action,
    val filterParams: Array<com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search.InteractionSearchV2FilterParam>,
    val method: com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search.InteractionSearchV2Method,
    val resultsCount: Int,
    val resultsPageNumber: Int,
    val sortOrder: String,
    val term: String,
    val suggestionTermId: String? = null
)
