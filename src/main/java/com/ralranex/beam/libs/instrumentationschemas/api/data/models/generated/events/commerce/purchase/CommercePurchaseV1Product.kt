/*
 * Serializable product reference holding only the purchased product's id.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.commerce.purchase

import kotlinx.serialization.Serializable

@Serializable
public class CommercePurchaseV1Product(public val id: String)
