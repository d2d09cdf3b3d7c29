/*
 * Serializable static resource whose url and creativeType default to null when absent from input.
 */
package com.ralranex.gmss.models

import kotlinx.serialization.Serializable

@Serializable
data class AdSparxStaticResource(
    val url: String? = null,
    val creativeType: String? = null
)
