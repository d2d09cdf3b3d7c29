// Stand-in for Google Play Billing (com.android.billingclient:billing, not served by Maven Central):
// only the members GoogleIapHelper calls. It plays a Play Store that sells and owns nothing: a
// product query finds no product, a purchase query finds none owned, a purchase flow ends with
// BILLING_UNAVAILABLE and no store country is known. Only a test's own call (the test hooks in the
// companion) may set another answer. Answers reach the listeners on the main thread, as the
// library's do.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

class BillingResult(private val responseCode: Int, private val debugMessage: String) {
    fun getResponseCode() = responseCode
    fun getDebugMessage() = debugMessage
    override fun toString() = "Response Code: $responseCode, Debug Message: $debugMessage"
}

fun interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    /**
     * Here the disconnect callback has an empty default and nothing in this stub ever calls it,
     * while in the library both methods are abstract and this one runs when the billing service
     * connection drops.
     */
    fun onBillingServiceDisconnected() {}
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}

fun interface BillingConfigResponseListener {
    fun onBillingConfigResponse(billingResult: BillingResult, billingConfig: BillingConfig?)
}

class BillingConfig(private val countryCode: String) {
    fun getCountryCode() = countryCode
}

class PendingPurchasesParams private constructor() {
    class Builder {
        fun enableOneTimeProducts() = this
        fun build() = PendingPurchasesParams()
    }
    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class GetBillingConfigParams private constructor() {
    class Builder {
        fun build() = GetBillingConfigParams()
    }
    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class ConsumeParams private constructor(private val purchaseToken: String) {
    fun getPurchaseToken() = purchaseToken
    class Builder {
        private var token: String? = null
        fun setPurchaseToken(purchaseToken: String) = apply { token = purchaseToken }
        fun build() = ConsumeParams(requireNotNull(token) { "Purchase token must be set" })
    }
    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class QueryPurchasesParams private constructor(internal val productType: String) {
    class Builder {
        private var type: String? = null
        fun setProductType(productType: String) = apply { type = productType }
        fun build() = QueryPurchasesParams(requireNotNull(type) { "Product type must be set" })
    }
    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class QueryProductDetailsParams private constructor(internal val products: List<Product>) {
    class Product private constructor(internal val productId: String, internal val productType: String) {
        class Builder {
            private var id: String? = null
            private var type: String? = null
            fun setProductId(productId: String) = apply { id = productId }
            fun setProductType(productType: String) = apply { type = productType }
            fun build() = Product(requireNotNull(id) { "Product id must be provided." },
                requireNotNull(type) { "Product type must be provided." })
        }
        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }
    class Builder {
        private var list: List<Product> = emptyList()
        /**
         * An empty list or a list mixing product types passes here, while the library's
         * setProductList throws IllegalArgumentException for either.
         */
        fun setProductList(productList: List<Product>) = apply { list = productList }
        fun build() = QueryProductDetailsParams(list)
    }
    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

/** A product as the store describes it, read from the store's JSON. */
class ProductDetails(json: String) {
    private val obj = JSONObject(json)
    private val productId = obj.getString("productId")
    private val productType = obj.getString("type")
    private val title = obj.optString("title")
    private val description = obj.optString("description")
    private val oneTime = obj.optJSONObject("oneTimePurchaseOfferDetails")?.let { OneTimePurchaseOfferDetails(it) }
    private val offers = obj.optJSONArray("subscriptionOfferDetails")?.let { array ->
        (0 until array.length()).map { SubscriptionOfferDetails(array.getJSONObject(it)) }
    }

    fun getProductId(): String = productId
    fun getProductType(): String = productType
    fun getTitle(): String = title
    fun getDescription(): String = description
    fun getOneTimePurchaseOfferDetails(): OneTimePurchaseOfferDetails? = oneTime
    fun getSubscriptionOfferDetails(): List<SubscriptionOfferDetails>? = offers

    class OneTimePurchaseOfferDetails internal constructor(obj: JSONObject) {
        private val formattedPrice = obj.optString("formattedPrice")
        internal val offerToken: String? = obj.optString("offerIdToken").ifEmpty { null }
        fun getFormattedPrice(): String = formattedPrice
    }

    class SubscriptionOfferDetails internal constructor(obj: JSONObject) {
        private val offerId: String? = obj.optString("offerId").ifEmpty { null }
        private val offerToken = obj.getString("offerIdToken")
        private val phases = PricingPhases(obj.getJSONArray("pricingPhases").let { array ->
            (0 until array.length()).map { PricingPhase(array.getJSONObject(it).optString("formattedPrice")) }
        })
        fun getOfferId(): String? = offerId
        fun getOfferToken(): String = offerToken
        fun getPricingPhases(): PricingPhases = phases
    }

    class PricingPhases internal constructor(private val list: List<PricingPhase>) {
        fun getPricingPhaseList(): List<PricingPhase> = list
    }

    class PricingPhase internal constructor(private val formattedPrice: String) {
        fun getFormattedPrice(): String = formattedPrice
    }
}

/** A purchase as the store reports it: its JSON and signature. */
class Purchase(private val originalJson: String, private val signature: String) {
    private val obj = JSONObject(originalJson)
    fun getOriginalJson() = originalJson
    fun getSignature() = signature
    fun getPurchaseToken(): String = obj.optString("token", obj.optString("purchaseToken"))
    fun getDeveloperPayload(): String = obj.optString("developerPayload")
    /** 1 purchased, 2 pending (the store's state 4). */
    fun getPurchaseState(): Int = if (obj.optInt("purchaseState", 1) == 4) 2 else 1
    fun getProducts(): List<String> = obj.optJSONArray("productIds")
        ?.let { array -> (0 until array.length()).map { array.getString(it) } }
        ?: listOfNotNull(obj.optString("productId").ifEmpty { null })
}

class BillingFlowParams private constructor(
    internal val productDetailsParamsList: List<ProductDetailsParams>,
    internal val subscriptionUpdateParams: SubscriptionUpdateParams?
) {
    class ProductDetailsParams private constructor(internal val productDetails: ProductDetails, internal val offerToken: String?) {
        class Builder {
            private var details: ProductDetails? = null
            private var token: String? = null
            fun setProductDetails(productDetails: ProductDetails) = apply {
                details = productDetails
                productDetails.getOneTimePurchaseOfferDetails()?.offerToken?.let { token = it }
            }
            fun setOfferToken(offerToken: String) = apply {
                require(offerToken.isNotEmpty()) { "offerToken can not be empty" }
                token = offerToken
            }
            fun build(): ProductDetailsParams {
                val d = details ?: throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
                if (d.getSubscriptionOfferDetails() != null && token == null)
                    throw NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.")
                return ProductDetailsParams(d, token)
            }
        }
        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    class SubscriptionUpdateParams private constructor(internal val oldPurchaseToken: String, internal val replacementMode: Int) {
        class Builder {
            private var token: String? = null
            private var mode = 0
            fun setOldPurchaseToken(purchaseToken: String) = apply { token = purchaseToken }
            fun setSubscriptionReplacementMode(replacementMode: Int) = apply { mode = replacementMode }
            fun build(): SubscriptionUpdateParams {
                require(!token.isNullOrEmpty()) { "Old SKU purchase information(token/id) or original external transaction id must be provided." }
                return SubscriptionUpdateParams(token!!, mode)
            }
        }
        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var list: List<ProductDetailsParams> = emptyList()
        private var update: SubscriptionUpdateParams? = null
        fun setProductDetailsParamsList(productDetailsParamsList: List<ProductDetailsParams>) = apply { list = productDetailsParamsList }
        fun setSubscriptionUpdateParams(subscriptionUpdateParams: SubscriptionUpdateParams) = apply { update = subscriptionUpdateParams }
        /**
         * An empty product list builds here, while the library's build() throws
         * IllegalArgumentException when no product details are given.
         */
        fun build() = BillingFlowParams(list, update)
    }
    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    private val main = Handler(Looper.getMainLooper())
    private var state = DISCONNECTED

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(purchasesUpdatedListener: PurchasesUpdatedListener) = apply { listener = purchasesUpdatedListener }
        /**
         * The params are ignored and build() works without this call, whereas the library's
         * build() throws IllegalArgumentException unless pending purchases were enabled.
         */
        fun enablePendingPurchases(params: PendingPurchasesParams) = this
        fun build() = BillingClient(requireNotNull(listener) { "Please provide a valid listener for purchases updates." })
    }

    fun isReady() = state == CONNECTED

    fun startConnection(stateListener: BillingClientStateListener) {
        if (state == CLOSED) {
            stateListener.onBillingSetupFinished(BillingResult(2, "Client was already closed."))
            return
        }
        // The state turns CONNECTED before the posted callback runs, so isReady() is true at once,
        // while in the library it stays false as long as the service is still binding.
        state = CONNECTED
        main.post { stateListener.onBillingSetupFinished(BillingResult(0, "")) }
    }

    fun endConnection() {
        state = CLOSED
    }

    /**
     * Once ready, every feature counts as supported here, while the library answers
     * FEATURE_NOT_SUPPORTED (-2) for a feature the store lacks.
     */
    fun isFeatureSupported(feature: String) =
        if (isReady()) BillingResult(0, "") else BillingResult(-1, "Service disconnected.")

    /**
     * Readiness is not checked here, nor in queryPurchasesAsync, launchBillingFlow, consumeAsync
     * or getBillingConfigAsync, so they answer even before startConnection or after endConnection,
     * where the library answers SERVICE_DISCONNECTED (-1).
     */
    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val found = params.products.mapNotNull { wanted ->
            catalogue.firstOrNull { it.getProductId() == wanted.productId && it.getProductType() == wanted.productType }
        }
        main.post { listener.onProductDetailsResponse(BillingResult(0, ""), found) }
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        val found = owned[params.productType].orEmpty().toList()
        main.post { listener.onQueryPurchasesResponse(BillingResult(0, ""), found) }
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val answer = purchaseAnswer
        val purchases = if (answer.getResponseCode() == 0) purchasesAnswer else null
        // The activity and params are ignored and no purchase screen is shown; a successful answer
        // hands purchasesAnswer to the listener without adding it to owned, so a later
        // queryPurchasesAsync still finds nothing, unlike the store, where a bought item is then
        // owned.
        main.post { listener.onPurchasesUpdated(answer, purchases) }
        return answer
    }

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val token = params.getPurchaseToken()
        val held = owned.values.any { list -> list.removeIf { it.getPurchaseToken() == token } }
        val result = if (held) BillingResult(0, "") else BillingResult(8, "Item not owned.")
        main.post { listener.onConsumeResponse(result, token) }
    }

    fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener) {
        val country = storeCountry
        main.post {
            if (country == null) listener.onBillingConfigResponse(BillingResult(6, "No store country."), null)
            else listener.onBillingConfigResponse(BillingResult(0, ""), BillingConfig(country))
        }
    }

    companion object {
        private const val DISCONNECTED = 0
        private const val CONNECTED = 2
        private const val CLOSED = 3

        @JvmStatic fun newBuilder(context: Context) = Builder()

        // The store's answers. Only tests set them; resetStore() brings back the unpaid store.
        @JvmStatic val catalogue = mutableListOf<ProductDetails>()
        @JvmStatic val owned = mutableMapOf<String, MutableList<Purchase>>()
        @JvmStatic var purchaseAnswer = BillingResult(3, "Billing unavailable.")
        @JvmStatic var purchasesAnswer: List<Purchase>? = null
        @JvmStatic var storeCountry: String? = null

        @JvmStatic fun resetStore() {
            catalogue.clear()
            owned.clear()
            purchaseAnswer = BillingResult(3, "Billing unavailable.")
            purchasesAnswer = null
            storeCountry = null
        }
    }
}
