/*
 * Adapts the Amazon In-App Purchasing service to the IIapHelper contract. Requests go out through
 * static PurchasingService calls, and their results come back later to this same object, which
 * startSetup registers as purchasing, subscription-modification and user-profile-access listener.
 * Each callback turns the response into a Result code plus a Purchase, Inventory, product list or
 * marketplace for the IIapListener. startSetup must run before purchase and inventory calls, which
 * throw otherwise, and disposeWhenFinished ends use of the instance. Fields carry state between
 * calls: the active purchase found by inventory queries, and the user data held during the
 * profile-access round trip.
 */
package tv.milevex.InAppPurchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.amazon.device.iap.ModifySubscriptionListener;
import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.UserProfileAccessListener;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ModifySubscriptionResponse;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.ProrationMode;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataRequest;
import com.amazon.device.iap.model.UserDataResponse;
import com.amazon.device.iap.model.UserProfileAccessConsentStatus;
import com.amazon.device.iap.model.UserProfileAccessResponse;
import com.ralranex.beam.BeamLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Implements IIapHelper on top of the Amazon In-App Purchasing API.
 */
public class AmazonIapHelper implements IIapHelper, PurchasingListener, ModifySubscriptionListener, UserProfileAccessListener {
    // Debug tag, for logging
    static private final String LOG_TAG = "AmazonIapHelper";
    /**
     * Gates only logDebug output; errors, warnings and info messages are written whatever this
     * flag says.
     */
    private boolean mDebugLogEnabled = false;
    /**
     * True only until the first startQueryInventory call, which passes it to getPurchaseUpdates as
     * the reset flag; later queries and hasMore follow-ups pass false.
     */
    private boolean mIsFirstCallToGetPurchaseUpdates = true;
    /**
     * Set by startSetup and cleared by disposeWhenFinished; checkSetupDone throws while it is
     * false.
     */
    private boolean mSetupDone = false;
    /**
     * Never reset once true, so a disposed instance cannot be set up again.
     */
    private boolean mDisposed = false;

    /**
     * Opaque string held only for setCurrentSubscriptionPurchaseType and
     * getCurrentSubscriptionPurchaseType; no other method reads it.
     */
    private String mPurchaseDetails = null;

    /**
     * Read only in startSetup to obtain the application context for listener registration; nulled
     * on dispose.
     */
    private Context mContext;
    /**
     * Target of every outcome callback below; cleared on dispose.
     */
    private IIapListener mIapListener;

    /**
     * Starts empty and is replaced only when a profile-access request succeeds, so a failed
     * request leaves the previous code in place.
     */
    private String mUserProfileAccessAuthCode = "";

    // Used to log the time elapsed until onPurchaseUpdatesResponse is called.
    private long startQueryInventoryStartTimestamp;

    // Selects which receipt type the inventory query looks for
    private boolean mQueryPurchaseIsForConsumables = false;

    // Held while waiting for the user profile access response
    private UserData userDataResponseData = null;
    /**
     * Parked together with userDataResponseData when consent is given, so
     * onUserProfileAccessResponse can report the original user-data status; both are reset to null
     * after that report.
     */
    private UserDataResponse.RequestStatus userDataResponseStatus = null;

    /**
     * Baseline for the elapsed-time log in onUserDataResponse; set both in
     * registerPurchasesUpdatedReceiver and in getStoreMarketPlace.
     */
    private long getUserDataStartTimestamp;

    /******************************************** CONSTRUCTOR **************************************/
    public AmazonIapHelper(Context applicationContext, IIapListener iapListener) {
        mContext = applicationContext;
        mIapListener = iapListener;
    }

    /**************************************** HELPER FUNCTIONS *************************************/

