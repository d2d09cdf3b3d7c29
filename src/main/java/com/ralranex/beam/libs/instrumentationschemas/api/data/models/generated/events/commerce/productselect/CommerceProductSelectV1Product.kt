/*
 * Identifies the selected product by its id, which every payload requires.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.commerce.productselect

import kotlinx.serialization.Serializable

@Serializable
public class CommerceProductSelectV1Product public constructor(
    public val id: String,
)
