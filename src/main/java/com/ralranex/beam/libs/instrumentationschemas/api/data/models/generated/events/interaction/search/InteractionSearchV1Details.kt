/*
 * Serializable record of one search: action, method, result count and page, sort order, term, and
 * an optional filter list that defaults to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.search

import kotlinx.serialization.Serializable

@Serializable
public class InteractionSearchV1Details(
    public val action: InteractionSearchV1Action,
    public val method: InteractionSearchV1Method,
    public val resultsCount: Int,
    public val resultsPageNumber: Int,
    public val sortOrder: String,
    public val term: String,
    public val filterParams: Array<String>? = null,
)