    private void checkNotDisposed() {
        if (mDisposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    /** Verifies the setup is done. */
    private void checkSetupDone(String operation) {
        // Logs before throwing so the operation name is recorded even if the caller swallows the
        // exception.
        if (!mSetupDone) {
            logError("Illegal state for operation (" + operation + "): AmazonIapHelper is not set up.");
            throw new IllegalStateException("AmazonIapHelper is not set up. Can't perform operation: " + operation);
        }
    }

    private void logDebug(String message) {
        if (mDebugLogEnabled) BeamLogger.d(message);
    }

    private void logError(String s) {
        BeamLogger.e(s);
    }

    private void logWarn(String message) {
        BeamLogger.w(message);
    }

    private void logInfo(String s) {
        BeamLogger.w(s);
    }

    /**
     * Exact, case-sensitive match: only "IMMEDIATE" maps to IMMEDIATE, and any other text, e.g.
     * "immediate", yields DEFERRED. A null argument throws NullPointerException.
     */
    private ProrationMode getProrationModeForString(String prorationMode) {
        if(prorationMode.equals("IMMEDIATE")) {
            return ProrationMode.IMMEDIATE;
        }
        return ProrationMode.DEFERRED;
    }

    /**
     * Consumables are identified by their own SKU; every other product type uses getTermSku, so a
     * subscription purchase reports its term SKU as product id.
     */
    private Purchase convertReceiptToPurchase(Receipt receipt, String amazonUserId) {
        String productId = (receipt.getProductType() == ProductType.CONSUMABLE)
            ? receipt.getSku()
            : receipt.getTermSku();
        Purchase result = Purchase.AmazonPurchase(productId, receipt.getReceiptId(), amazonUserId);
        return result;
    }

    // Only the first receipt of the list is used.
    private Purchase convertReceiptsToPurchase(List<Receipt> receipts, String amazonUserId) {
        // An empty list throws IndexOutOfBoundsException at the first get.
        String productId = (receipts.get(0).getProductType() == ProductType.CONSUMABLE)
            ? receipts.get(0).getSku()
            : receipts.get(0).getTermSku();
        Purchase result = Purchase.AmazonPurchase(productId, receipts.get(0).getReceiptId(), amazonUserId);
        return result;
    }

    /***************************************** IIapHelper ******************************************/

    @Override
    public void startPurchase(final Activity mActivity, String oldSku, String sku, String prorationMode, String developerPayload, boolean consumable)
            throws IapAsyncInProgressException {
        logDebug("startPurchase: purchasing sku " + sku + (consumable ? " (consumable)" : ""));
        checkNotDisposed();
        // The disposal check runs first because dispose also clears mSetupDone, so a disposed
        // instance reports disposal rather than missing setup.
        checkSetupDone("purchase");
        // Only the new sku and proration mode reach Amazon; oldSku just selects the call. A
        // modifySubscription result arrives in onModifySubscriptionResponse instead of
        // onPurchaseResponse, and a null oldSku throws NullPointerException.
        if (oldSku.isEmpty()) {
            PurchasingService.purchase(sku);
        }
        else {
            PurchasingService.modifySubscription(sku, getProrationModeForString(prorationMode));
        }
    }

    @Override
    public void notifyFulfillment(String receiptId, FulfillmentStatus fulfillmentStatus) {
        logInfo("notifyFulfillment called on Amazon PurchasingService  receiptId=" + receiptId + " fulfillmentStatus=" + fulfillmentStatus.toString());
        // Unavailable, the only other status, is sent as UNAVAILABLE.
        PurchasingService.notifyFulfillment(receiptId,
                (fulfillmentStatus == FulfillmentStatus.Fulfilled)
                        ? FulfillmentResult.FULFILLED
                        : FulfillmentResult.UNAVAILABLE
        );
    }

    @Override
    public void setDebugLogging(boolean enabled) {
        mDebugLogEnabled = enabled;
    }

    @Override
    public void consumePurchase(String purchaseToken) {
        // No-op for Amazon; success is reported right away.
        mIapListener.onConsumptionCompleted(new Result(0, "Consumption successful (Amazon)"));
    }

    @Override
    public void disposeWhenFinished() {
        // A second dispose throws instead of being ignored.
        if (mDisposed) {
            logError("Attempting to dispose an already disposed instance of AmazonIapHelper.");
            throw new IllegalStateException("AmazonIapHelper is already disposed.");
        }
        logDebug("Disposing.");
        // Dropping the context, listener and cached purchase means no earlier inventory result
        // survives into later use.
        mSetupDone = false;
        mContext = null;
        mIapListener = null;
        mActivePurchase = null;
        mPurchaseDetails = null;
        mDisposed = true;
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false: Amazon results come through the listener callbacks of this class, not
        // through activity results.
        boolean handled = false;
        return handled;
    }

    @Override
    public void productDetails(final Activity mActivity, HashMap<String, String> skusMap, boolean consumable) {
        logDebug("productDetails: " + skusMap + (consumable ? " (consumable)" : ""));

        // Only the map keys are sent as SKUs; the values are not read. The response arrives in
        // onProductDataResponse.
        final Set<String> productSkus = new HashSet<String>(skusMap.keySet());
        PurchasingService.getProductData(productSkus);
    }

    @Override
    public void registerPurchasesUpdatedReceiver() {
        getUserDataStartTimestamp = System.currentTimeMillis();
        logWarn("registerPurchasesUpdatedReceiver: no-op, registered through manifest.");
        // Starting the user-data request here means registration ends with an
        // onStoreMarketplaceRetrievalCompleted callback.
        getStoreMarketPlace();
    }

    @Override
    public void unregisterPurchasesUpdatedReceiver() {
        logDebug("unregisterPurchasesUpdatedReceiver: no-op, registered through manifest.");
    }

    // Asynchronous (non-blocking) query of the user's purchases.
    // Results are delivered to onPurchaseUpdatesResponse.
    @Override
    public void startQueryInventory(boolean isQueryingConsumables) throws IapAsyncInProgressException {
        logWarn("startQueryInventory: calling getPurchaseUpdates..");
        // The timestamp and query type are stored before the guard checks, so they change even
        // when a check throws; the type is read by onPurchaseUpdatesResponse, including hasMore
        // follow-up pages.
        startQueryInventoryStartTimestamp = System.currentTimeMillis();
        mQueryPurchaseIsForConsumables = isQueryingConsumables;
        checkNotDisposed();
        checkSetupDone("getPurchaseUpdates");
        PurchasingService.getPurchaseUpdates(mIsFirstCallToGetPurchaseUpdates);
        // Cleared after the request, so if getPurchaseUpdates throws the next attempt still passes
        // true.
        mIsFirstCallToGetPurchaseUpdates = false;
    }

    /**
     * Sets up Amazon In App Purchasing Services
     */
    @Override
    public void startSetup() {
        // Throw if disposed
        checkNotDisposed();

        // Throw if already set up
        if (mSetupDone) {
            throw new IllegalStateException("AmazonIapHelper is already set up.");
        }

        // Start IAB setup process
        logDebug( "Setting up." );

        // Create result
        Result result = new Result(0, "Setup completed successfully.");

        // The same object is registered for all three listener kinds, so every response callback
        // below lands on this instance; the casts pick the purchasing and modify-subscription
        // overloads of registerListener, as this class implements both interfaces.
        PurchasingService.registerListener(mContext.getApplicationContext(), (PurchasingListener)this);
        PurchasingService.registerListener(mContext.getApplicationContext(), (ModifySubscriptionListener)this);
        PurchasingService.registerUserProfileAccessListener(mContext.getApplicationContext(), this);

        // Marked done before notifying, so the listener may start purchases or queries from inside
        // onSetupCompleted.
        mSetupDone = true;

        mIapListener.onSetupCompleted(result);
    }

    /**
     * Latest relevant purchase from inventory queries, shared by consumable and subscription
     * queries. It is kept across queries so an empty or failed later query can still report it,
     * and is replaced only when a query finds an active or deferred receipt of the queried type.
     */
    private Purchase mActivePurchase;

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        long startQueryInventoryElapsedTime = System.currentTimeMillis();
        logWarn("onPurchaseUpdatesResponse started elapsedTime: "
            + (startQueryInventoryElapsedTime - startQueryInventoryStartTimestamp));

        RequestId requestId = response.getRequestId();
        UserData userData = response.getUserData();
        // "N/A" stands in for a missing UserData so the log and the built Purchase never
        // dereference null.
        String amazonUserId = (userData != null) ? userData.getUserId() : "N/A";
        logInfo("  requestId (" + requestId + ") status (" + response.getRequestStatus() + ") userId (" + amazonUserId + ")");

        PurchaseUpdatesResponse.RequestStatus value = response.getRequestStatus();

        Inventory result = new Inventory();

        // Stays 0 on success, and also on failure when a cached purchase can still be returned.
        int responseCode = 0;
        String message = "";

        // Receipts of any other product type, e.g. subscriptions during a consumable query, are
        // skipped in the loop below.
        ProductType productType = mQueryPurchaseIsForConsumables ? ProductType.CONSUMABLE : ProductType.SUBSCRIPTION;

        switch (value) {
            case SUCCESSFUL: {
                logInfo("  SUCCESSFUL: Inventory query success.");

                List<Receipt> receipts = response.getReceipts();
                int counter = 0;
                int receiptCount = receipts.size();

                if (receiptCount == 0) {
                    // If we have no new receipts, we should use what's already been retrieved.
                    message = "Completed inventory query successfully, no new receipts found. " + (
                        (mActivePurchase != null)
                        ? "Using previously retrieved active receipt."
                        : "No available active receipt."
                    );
                }
                else {
                    // Go over the receipts from last to first; the earliest active one wins,
                    // otherwise the earliest deferred one.
                    Receipt activeReceipt = null;
                    Receipt deferredReceipt = null;
                    // Starting past the last element lets hasPrevious walk indices size-1 down to
                    // 0, and each later match overwrites the earlier one. With receipts [A active,
                    // B deferred, C active] the walk visits C, B, A and ends with activeReceipt =
                    // A and deferredReceipt = B, so A becomes the active purchase.
                    ListIterator<Receipt> itr = receipts.listIterator(receipts.size());
                    while (itr.hasPrevious() ) {
                        // 1-based position of the receipt previous() is about to return, used only
                        // in log lines; e.g. index 2 of 3 logs "(3/3)".
                        counter = itr.previousIndex() + 1;
                        Receipt oldestReceipt = itr.previous();
                        String receiptString = oldestReceipt.toString();
                        String counterStr = "("+counter+"/"+receiptCount+")";

                        if (oldestReceipt.getProductType() != productType) {
                            logInfo("  Receipt " + counterStr + " [Irrelevant type]: (" + receiptString + ")");
                            continue;
                        }
                        if (oldestReceipt.isCanceled()) {
                            logInfo("  Receipt " + counterStr + " [Cancelled]: (" + receiptString + ")");
                            continue;
                        }
                        if (oldestReceipt.isDeferred()) {
                            logInfo("  Receipt " + counterStr + " [Deferred]: (" + receiptString + ")");
                            deferredReceipt = oldestReceipt;
                            continue;
                        }

                        // Apparently, all our filters didn't get rid of it, so it must be an active one.
                        logInfo("  Receipt " + counterStr + " [Active]: (" + receiptString + ")");
                        activeReceipt = oldestReceipt;
                    }

                    // An active receipt takes precedence over a deferred one; if neither was
                    // found, mActivePurchase keeps its value from an earlier query.
                    if (activeReceipt != null) {
                        mActivePurchase = convertReceiptToPurchase(activeReceipt, amazonUserId);
                    }
                    else if (deferredReceipt != null) {
                        mActivePurchase = convertReceiptToPurchase(deferredReceipt, amazonUserId);
                    }

                    // The next page is fetched only while nothing is cached, so once any purchase
                    // is known the remaining pages are not read. The follow-up response re-enters
                    // this method with the same product type and timing baseline, and this page
                    // sends no listener call.
                    if ((mActivePurchase == null) && response.hasMore()) {
                        // If we found no relevant purchase, and there are more to query through, we call for it.
                        // Getting more begins a whole new inventory query call, so we return here.
                        logInfo("onPurchaseUpdatesResponse End - Querying for more items.");
                        PurchasingService.getPurchaseUpdates(false);
                        return;
                    }

                    // Otherwise, we're done! We got all the receipts we could and we have at least looked at all relevant ones
                    // and if non-null, taken out the latest relevant one.
                    message = "Completed inventory query successfully, found " + receiptCount + " receipts.";
                }
                break;
            }
            case NOT_SUPPORTED: // Deliberate pass-through
            case FAILED: {
                logWarn("  FAILED / NOT_SUPPORTED: Failed to query the inventory.");
                // A cached purchase turns the failure into code 0 with that purchase in the
                // inventory; only without one is -2001 returned.
                if (mActivePurchase == null) {
                    responseCode = -2001;
                }
                message = "Failed to query the inventory. "+((mActivePurchase == null) ?
                    "No available active receipt."
                    :"Using previously retreived active receipt."
                );
                break;
            }
            default: {
                logWarn("  UNKNOWN: Failed to query the inventory. Unknown error.");
                // As above, -2000 is returned only when no cached purchase exists.
                if (mActivePurchase == null) {
                    responseCode = -2000;
                }
                message = "Unkown inventory query error. "+((mActivePurchase == null) ?
                    "No available active receipt."
                    :"Using previously retreived active receipt."
                );
            }
        }

        // And if there is one, let's add it here.
        if (mActivePurchase != null) {
            // The inventory holds at most this one purchase, never the whole receipt list.
            result.addPurchase(mActivePurchase);
        }

        logWarn("  Result: " + message);
        logInfo("onPurchaseUpdatesResponse End - Calling onQueryInventoryCompleted");
        // Reached once per query chain, after the last page fetched.
        mIapListener.onQueryInventoryCompleted(new Result(responseCode, message), result); // Notify
    }

    /*
     * Wraps the returned products into SkuDetailsWrapper objects and passes them to the listener.
     */
    @Override
    public void onProductDataResponse(ProductDataResponse response) {
        ProductDataResponse.RequestStatus status = response.getRequestStatus();

        switch (status) {
            case SUCCESSFUL: {
                // Unavailable SKUs are only logged; the listener receives just the products that
                // came back, in the map's value order.
                for (String s : response.getUnavailableSkus()) {
                    logError("Unavailable SKU:" + s);
                }

                final Map<String, Product> productData = response.getProductData();

                ArrayList<SkuDetailsWrapper> products = new ArrayList<>();
                for (final Product product : productData.values()) {
                    products.add(new SkuDetailsWrapper(product));
                }

                Result responseCode = new Result(0, "getProductData completed successfully.");

                mIapListener.onReceiveProductDetailsComplete(responseCode, products);
                break;
            }
            case FAILED: {
                logError("onProductDataResponse: getProductData failed");
                Result responseCode = new Result(-2003, "Failed to purchase sku.");
                // Failure cases pass a null list, so listeners must check for null before
                // iterating.
                mIapListener.onReceiveProductDetailsComplete(responseCode, null);
                break;
            }
            default: {
                logError("onProductDataResponse: unknown error");
                Result responseCode = new Result(-2000, "Unknown getProductData response.");
                mIapListener.onReceiveProductDetailsComplete(responseCode, null);
                break;
            }
        }
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        logDebug("onPurchaseResponse: started");
        String requestId = response.getRequestId().toString();
        UserData userData = response.getUserData();
        String amazonUserId = (userData != null) ? userData.getUserId() : "N/A";
        PurchaseResponse.RequestStatus purchaseRequestStatus = response.getRequestStatus();

        logDebug("onPurchaseResponse: requestId (" + requestId + ") userId (" + amazonUserId + ") purchaseRequestStatus ("
            + purchaseRequestStatus + ")");
        // Only SUCCESSFUL yields a Purchase; every other status maps to a negative code with a
        // null purchase: ALREADY_PURCHASED -2002, INVALID_SKU -2005, FAILED -2003, NOT_SUPPORTED
        // -2001, anything else -2000.
        switch (purchaseRequestStatus) {
            case SUCCESSFUL: {
                logDebug("onPurchaseResponse: SUCCESSFUL");
                Receipt receipt = response.getReceipt();
                // The JSON string is built even when debug logging is off, because the message is
                // assembled before logDebug checks the flag.
                logDebug("onPurchaseResponse: receipt json: " + receipt.toJSON().toString());

                Purchase purchase = convertReceiptToPurchase(receipt, amazonUserId);

                Result responseCode = new Result(0, "Purchase completed successfully.");

                mIapListener.onPurchaseCompleted(responseCode, purchase);
                break;
            }
            case ALREADY_PURCHASED: {
                logDebug("onPurchaseResponse: sku already purchased");
                Result responseCode = new Result(-2002, "Sku already purchased.");
                mIapListener.onPurchaseCompleted(responseCode, null);
                break;
            }
            case INVALID_SKU: {
                logDebug("onPurchaseResponse: invalid sku");
                Result responseCode = new Result(-2005, "Invalid sku.");
                mIapListener.onPurchaseCompleted(responseCode, null);
                break;
            }
            case FAILED: {
                logDebug("onPurchaseResponse: purchase failed");
                Result responseCode = new Result(-2003, "Failed to purchase sku.");
                mIapListener.onPurchaseCompleted(responseCode, null);
                break;
            }
            case NOT_SUPPORTED: {
                logDebug("onPurchaseResponse: not supported");
                Result responseCode = new Result(-2001, "Failed to purchase sku.");
                mIapListener.onPurchaseCompleted(responseCode, null);
                break;
            }
            default: {
                logDebug("onPurchaseResponse: unknown error");
                Result responseCode = new Result(-2000, "Unknown purchase response.");
                mIapListener.onPurchaseCompleted(responseCode, null);
                break;
            }
        }
    }

    // startPurchase calls modifySubscription when an existing subscription is replaced;
    // the outcome is reported to the listener as a purchase.
    @Override
    public void onModifySubscriptionResponse(ModifySubscriptionResponse response) {
        logDebug("onModifySubscriptionResponse: started");
        String requestId = response.getRequestId().toString();
        UserData userData = response.getUserData();
        String amazonUserId = (userData != null) ? userData.getUserId() : "N/A";
        ModifySubscriptionResponse.RequestStatus modifySubscriptionRequestStatus = response.getRequestStatus();

        logDebug("onModifySubscriptionResponse: requestId (" + requestId + ") userId (" + amazonUserId + ") modifySubscriptionRequestStatus ("
            + modifySubscriptionRequestStatus + ")");
        // Results go to onPurchaseCompleted, so listeners see a modification as a purchase. Codes:
        // INVALID_SKU -2005, FAILED -2003, NOT_SUPPORTED -2001, INVALID_REQUEST and any other
        // status -2000.
        switch (modifySubscriptionRequestStatus) {
            case SUCCESSFUL: {
                logDebug("onModifySubscriptionResponse: SUCCESSFUL");
                List<Receipt> receipts = response.getReceipts();
                // Both branches below build the purchase from the receipt at index 0.
                logDebug("onModifySubscriptionResponse: number of receipts returned: " + receipts.size());

                // A modify call can return multiple receipts; only the first one is used.
                Purchase purchase = (receipts.size() == 1)
                    ? convertReceiptToPurchase(receipts.get(0), amazonUserId)
                    : convertReceiptsToPurchase(receipts, amazonUserId);

                Result responseCode = new Result(0, "Purchase completed successfully.");

                mIapListener.onPurchaseCompleted(responseCode, purchase);
                break;
            }
            case INVALID_SKU: {
                logDebug("onModifySubscriptionResponse: invalid sku");
                Result responseCode = new Result(-2005, "Invalid sku.");
                mIapListener.onPurchaseCompleted(responseCode, null);
                break;
            }
            case FAILED: {
                logDebug("onModifySubscriptionResponse: purchase failed");
                Result responseCode = new Result(-2003, "Failed to modify subscription.");
                mIapListener.onPurchaseCompleted(responseCode, null);
                break;
            }
            case NOT_SUPPORTED: {
                logDebug("onModifySubscriptionResponse: not supported");
                Result responseCode = new Result(-2001, "Failed to modify subscription.");
                mIapListener.onPurchaseCompleted(responseCode, null);
                break;
            }
            case INVALID_REQUEST: {
                logDebug("onPurchaseResponse: invalid request");
                Result responseCode = new Result(-2000, "Invalid purchase request.");
                mIapListener.onPurchaseCompleted(responseCode, null);
                break;
            }
            default: {
                logDebug("onPurchaseResponse: unknown error");
                Result responseCode = new Result(-2000, "Unknown purchase response.");
                mIapListener.onPurchaseCompleted(responseCode, null);
                break;
            }
        }
    }

    // Requests the user data, including the store marketplace; the result arrives in onUserDataResponse.
    @Override
    public void getStoreMarketPlace() {
        getUserDataStartTimestamp = System.currentTimeMillis();
        // Asking for the consent status lets onUserDataResponse decide whether a profile-access
        // round trip must come before the marketplace is reported.
        PurchasingService.getUserData(UserDataRequest.newBuilder().setFetchUserProfileAccessConsentStatus(true).build());
    }

    /**
     * Shared final step, called either directly from onUserDataResponse or from
     * onUserProfileAccessResponse after the consent round trip. Success passes the marketplace, or
     * null without user data. FAILED and NOT_SUPPORTED give -2001 and other statuses -2000, both
     * with an empty string. A null status throws NullPointerException in the switch.
     */
    public void finishHandlingUserDataResponse(UserData userData, UserDataResponse.RequestStatus status) {
        Result responseCode;
        String marketplace;
        switch (status) {
            case SUCCESSFUL:
                logDebug("onUserDataResponse SUCCESS");
                marketplace = (userData != null) ? userData.getMarketplace() : null;
                responseCode = new Result(0, "Retrieved user data successfully.");
                mIapListener.onStoreMarketplaceRetrievalCompleted(responseCode, marketplace);
                break;
            case NOT_SUPPORTED: // Deliberate Pass-through
            case FAILED:
                logWarn("onUserDataResponse: Failed to get user data.");
                responseCode = new Result(-2001, "Failed to retrieve the user data.");
                mIapListener.onStoreMarketplaceRetrievalCompleted(responseCode, "");
                break;
            default:
                logWarn("onUserDataResponse: unknown error");
                responseCode = new Result(-2000, "Unknown user data response.");
                mIapListener.onStoreMarketplaceRetrievalCompleted(responseCode, "");
                break;
        }
    }

    @Override
    public void onUserDataResponse(UserDataResponse response) {
        long getUserDataElapsedTime = System.currentTimeMillis();
        logWarn("onUserDataResponse started api elapsedTime: " + (getUserDataElapsedTime - getUserDataStartTimestamp));

        UserDataResponse.RequestStatus onUserDataResponseStatus = response.getRequestStatus();
        RequestId requestId = response.getRequestId();
        UserData userData = response.getUserData();
        logInfo(
            new StringBuilder("onUserDataResponse: ")
                .append("requestId (").append(requestId)
                .append(") onUserDataResponseStatus (").append(onUserDataResponseStatus)
                .append(") userId (").append(userData != null ? userData.getUserId() : "N/A")
                .append(") storeMarketplace (").append(userData != null ? userData.getMarketplace() : "N/A")
                .append(")")
                .toString()
        );

        // Missing UserData counts as UNAVAILABLE consent, which skips the profile-access request.
        UserProfileAccessConsentStatus userProfileAccessConsentStatus =
            userData != null ? userData.getUserProfileAccessConsentStatus() : UserProfileAccessConsentStatus.UNAVAILABLE;
        logInfo("onUserDataResponse: UserProfileAccessConsentStatus : " + userProfileAccessConsentStatus.toString());
        // Only CONSENTED defers reporting: status and data are parked and the listener is notified
        // from onUserProfileAccessResponse; any other consent status reports right away.
        if (UserProfileAccessConsentStatus.CONSENTED.equals(userProfileAccessConsentStatus)) {
            userDataResponseStatus = onUserDataResponseStatus;
            userDataResponseData = userData;
            PurchasingService.requestUserProfileAccess();
            return;
        }

        finishHandlingUserDataResponse(userData, onUserDataResponseStatus);
    }

    @Override
    public void onUserProfileAccessResponse(UserProfileAccessResponse response) {
        UserProfileAccessResponse.RequestStatus status = response.getRequestStatus();
        Result result;
        logInfo("onUserProfileAccessResponse: status: " + status.toString());

        switch (status) {
            case SUCCESSFUL:
                // Only success updates the stored code; the outcome of this request never changes
                // the reported result code, which comes from the parked user-data status.
                mUserProfileAccessAuthCode = response.getUserProfileAccessAuthCode();
                logInfo("onUserProfileAccessResponse: code received");
                break;
            default:
                break;
        };

        // Result shall be sent by finishHandlingUserDataResponse() below
        result = new Result(0, "Retrieved user data successfully.");

        // Relies on onUserDataResponse having parked a status; the fields are cleared afterwards
        // so each parked response is reported once.
        finishHandlingUserDataResponse(userDataResponseData, userDataResponseStatus);
        userDataResponseStatus = null;
        userDataResponseData = null;
    }

    @Override
    public String getUserProfileAccessAuthCode() {
        // Empty until a profile-access request succeeds.
        return mUserProfileAccessAuthCode;
    }

    /**
     * Returns the value stored by setCurrentSubscriptionPurchaseType.
     */
    @Override
    public String getCurrentSubscriptionPurchaseType() {
        return mPurchaseDetails;
    }

    @Override
    public void setCurrentSubscriptionPurchaseType(String type) {
        mPurchaseDetails = type;
    }
}
