// Stand-in for the Amazon appstore In-App Purchasing SDK's models (not served by Maven Central):
// only the members AmazonIapHelper and SkuDetailsWrapper call. Built by the PurchasingService
// stand-in, or by a test.
package com.amazon.device.iap.model

import org.json.JSONObject

enum class ProductType { CONSUMABLE, ENTITLED, SUBSCRIPTION }

enum class ProrationMode { IMMEDIATE, DEFERRED }

enum class FulfillmentResult { FULFILLED, UNAVAILABLE }

enum class UserProfileAccessConsentStatus { CONSENTED, UNAVAILABLE }

class RequestId {
    private val id = java.util.UUID.randomUUID().toString()
    override fun toString() = id
}

class UserData(val userId: String?, val marketplace: String?,
               val userProfileAccessConsentStatus: UserProfileAccessConsentStatus)

class UserDataRequest private constructor() {
    class Builder {
        /**
         * The flag is ignored here and the built request holds nothing, whereas in the SDK it asks
         * that the user's profile access consent status be fetched with the user data.
         */
        fun setFetchUserProfileAccessConsentStatus(fetch: Boolean) = this
        fun build() = UserDataRequest()
    }
    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class PromotionPlan(val promotionPrice: String)

class Promotion(val promotionPlans: List<PromotionPlan>?)

class Product(val sku: String, val productType: ProductType, val price: String, val title: String,
              val description: String, val promotions: List<Promotion>?)

class Receipt(val receiptId: String, val sku: String, val termSku: String?, val productType: ProductType,
              val isCanceled: Boolean, val isDeferred: Boolean) {
    fun toJSON(): JSONObject = JSONObject().put("receiptId", receiptId).put("sku", sku).put("termSku", termSku)
        .put("itemType", productType.name).put("canceled", isCanceled).put("deferred", isDeferred)
    override fun toString() = toJSON().toString()
}

class ProductDataResponse(val requestId: RequestId, val requestStatus: RequestStatus,
                          val unavailableSkus: Set<String>, val productData: Map<String, Product>) {
    enum class RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }
}

class PurchaseResponse(val requestId: RequestId, val userData: UserData?, val receipt: Receipt?,
                       val requestStatus: RequestStatus) {
    enum class RequestStatus { SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_PURCHASED, PENDING, NOT_SUPPORTED }
}

class ModifySubscriptionResponse(val requestId: RequestId, val userData: UserData?, val receipts: List<Receipt>,
                                 val requestStatus: RequestStatus) {
    enum class RequestStatus { SUCCESSFUL, FAILED, INVALID_SKU, INVALID_REQUEST, NOT_SUPPORTED }
}

class PurchaseUpdatesResponse(val requestId: RequestId, val requestStatus: RequestStatus, val userData: UserData?,
                              val receipts: List<Receipt>, private val more: Boolean) {
    enum class RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }
    fun hasMore() = more
}

class UserDataResponse(val requestId: RequestId, val requestStatus: RequestStatus, val userData: UserData?) {
    enum class RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }
}

class UserProfileAccessResponse(val requestId: RequestId, val requestStatus: RequestStatus,
                                val userProfileAccessAuthCode: String?) {
    enum class RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }
}
