/*
 * Serializable page record; every field is nullable and defaults to null, so callers may supply
 * any subset.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated

import kotlinx.serialization.Serializable

@Serializable
data class PageV6(
    val id: String? = null,
    val isEmbedded: Boolean? = null,
    val name: String? = null,
    val subtype: String? = null,
    val type: PageTypeV6? = null,
    val uri: String? = null
)
