// Stand-in for the Amazon appstore In-App Purchasing SDK's PurchasingService and listeners (not
// served by Maven Central): only the members AmazonIapHelper calls. It plays an appstore with
// nothing on sale and nothing bought: product data lists every asked SKU as unavailable, purchase
// updates hold no receipt, a purchase or subscription change FAILS, and there is no user data
// (no appstore account). Only a test's own call (the hooks below) may set another answer.
// Answers reach the registered listeners on the main thread, as the SDK's do.
package com.amazon.device.iap

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amazon.device.iap.model.FulfillmentResult
import com.amazon.device.iap.model.ModifySubscriptionResponse
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.ProrationMode
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.amazon.device.iap.model.Receipt
import com.amazon.device.iap.model.RequestId
import com.amazon.device.iap.model.UserData
import com.amazon.device.iap.model.UserDataRequest
import com.amazon.device.iap.model.UserDataResponse
import com.amazon.device.iap.model.UserProfileAccessResponse

interface PurchasingListener {
    fun onUserDataResponse(response: UserDataResponse)
    fun onProductDataResponse(response: ProductDataResponse)
    fun onPurchaseResponse(response: PurchaseResponse)
    fun onPurchaseUpdatesResponse(response: PurchaseUpdatesResponse)
}

interface ModifySubscriptionListener {
    fun onModifySubscriptionResponse(response: ModifySubscriptionResponse)
}

interface UserProfileAccessListener {
    fun onUserProfileAccessResponse(response: UserProfileAccessResponse)
}

object PurchasingService {
    private val main = Handler(Looper.getMainLooper())
    private var listener: PurchasingListener? = null
    private var modifyListener: ModifySubscriptionListener? = null
    private var profileListener: UserProfileAccessListener? = null

    /** Receipts the appstore holds for the user; empty unless a test adds some. */
    @JvmStatic val receiptsForTest = mutableListOf<Receipt>()
    /** The appstore account; none unless a test sets one. */
    @JvmStatic var userDataForTest: UserData? = null
    /** Fulfilment notices received, in order ("receiptId FULFILLED"). */
    @JvmStatic val fulfillments = mutableListOf<String>()

    @JvmStatic fun resetForTest() {
        receiptsForTest.clear()
        userDataForTest = null
        fulfillments.clear()
    }

    @JvmStatic fun registerListener(context: Context, purchasingListener: PurchasingListener) {
        listener = purchasingListener
    }

    @JvmStatic fun registerListener(context: Context, modifySubscriptionListener: ModifySubscriptionListener) {
        modifyListener = modifySubscriptionListener
    }

    @JvmStatic fun registerUserProfileAccessListener(context: Context, userProfileAccessListener: UserProfileAccessListener) {
        profileListener = userProfileAccessListener
    }

    @JvmStatic fun getProductData(skus: Set<String>): RequestId = answer { id ->
        listener?.onProductDataResponse(ProductDataResponse(id, ProductDataResponse.RequestStatus.SUCCESSFUL, skus, emptyMap()))
    }

    @JvmStatic fun purchase(sku: String): RequestId = answer { id ->
        listener?.onPurchaseResponse(PurchaseResponse(id, userDataForTest, null, PurchaseResponse.RequestStatus.FAILED))
    }

    @JvmStatic fun modifySubscription(sku: String, prorationMode: ProrationMode): RequestId = answer { id ->
        modifyListener?.onModifySubscriptionResponse(
            ModifySubscriptionResponse(id, userDataForTest, emptyList(), ModifySubscriptionResponse.RequestStatus.FAILED))
    }

    @JvmStatic fun getPurchaseUpdates(reset: Boolean): RequestId = answer { id ->
        listener?.onPurchaseUpdatesResponse(PurchaseUpdatesResponse(id, PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL,
            userDataForTest, receiptsForTest.toList(), false))
    }

    @JvmStatic fun getUserData(request: UserDataRequest): RequestId = answer { id ->
        val user = userDataForTest
        listener?.onUserDataResponse(UserDataResponse(id,
            if (user == null) UserDataResponse.RequestStatus.FAILED else UserDataResponse.RequestStatus.SUCCESSFUL, user))
    }

    @JvmStatic fun requestUserProfileAccess(): RequestId = answer { id ->
        profileListener?.onUserProfileAccessResponse(
            UserProfileAccessResponse(id, UserProfileAccessResponse.RequestStatus.FAILED, null))
    }

    @JvmStatic fun notifyFulfillment(receiptId: String, result: FulfillmentResult) {
        fulfillments.add("$receiptId $result")
    }

    private fun answer(deliver: (RequestId) -> Unit): RequestId {
        val id = RequestId()
        main.post { deliver(id) }
        return id
    }
}
