/*
 * Lists the purchase and subscription actions a purchase event can report, each holding a string
 * equal to its constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.commerce.purchase

import kotlinx.serialization.Serializable

@Serializable
@Suppress("EnumEntryName")
public enum class CommercePurchaseV1Action(public val `value`: String) {
    PURCHASE_ABANDON("PURCHASE_ABANDON"),
    PURCHASE_CANCEL("PURCHASE_CANCEL"),
    PURCHASE_COMPLETE("PURCHASE_COMPLETE"),
    PURCHASE_FAILURE("PURCHASE_FAILURE"),
    PURCHASE_INITIATE("PURCHASE_INITIATE"),
    PURCHASE_RECEIPT("PURCHASE_RECEIPT"),
    PURCHASE_RESTORE("PURCHASE_RESTORE"),
    SUBSCRIPTION_CANCEL("SUBSCRIPTION_CANCEL"),
    SUBSCRIPTION_TRANSITION("SUBSCRIPTION_TRANSITION");
}
