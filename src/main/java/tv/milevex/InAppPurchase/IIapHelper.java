/*
 * Defines a store-independent billing contract: callers drive setup, inventory, purchase,
 * product-detail, fulfillment and marketplace requests through IIapHelper. Results come back later
 * through the nested IIapListener callbacks, each carrying a Result.
 */
package tv.milevex.InAppPurchase;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;

public interface IIapHelper {

	interface IIapListener {

		void onSetupCompleted(Result result);
		void onQueryInventoryCompleted(Result result, Inventory inventory);
		void onPurchaseCompleted(Result result, Purchase purchase);
		void onConsumptionCompleted(Result result);
		void onReceiveProductDetailsComplete(Result responseCode, List<SkuDetailsWrapper> listFromProductDetails);

		void onPurchasesUpdated();

		void onStoreMarketplaceRetrievalCompleted(Result result, String storeMarketplace);
	}

	/**
	 * Outcome reported to the store for a receipt.
	 */
	enum FulfillmentStatus {
		Fulfilled,
		Unavailable
	}

    void startSetup();
    void startQueryInventory(boolean isConsumable) throws IapAsyncInProgressException;
    void consumePurchase(String token);

    String getUserProfileAccessAuthCode();
    /**
     * In AmazonIapHelper an empty currentSubscriptionType means a plain purchase; any other value
     * requests a subscription change.
     */
    void startPurchase(Activity mActivity, String currentSubscriptionType, String sku, String prorationMode, String developerPayload, boolean isConsumable) throws IapAsyncInProgressException;
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    void productDetails(final Activity mActivity, HashMap<String, String> skusMap, boolean isInApp);

    void notifyFulfillment(String receiptToken, FulfillmentStatus status);

    void registerPurchasesUpdatedReceiver();
    void unregisterPurchasesUpdatedReceiver();
    void disposeWhenFinished();

    void setDebugLogging(boolean enabled);

    void setCurrentSubscriptionPurchaseType(String productId_type);

    String getCurrentSubscriptionPurchaseType();

    void getStoreMarketPlace();
}
