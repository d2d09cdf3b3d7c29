/*
 * Wraps the Google Play Billing client and Google Sign-In behind IIapHelper, and turns billing
 * callbacks into Result codes for a single IIapListener. startSetup must run first: it builds both
 * clients and connects, and only a successful connection sets mSetupDone, which productDetails,
 * startPurchase and startQueryInventory check before they queue work on one shared background
 * executor. Product-detail listings and purchase lookups share one callback,
 * onProductDetailsResponse. That callback uses productDetailsRequestInProgress and the fields
 * stored by startPurchase to decide whether to report the details or launch a purchase flow.
 * Purchase outcomes arrive through onPurchasesUpdated, while inventory results get a silently
 * fetched ID token before they are posted to the main thread. disposeWhenFinished ends the
 * connection and makes the checked entry points throw.
 */
package tv.milevex.InAppPurchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ralranex.beam.BeamLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


/**
 * The class is both the product-details listener and the purchases-updated listener, so passing
 * this to queryProductDetailsAsync and setListener sends those billing results to its own methods.
 */
public class GoogleIapHelper
        implements IIapHelper, ProductDetailsResponseListener, PurchasesUpdatedListener {
    private static final String LOG_TAG = "GoogleIapHelper";
    /**
     * Only logDebug reads this flag, so info, warning, error and assert-level logs are written
     * whatever its value. It starts as true until setDebugLogging changes it.
     */
    private boolean mDebugLogEnabled = true;

    /**
     * Set once by disposeWhenFinished. checkNotDisposed and the setup callback read it to refuse
     * work after teardown.
     */
    private boolean mDisposed = false;

    // Is setup done?
    private boolean mSetupDone = false;
    /**
     * Product requested by the latest startPurchase task. onProductDetailsResponse looks it up in
     * the rebuilt map to find the details to launch.
     */
    private String mToProductId = null;
    /**
     * Activity kept across an asynchronous details query, so the response handler can launch the
     * purchase flow on it.
     */
    private Activity mActivity = null;

    /**
     * Purchase type string, set by startPurchase or setCurrentSubscriptionPurchaseType. When blank
     * it means a plain purchase. When it is not blank, launchGooglePlayBillingFlow replaces an
     * owned subscription instead.
     */
    private String mPurchaseDetails = null;
    /**
     * Needed by startSetup. Dispose sets it to null, so startSetup called after dispose throws
     * IllegalArgumentException.
     */
    private Context mContext;

    /**
     * Subscription product to be replaced. It is compared with element 0 of each owned
     * subscription's products when a replacement flow is built.
     */
    private String mFromProductId = null;

    /**
     * Copied from isInAppProduct by startPurchase. It selects the consumable launch path and
     * becomes the consumable flag of the Purchase reported by onPurchasesUpdated.
     */
    private boolean mIsConsumable = false;
    /**
     * Passed to requestIdToken, so the account returned by silent sign-in can carry an ID token
     * for this server client.
     */
    private static final String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
    /**
     * Receives every outcome this class reports. Dispose sets it to null.
     */
    private IIapListener mListener;

    /**
     * Static, so every instance shares one worker thread, and queued tasks run one at a time in
     * submission order. That order keeps each isReady check and the query after it from
     * interleaving with other queued tasks.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Set to true on the caller's thread by productDetails and reset at the end of
     * onProductDetailsResponse. While it is true, a details response counts as a listing request
     * rather than a purchase lookup, and failures go to onReceiveProductDetailsComplete.
     */
    private boolean productDetailsRequestInProgress = false;
    /**
     * Prevents overlapping billing-config requests. Only onBillingConfigResponse clears it.
     */
    private boolean storeFrontCountryRequestInProgress = false;

    /**
     * Maps a product id to the requested offer id. productDetails or startPurchase set it, the
     * details response and the offer selection read it, and it is set to null at the end of each
     * details or purchase response.
     */
    private HashMap<String, String> mSkuOfferMap = null;

    /**
     * Rebuilt by each startSetup. consumePurchase and getStoreMarketPlace use it without checking
     * setup, so startSetup must have run before either of them is called.
     */
    private BillingClient mBillingClient;

    /**
     * Built in startSetup with an ID-token request. Only queryGoogleID uses it.
     */
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Product details keyed by product id. Rebuilt on every successful details response and emptied on
     * dispose. startPurchase uses it to skip the store query.
     */
    private final Map<String, ProductDetails> mProductIdWithProductDetails = new HashMap<>();

    /**
     * Stores the context and listener only. Nothing connects until startSetup.
     */
    public GoogleIapHelper(Context context, IIapListener lister) {
        this.mContext = context;
        mListener = lister;
    }

    /**
     * Used by the public operations and by both billing callbacks. The callbacks catch the
     * exception and report it as -2000.
     */
    private void checkNotDisposed() {
        if (mDisposed) {
            throw new IllegalStateException("GoogleIapHelper was disposed of, so it cannot be used.");
        }
    }

    /**
     * Maps the flag to the Play product type strings: true gives "inapp", false gives "subs".
     */
    private String getProductType(boolean isInAppProduct) {
        if (isInAppProduct) {
            return "inapp";
        }
        return "subs";
    }

    // Replacement mode used when replacing an existing subscription.
    private int getReplacementModeForPurchaseType(String purchaseType) {
        // The comparison is case-sensitive, so "immediate" or "DEFERRED" both give 6. It is
        // reached only with a non-blank purchase type.
        if (purchaseType.equals("IMMEDIATE")) {
            return 1;
        } else {
            return 6;
        }
    }

    /**
     * Only response code 0 counts as success. Any other code reports -2000 with the billing debug
     * message appended.
     */
    private void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == 0) {
            logInfo("Consumption successful for token: " + purchaseToken);
            mListener.onConsumptionCompleted(new Result(0, "Consumption successful"));
        } else {
            logError("Consumption failed: " + billingResult.getDebugMessage());
            mListener.onConsumptionCompleted(
                    new Result(-2000, "Consumption failed: " + billingResult.getDebugMessage()));
        }
    }

    // Entry point for the consume callback dispatcher.
    public static void deliverConsumeResponse(GoogleIapHelper helper, BillingResult billingResult,
                                              String purchaseToken) {
        // Static forwarder used by the consume lambda in consumePurchase.
        helper.onConsumeResponse(billingResult, purchaseToken);
    }

    /**
     * Success needs both response code 0 and a non-null config. A code of 0 with a null config
     * still takes the failure branch.
     */
    private void onBillingConfigResponse(BillingResult billingResult,
                                         BillingConfig billingConfig) {
        Result result;
        String storeFrontCountry;
        if (billingResult.getResponseCode() == 0 && billingConfig != null) {
            result = new Result(0, "Retrieved storeFrontCountry successfully.");
            storeFrontCountry = billingConfig.getCountryCode();
            logDebug("onBillingConfigResponse: Retrieved storeFrontCountry successfully: " + storeFrontCountry);
            mListener.onStoreMarketplaceRetrievalCompleted(result, storeFrontCountry);
        } else {
            result = new Result(-2001,
                    "Failed to retrieve the storeFrontCountry from the Google Play store.");
            // This failure passes "" for the country, while the isReady() check in
            // invokeGetStoreMarketPlace passes null. Listeners must accept both.
            mListener.onStoreMarketplaceRetrievalCompleted(result, "");
            logError("onBillingConfigResponse: Failed to retrieve the storeFrontCountry from the Google Play store!"
                    + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        }
        // Cleared after either outcome has been reported, so the next getStoreMarketPlace can
        // issue a fresh request.
        storeFrontCountryRequestInProgress = false;
    }

    // Entry point for the billing config callback dispatcher.
    public static void deliverBillingConfigResponse(GoogleIapHelper helper, BillingResult billingResult,
                                                    BillingConfig billingConfig) {
        helper.onBillingConfigResponse(billingResult, billingConfig);
    }

    /**
     * The isReady() check comes before the in-progress flag is set, so that path never leaves the flag
     * stuck. A second call while a request is pending returns without any callback. Only the first
     * request's result is reported.
     */
    private void invokeGetStoreMarketPlace() {
        // This early return leaves storeFrontCountryRequestInProgress unchanged and reports a null
        // country.
        if (!mBillingClient.isReady()) {
            logError("getStoreMarketPlace: BillingClient is not ready");
            mListener.onStoreMarketplaceRetrievalCompleted(
                    new Result(-2000, "BillingClient is not ready."), null);
            return;
        }

        if (storeFrontCountryRequestInProgress) {
            logInfo("getStoreMarketPlace: getStoreMarketPlace request already in progress");
            return;
        } else {
            storeFrontCountryRequestInProgress = true;
        }

        // The lambda goes through the static forwarder, so the response reaches
        // onBillingConfigResponse on this instance.
        BillingConfigResponseListener billingConfigListener = (r, config) -> deliverBillingConfigResponse(this, r, config);
        mBillingClient.getBillingConfigAsync(GetBillingConfigParams.newBuilder().build(), billingConfigListener);
    }

    // Entry point for the store marketplace task.
    public static void runGetStoreMarketPlace(GoogleIapHelper helper) {
        // Run as a task on the shared executor that getStoreMarketPlace submits to.
        helper.invokeGetStoreMarketPlace();
    }

    /**
     * The Result is always code 0, "Inventory refresh successful.". The billing response code is
     * only logged, so an empty list produces that success Result whatever the code was. An empty
     * list reports at once without an ID token, and a non-empty list reports through
     * queryGoogleID.
     */
    private void onQueryPurchasesResult(Handler handler, BillingResult billingResult,
                                        List list) {

        Inventory inventory = new Inventory();
        Result listenerResult = new Result(0, "Inventory refresh successful.");

        if (list.isEmpty()) {
            logInfo("queryPurchases: empty purchase results and response code from store: " + billingResult.getResponseCode());
            // Posted to the handler passed in, which startQueryInventory binds to the main looper,
            // so the listener runs on the main thread.
            handler.post(new IapCallbackRunnable(this, listenerResult, inventory, 0));
            return;
        }

        // The list is raw, so each element is cast to the billing library Purchase before it is
        // read.
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            com.android.billingclient.api.Purchase p = (com.android.billingclient.api.Purchase) iterator.next();
            logDebug("Product is owned: " + ((String) p.getProducts().get(0)));
            logDebug("Purchase token: " + p.getPurchaseToken());
            logDebug("Purchase signature: " + p.getSignature());
            // Restored purchases are always built with the consumable flag false. Only element 0
            // of getProducts() is recorded per purchase.
            inventory.addPurchase(Purchase.GooglePurchase((String) p.getProducts().get(0), p.getPurchaseToken(), false));
        }

        // With purchases present, reporting waits until silent sign-in resolves, so the inventory
        // can carry the ID token when one is returned.
        queryGoogleID(inventory, handler, listenerResult);

    }

    // Entry point for the query purchases response listener.
    public static void deliverQueryPurchasesResult(GoogleIapHelper helper, Handler handler,
                                                   BillingResult billingResult, List list) {
        helper.onQueryPurchasesResult(handler, billingResult, list);
    }

    /**
     * Plain forwarder to the listener. The static deliverInventoryResult wraps it for the callback
     * runnable.
     */
    private void deliverQueryInventoryResult(Result result, Inventory inventory) {
        mListener.onQueryInventoryCompleted(result, inventory);
    }

    // Entry point for the inventory callback runnable.
    public static void deliverInventoryResult(GoogleIapHelper helper, Result result, Inventory inventory) {
        helper.deliverQueryInventoryResult(result, inventory);
    }

    /**
     * Picks one offer token from the subscription offers, then launches the flow. Example with
     * offers [{id "promo", token T1}, {id null, token T2}]: a requested "promo" gives T1, a requested "winter" (not
     * listed) gives T2, and no request gives T2. If no offer qualifies, offerToken stays "" and
     * the caller gets -2005 "Item not found." A null purchaseType throws at the blank check below.
     */
    private void launchGooglePlayBillingFlow(Activity activity, ProductDetails productDetails,
                                             final String purchaseType, String fromProductId) {
        // A null list marks a failed build, and an empty offerToken means no offer has been chosen
        // yet.
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = null;
        String offerToken = "";
        String offerId;

        // The offer id comes from mSkuOfferMap under this product's id. It is null when the map is
        // unset or has no entry for the product.
        if (mSkuOfferMap != null) {
            offerId = mSkuOfferMap.get(productDetails.getProductId());
        } else {
            offerId = null;
        }

        // Code-point scan that is true only if offerId has a non-whitespace character. For
        // example, "  " gives false and " promo" gives true.
        boolean offerInfoForProductDetails = false;
        if (offerId != null) {
            int length = offerId.length();
            offerInfoForProductDetails = false;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                } else {
                    int c = offerId.codePointAt(i);
                    if (!Character.isWhitespace(c)) {
                        offerInfoForProductDetails = true;
                        break;
                    }
                    i += Character.charCount(c);
                }
            }
        }

        // Fall back to the offer without an id when the requested offer is not available.
        if (offerInfoForProductDetails) {
            // Reached only for non-consumable products (startPurchase's isInAppProduct false),
            // which are queried as "subs" and carry a subscription offer list. It checks that the
            // requested offer id is present before the selection loop relies on it.
            boolean offerFound = false;
            for (ProductDetails.SubscriptionOfferDetails offer : productDetails.getSubscriptionOfferDetails()) {
                String subscriptionOfferId = offer.getOfferId();
                if (subscriptionOfferId != null && subscriptionOfferId.equals(offerId)) {
                    offerFound = true;
                    break;
                }
            }
            if (!offerFound) {
                offerInfoForProductDetails = false;
                offerId = "";
            }
        }

        // Offer order from getSubscriptionOfferDetails() matters: the first match wins.
        for (ProductDetails.SubscriptionOfferDetails offer : productDetails.getSubscriptionOfferDetails()) {
            String subscriptionOfferId = offer.getOfferId();

            // When a valid offer was requested, every other offer is skipped. When none was
            // requested, offers with a non-blank id are skipped, so only an offer whose id is null
            // or blank can match.
            boolean isRequestedOffer = offerInfoForProductDetails && subscriptionOfferId != null
                    && subscriptionOfferId.equals(offerId);
            if (!isRequestedOffer) {
                if (offerInfoForProductDetails) {
                    continue;
                }
                boolean hasOfferId = false;
                if (subscriptionOfferId != null) {
                    int len = subscriptionOfferId.length();
                    int j = 0;
                    while (j < len) {
                        int c = subscriptionOfferId.codePointAt(j);
                        if (!Character.isWhitespace(c)) {
                            hasOfferId = true;
                            break;
                        }
                        j += Character.charCount(c);
                    }
                }

                if (hasOfferId) {
                    continue;
                }
            }

            // The first qualifying offer's token is taken, and the loop stops.
            offerToken = offer.getOfferToken();
            // Logs through the shared logger directly, so this line is written even when
            // mDebugLogging is off.
            BeamLogger.d("offerToken=" + offerToken + " for offerId=" + subscriptionOfferId);
            break;
        }

        try {
            BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
            paramsBuilder.setProductDetails(productDetails);
            // An empty token raises IllegalArgumentException, which is caught below and reported
            // as -2005. The NullPointerException checks of build() are not caught.
            paramsBuilder.setOfferToken(offerToken);

            // Wrapped in a one-element list, because only this product is bought in this flow.
            BillingFlowParams.ProductDetailsParams productDetailsParams = paramsBuilder.build();

            productDetailsParamsList = Arrays.asList(new BillingFlowParams.ProductDetailsParams[] { productDetailsParams });
        } catch (IllegalArgumentException e) {
            logAssertFailure(e.getMessage());
            productDetailsParamsList = null;
        }

        // Specify the product being purchased.
        if (productDetailsParamsList == null) {
            // Both an empty token and any other IllegalArgumentException from the builder end
            // here, through onPurchaseCompleted with no purchase.
            mListener.onPurchaseCompleted(new Result(-2005, "Item not found."), null);
            return;
        }

        // Same blank check as for the offer id, this time on purchaseType. For example, "" or "  "
        // launches a plain purchase, while "IMMEDIATE" replaces a subscription with replacement
        // mode 1.
        boolean isBlankPurchaseType = true;
        int length = purchaseType.length();
        int i = 0;
        while (true) {
            if (i >= length) {

                break;
            } else {
                int c = purchaseType.codePointAt(i);
                if (!Character.isWhitespace(c)) {
                    isBlankPurchaseType = false;
                    break;
                }
                i += Character.charCount(c);
            }
        }
        if (isBlankPurchaseType) {
            BillingFlowParams.Builder billingFlowBuilder = BillingFlowParams.newBuilder();
            billingFlowBuilder.setProductDetailsParamsList(new ArrayList<>(productDetailsParamsList));
            // The launch response is only logged. The purchase result reaches the listener through
            // onPurchasesUpdated, because this client was built with setListener(this).
            BillingResult launchBillingResult = mBillingClient.launchBillingFlow(activity, billingFlowBuilder.build());
            logDebug("launchBillingFlow: BillingResponse " + launchBillingResult.getResponseCode() + " " + launchBillingResult.getDebugMessage());
        } else {
            // A non-blank type goes to the replacement path, which first has to find the owned
            // subscription to replace.
            launchGooglePlayBillingFlowForExistingPurchase(activity, productDetailsParamsList, purchaseType,
                    fromProductId);
        }

    }

    /**
     * Uses only the one-time offer token, with no offer selection. Nothing is caught here: a
     * missing token when the product has subscription offers throws NullPointerException on the
     * executor thread.
     */
    private void launchGooglePlayBillingFlowForConsumable(Activity activity, ProductDetails productDetails) {
        // No offer token is set here, unlike in the subscription path.
        BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
        paramsBuilder.setProductDetails(productDetails);

        BillingFlowParams.ProductDetailsParams productDetailsParams = paramsBuilder.build();
        final List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = Arrays.asList(new BillingFlowParams.ProductDetailsParams[] { productDetailsParams });

        BillingFlowParams.Builder billingFlowBuilder = BillingFlowParams.newBuilder();
        billingFlowBuilder.setProductDetailsParamsList(new ArrayList<>(productDetailsParamsList));
        BillingFlowParams billingFlowParams = billingFlowBuilder.build();
        // Only the launch response is logged. The outcome arrives through onPurchasesUpdated.
        BillingResult launchBillingResult = mBillingClient.launchBillingFlow(activity, billingFlowParams);
        logDebug("launchBillingFlow for consumable: BillingResponse " + launchBillingResult.getResponseCode() + " "
                + launchBillingResult.getDebugMessage());
    }

    /**
     * Replaces an owned subscription. It queries "subs" purchases and prefers the one whose
     * element 0 of getProducts() equals fromProductId, falling back to the first one. No purchases, a null
     * list or a null result all give -2000 "Error querying for existing purchase."
     */
    private void launchGooglePlayBillingFlowForExistingPurchase(final Activity activity,
                                                                final List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList, final String purchaseType,
                                                                final String fromProductId) {
        // Always queries "subs", because only subscriptions are replaced.
        QueryPurchasesParams.Builder queryParamsBuilder = QueryPurchasesParams.newBuilder();
        queryParamsBuilder.setProductType("subs");
        mBillingClient.queryPurchasesAsync(
                queryParamsBuilder.build(),
                new PurchasesResponseListener() {

                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult,
                                                         List<com.android.billingclient.api.Purchase> purchasesList) {
                        com.android.billingclient.api.Purchase existingPurchase = null;
                        // The billing response code is not inspected here. A non-null result with
                        // a non-empty list is enough to search it.
                        if (billingResult != null && purchasesList != null && !purchasesList.isEmpty()) {
                            Iterator<com.android.billingclient.api.Purchase> p = purchasesList.iterator();
                            while (p.hasNext()) {
                                com.android.billingclient.api.Purchase purchase = p.next();
                                // Example: with owned subscriptions [A, B], fromProductId "B"
                                // picks B, while "C" or null picks A through the fallback below.
                                if (((String) purchase.getProducts().get(0)).equals(fromProductId)) {
                                    existingPurchase = purchase;
                                    break;
                                }
                            }

                            // If we don't find the fromProductId, then get the first one in the list...
                            if (existingPurchase == null) {
                                existingPurchase = purchasesList.get(0);
                            }
                        } else {
                            existingPurchase = null;
                        }

                        BillingFlowParams.Builder billingFlowBuilder;
                        if (existingPurchase != null) {
                            try {
                                billingFlowBuilder = BillingFlowParams.newBuilder();

                                String purchaseToken = existingPurchase.getPurchaseToken();
                                // purchaseType is non-blank on this path, so the mode is 1 for
                                // "IMMEDIATE" and 6 for any other value.
                                int replacementMode = getReplacementModeForPurchaseType(purchaseType);
                                // Only an empty purchase token can throw here. That exception is
                                // caught below and reported as -2000.
                                BillingFlowParams.SubscriptionUpdateParams.Builder subscriptionUpdateBuilder =
                                        BillingFlowParams.SubscriptionUpdateParams.newBuilder();
                                subscriptionUpdateBuilder.setOldPurchaseToken(purchaseToken);
                                subscriptionUpdateBuilder.setSubscriptionReplacementMode(replacementMode);
                                billingFlowBuilder.setSubscriptionUpdateParams(subscriptionUpdateBuilder.build());
                                // The new product list travels with the update parameters in the
                                // same flow.
                                billingFlowBuilder.setProductDetailsParamsList(new ArrayList<>(productDetailsParamsList));
                            } catch (IllegalArgumentException e) {
                                logAssertFailure(e.getMessage());
                                billingFlowBuilder = null;
                            }

                        } else {
                            logError("Existing Google Play subscription was not found.");
                            billingFlowBuilder = null;
                        }

                        if (billingFlowBuilder != null) {
                            // Only the launch response is logged. The final outcome comes through
                            // onPurchasesUpdated.
                            BillingResult launchBillingResult = mBillingClient.launchBillingFlow(activity, billingFlowBuilder.build());
                            logDebug("launchBillingFlowForExistingSubscription: BillingResponse " + launchBillingResult.getResponseCode()
                                    + " " + launchBillingResult.getDebugMessage());
                        } else {
                            // Not finding a subscription and a builder exception both produce this
                            // same -2000 result.
                            mListener.onPurchaseCompleted(
                                    new Result(-2000, "Error querying for existing purchase."), null);
                        }

                    }
                });

    }

    /**
     * Used for unexpected billing response codes and for builder exceptions, which are logged at
     * the highest severity.
     */
    private void logAssertFailure(final String message) {
        BeamLogger.wtf(message);
    }

    /**
     * The only log level that depends on mDebugLogEnabled.
     */
    private void logDebug(String msg) {
        if (mDebugLogEnabled)
            BeamLogger.d(msg);
    }

    /**
     * Error and warning messages get a fixed prefix, while info and assert messages are logged as
     * given.
     */
    private void logError(String msg) {
        BeamLogger.e("Google IAP Error: " + msg);
    }

    private void logInfo(String msg) {
        BeamLogger.i(msg);
    }

    private void logWarning(String msg) {
        BeamLogger.w("Google IAP Warning: " + msg);
    }

    /**
     * Routes a failure to whichever request is pending. A listing request gets
     * onReceiveProductDetailsComplete with null details, and a purchase lookup gets
     * onPurchaseCompleted with no purchase. It has to run before the flag is reset at the end of
     * onProductDetailsResponse.
     */
    private void onProductDetailsResponseFailed(Result result) {
        if (productDetailsRequestInProgress) {
            mListener.onReceiveProductDetailsComplete(result, null);
        } else {
            mListener.onPurchaseCompleted(result, null);
        }
    }

    /**
     * mSetupDone becomes true only in a successful onBillingSetupFinished, so this throws until
     * setup has connected and again after dispose. opName appears only in the messages.
     */
    public void checkSetupDone(String opName) {
        if (!mSetupDone) {
            logError("Illegal state for operation (" + opName + "): GoogleIapHelper is not set up.");
            throw new IllegalStateException(
                    "GoogleIapHelper is not set up. Can't perform operation: " + opName);
        }
    }

    /**
     * Runs on the caller's thread, not the executor. The isReady() check comes first, so a null token on
     * a client that fails it reports -2000 instead of throwing.
     */
    @Override
    public void consumePurchase(String purchaseToken) {
        if (!mBillingClient.isReady()) {
            logError("consumePurchase: BillingClient is not ready");
            mListener.onConsumptionCompleted(new Result(-2000, "BillingClient is not ready."));
            return;
        }

        // A null token throws to the caller instead of being reported through the listener.
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }

        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();

        // The lambda goes through deliverConsumeResponse, and the outcome is reported by
        // onConsumptionCompleted.
        mBillingClient.consumeAsync(consumeParams, (r, token) -> deliverConsumeResponse(this, r, token));
    }

    /**
     * A second call throws. mSetupDone is cleared first so state-checked entry points reject new
     * work during teardown. The shared static executor keeps running; only the client's connection
     * is ended.
     */
    @Override
    public void disposeWhenFinished() {
        if (mDisposed) {
            logError("Attempting to dispose an already disposed instance of GoogleIapHelper.");
            throw new IllegalStateException("GoogleIapHelper is already disposed.");
        }
        mSetupDone = false;

        // IF CLIENT IS STILL ALIVE - TEAR DOWN!!!
        mContext = null;
        mListener = null;
        // endConnection runs only if the client reports ready at this moment.
        if (mBillingClient.isReady()) {
            mBillingClient.endConnection();
        }

        mDisposed = true;
        mToProductId = null;
        mFromProductId = null;
        mActivity = null;
        mPurchaseDetails = null;

        // Emptied so that no cached details from this instance are used after dispose.
        mProductIdWithProductDetails.clear();
    }

    @Override
    public String getCurrentSubscriptionPurchaseType() {
        // Returns the value last stored by setCurrentSubscriptionPurchaseType or by a
        // startPurchase task. It is null after dispose.
        return mPurchaseDetails;
    }

    @Override
    public void getStoreMarketPlace() {
        // Queued on the shared executor without any setup or dispose check. The result arrives
        // through onStoreMarketplaceRetrievalCompleted.
        executorService.execute(() -> runGetStoreMarketPlace(this));
    }

    @Override
    public String getUserProfileAccessAuthCode() {
        return "";
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true for every request without reading its arguments.
        return true;
    }

    @Override
    public void notifyFulfillment(String s, FulfillmentStatus fulfillmentStatus) {
    }

    /**
     * Handles the results of queries started by productDetails and by startPurchase. On code 0 it
     * rebuilds the cache and the wrapper list, then either reports the listing, reports -2005, or
     * launches the purchase flow. Other codes map to negative Result codes, and the flag and offer
     * map are reset at the end.
     */
    @Override
    public void onProductDetailsResponse(
            @NonNull BillingResult billingResult,
            List<ProductDetails> productDetailsList) {
        try {
            checkNotDisposed();
            checkSetupDone("handleProductDetailsResponse");
        } catch (IllegalStateException e) {
            // The failure goes to whichever callback productDetailsRequestInProgress currently
            // selects, and the method returns before the reset at the end of the method.
            onProductDetailsResponseFailed(new Result(-2000, e.getMessage()));
            mSkuOfferMap = null;
            return;
        }

        // Pull out the billing result.
        final int billingResponseCode = billingResult.getResponseCode();
        final String billingDebugMessage = billingResult.getDebugMessage();
        logInfo("onProductDetailsResponse: " + billingResponseCode + " " + billingDebugMessage);

        if (billingResponseCode == 0) {
            logInfo("onProductDetailsResponse: " + billingResponseCode + " " + billingDebugMessage);
            if (productDetailsList == null) {
                logWarning("onProductDetailsResponse: null ProductDetailsList list");
                onProductDetailsResponseFailed(new Result(-2005, "Incorrect Product."));
            } else {
                // Organize the productDetails in a Map for future look-up.
                mProductIdWithProductDetails.clear();
                final ArrayList<SkuDetailsWrapper> productDetailsListWrapper = new ArrayList<>();
                for (ProductDetails pd : productDetailsList) {
                    mProductIdWithProductDetails.put(pd.getProductId(), pd);
                    final String productId = pd.getProductId();
                    // The offer id is "" when no offer map is set, and null when the map has no
                    // entry for this product. Example: with map {"a":"promo"}, product "b" gets
                    // null.
                    final String offerId = (mSkuOfferMap != null) ? mSkuOfferMap.get(productId) : "";
                    final SkuDetailsWrapper skuDetailsWrapper = new SkuDetailsWrapper(pd, offerId);
                    productDetailsListWrapper.add(skuDetailsWrapper);
                }

                logInfo("onProductDetailsResponse: count " + mProductIdWithProductDetails.size());
                // Example: a listing request that gets two products succeeds with both wrappers,
                // even if mToProductId is null. A purchase lookup for "x" that gets an empty list
                // finds no details and reports -2005.
                final ProductDetails productDetails = mProductIdWithProductDetails.get(mToProductId);
                if ((productDetails == null && !productDetailsRequestInProgress)
                        || (productDetailsRequestInProgress && productDetailsList.isEmpty())) {
                    logError("onProductDetailsResponse: null productDetails");
                    onProductDetailsResponseFailed(new Result(-2005, "Incorrect Product."));
                } else if (productDetailsRequestInProgress) {
                    // Kick-off the query product details completed callback here...
                    mListener.onReceiveProductDetailsComplete(new Result(0, "Success"),
                            productDetailsListWrapper);
                } else {
                    // Purchase activity handler, either consumable or subscription/non-consumable
                    if (mIsConsumable) {
                        // Uses the activity stored by startPurchase before it queried the store.
                        launchGooglePlayBillingFlowForConsumable(mActivity, productDetails);
                    } else {
                        // The purchase type and source product are the values startPurchase stored
                        // for this lookup.
                        launchGooglePlayBillingFlow(mActivity, productDetails, mPurchaseDetails, mFromProductId);
                    }
                }
            }
        } else if (billingResponseCode == 1) {
            // User canceled.
            logInfo("onProductDetailsResponse: " + billingResponseCode + " " + billingDebugMessage);
            // Code 1 reports -2003 with the billing debug message.
            onProductDetailsResponseFailed(new Result(-2003, billingDebugMessage));

        } else {
            // Code 2 maps to -2001, 3 to -2006, 4 to -2005 and 7 to -2002. Any other code gives
            // -2000 and is logged at assert level. Each result carries the billing debug message.
            switch (billingResponseCode) {
                case 2: // Service unavailable.
                    logError("onProductDetailsResponse: " + billingResponseCode + " " + billingDebugMessage);
                    onProductDetailsResponseFailed(new Result(-2001, billingDebugMessage));
                    break;

                case 3: // Billing issue.
                    logError("onProductDetailsResponse: " + billingResponseCode + " " + billingDebugMessage);
                    onProductDetailsResponseFailed(
                            new Result(-2006, billingDebugMessage));
                    break;

                case 4: // Item unavailable.
                    logError("onProductDetailsResponse: " + billingResponseCode + " " + billingDebugMessage);
                    onProductDetailsResponseFailed(new Result(-2005, billingDebugMessage));
                    break;

                case 7: // Item already owned.
                    logInfo("onProductDetailsResponse: " + billingResponseCode + " " + billingDebugMessage);
                    onProductDetailsResponseFailed(new Result(-2002, billingDebugMessage));
                    break;

                default:
                    logAssertFailure(
                            "onProductDetailsResponse: " + billingResponseCode + " " + billingDebugMessage);
                    onProductDetailsResponseFailed(new Result(-2000, billingDebugMessage));
                    break;
            }
        }
        // Reached on every path except the early state-check return. After it, the next details
        // response counts as a purchase lookup unless productDetails runs again.
        productDetailsRequestInProgress = false;
        mSkuOfferMap = null;
    }

    /**
     * Receives the results of billing flows launched on this client, because startSetup registers
     * this as its listener.
     */
    @Override
    public void onPurchasesUpdated(
            @NonNull BillingResult billingResult, List<com.android.billingclient.api.Purchase> purchases) {
        try {
            checkNotDisposed();
            checkSetupDone("handlePurchaseResult");
        } catch (IllegalStateException e) {
            mListener.onPurchaseCompleted(new Result(-2000, e.getMessage()), null);
            mSkuOfferMap = null;
            return;
        }

        final int responseCode = billingResult.getResponseCode();
        if (responseCode == 0) {
            // Code 0 with no purchases still reports success, with a Purchase whose product id and
            // token are null.
            if (purchases == null || purchases.size() == 0) {
                logDebug("Null purchase list returned in Purchase activity result.");
                mListener.onPurchaseCompleted(new Result(0, "Success"),
                        Purchase.GooglePurchase(null, null, mIsConsumable));
                mSkuOfferMap = null;
                return;
            }

            // When there are several purchases, only the first is reported. The rest are only
            // covered by this log line.
            if (purchases.size() > 1) {
                logError("Purchase list is greater than 1.");
            }

            com.android.billingclient.api.Purchase purchase = purchases.get(0);
            logDebug("Successful result code from purchase activity.");
            String purchaseData = purchase.getOriginalJson();
            logDebug("Purchase data: " + purchaseData);
            logDebug("Data signature: " + purchase.getSignature());
            logDebug("Extras: " + purchase.getDeveloperPayload());
            logDebug("Product: " + ((String) purchase.getProducts().get(0)));
            logDebug("Purchase State: " + purchase.getPurchaseState());

            logInfo("In app purchase success");

            String productId = (String) purchase.getProducts().get(0);
            // The consumable flag comes from the most recent startPurchase, not from the purchase
            // itself.
            Purchase purchaseForCallback = Purchase.GooglePurchase(productId, purchase.getPurchaseToken(), mIsConsumable);
            mListener.onPurchaseCompleted(new Result(0, "Success"), purchaseForCallback);
        } else if (responseCode == 1) {
            // Handle an error caused by a user canceling the purchase flow.
            logDebug("Purchase canceled - Response Code: " + responseCode);
            mListener.onPurchaseCompleted(new Result(-2003, "User canceled."), null);

        } else if (responseCode == 7) {
            // Handle an error caused by you trying to purchase something that you already
            // own.
            logDebug("Item already owned can not purchase again. Response Code: " + responseCode);
            // Same code mapping as onProductDetailsResponse, but with fixed messages instead of
            // the billing debug message.
            mListener.onPurchaseCompleted(new Result(-2002, "Item already owned."), null);

        } else if (responseCode == 3) {
            // Handle a billing issue.
            logDebug("Purchase failed due to a billing issue. Response Code: " + responseCode);
            mListener.onPurchaseCompleted(new Result(-2006, "Purchase failed."), null);

        } else if (responseCode == 4) {
            // Handle an error caused by the item not being available.
            logDebug("Item unavailable. Response Code: " + responseCode);
            mListener.onPurchaseCompleted(new Result(-2005, "Item unavailable."), null);

        } else if (responseCode == 2) {
            logDebug("Service unavailable. Response Code: " + responseCode);
            mListener.onPurchaseCompleted(new Result(-2001, "Service unavailable."),
                    null);
        } else {
            // Any code not listed above, for example 5 or -1, reports -2000.
            logError("Error When purchasing from app store. Response Code: " + responseCode);
            mListener.onPurchaseCompleted(new Result(-2000, "Unknown purchase response."), null);

        }
        // Cleared after each reported outcome, so a later purchase does not reuse this offer
        // selection.
        mSkuOfferMap = null;
    }

    /**
     * Starts a listing request for every key of skuOfferMap, all with one product type. The map's
     * values become the offer ids attached to each SkuDetailsWrapper. The flag and the map are
     * stored on the caller's thread before the task is queued.
     */
    @Override
    public void productDetails(Activity activity, HashMap<String, String> skuOfferMap, boolean isInAppProduct) {
        checkNotDisposed();
        checkSetupDone("productDetails");

        productDetailsRequestInProgress = true;
        mSkuOfferMap = skuOfferMap;

        executorService.execute(
                () -> {
                    // This report uses onReceiveProductDetailsComplete, because the task belongs
                    // to a listing request.
                    if (!mBillingClient.isReady()) {
                        logError("productDetails: BillingClient is not ready");
                        mListener.onReceiveProductDetailsComplete(new Result(-2000, "BillingClient is not ready."), null);
                        return;
                    }

                    final List<QueryProductDetailsParams.Product> pr = new ArrayList<>();

                    // One query entry per map key. Since the type comes from a single flag, mixed
                    // product types need separate calls.
                    for (String productId : skuOfferMap.keySet()) {
                        QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
                        productBuilder.setProductId(productId);
                        productBuilder.setProductType(getProductType(isInAppProduct));
                        pr.add(productBuilder.build());
                    }

                    QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
                    paramsBuilder.setProductList(pr);
                    final QueryProductDetailsParams productDetailsParams = paramsBuilder.build();

                    mActivity = activity;
                    // Passing this sends the response to onProductDetailsResponse, where the
                    // listing branch is chosen by productDetailsRequestInProgress.
                    mBillingClient.queryProductDetailsAsync(productDetailsParams, this);
                });
    }

    /**
     * Runs silent sign-in and copies a non-null ID token into the inventory. It always posts
     * onQueryInventoryCompleted with the unchanged result through the handler, including when
     * sign-in fails with ApiException.
     */
    public void queryGoogleID(Inventory inventory, Handler handler, Result result) {
        logInfo("Query google ID when restore");

        Task<GoogleSignInAccount> resultTask = mGoogleSignInClient.silentSignIn();
        // A task that has already completed is handled inline. Otherwise a completion listener
        // waits for it.
        if (resultTask.isComplete()) {
            GoogleSignInAccount account = (GoogleSignInAccount) resultTask.getResult();
            String googleIDToken = account.getIdToken();
            {
                logInfo("Success get Google ID Token");
                if (googleIDToken != null) {
                    inventory.setIdToken(googleIDToken);
                }
                // Posted rather than called directly, so the listener runs on the handler's
                // thread.
                handler.post(() -> mListener.onQueryInventoryCompleted(result, inventory));
            }
        } else {
            resultTask.addOnCompleteListener(
                    new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                            try {
                                String googleIDToken = ((GoogleSignInAccount) task.getResult(ApiException.class)).getIdToken();
                                logInfo("Success get Google ID Token");
                                if (googleIDToken != null) {
                                    inventory.setIdToken(googleIDToken);
                                }
                                handler.post(() -> mListener.onQueryInventoryCompleted(result, inventory));
                            } catch (ApiException e) {
                                logError("Silent Sign In error: " + e.getStatusCode());
                                handler.post(() -> mListener.onQueryInventoryCompleted(result, inventory));
                            }
                        }
                    });
        }
    }

    @Override
    public void registerPurchasesUpdatedReceiver() {
        logDebug("registerPurchasesUpdatedReceiver: no-op, not needed after billing library 2.0.");
        // Registration queues a storefront-country lookup, whose result arrives through
        // onStoreMarketplaceRetrievalCompleted.
        getStoreMarketPlace();
    }

    @Override
    public void setCurrentSubscriptionPurchaseType(String purchaseType) {
        // The next startPurchase task overwrites this value with its own purchaseType.
        mPurchaseDetails = purchaseType;
    }

    @Override
    public void setDebugLogging(boolean enabled) {
        mDebugLogEnabled = enabled;
    }

    /**
     * Throws on the caller's thread if the helper is disposed or not set up. Everything else runs
     * on the executor: a readiness check, a cache lookup, storing the purchase fields, and then
     * either an immediate launch or a store query whose response launches the flow.
     */
    @Override
    public void startPurchase(Activity activity, String fromProductId, String productId, String purchaseType,
                              String productOfferDetail, boolean isInAppProduct) throws IapAsyncInProgressException {

        checkNotDisposed();
        checkSetupDone("launchPurchaseFlow");

        // Remember the requested offer only when one is given.
        if (productOfferDetail != null) {
            int length = productOfferDetail.length();
            for (int i = 0; i < length; ) {
                int c = productOfferDetail.codePointAt(i);
                if (!Character.isWhitespace(c)) {
                    // A fresh one-entry map replaces any earlier map. A null or blank
                    // productOfferDetail leaves mSkuOfferMap as it was.
                    mSkuOfferMap = new HashMap<>();
                    mSkuOfferMap.put(productId, productOfferDetail);
                    break;
                }
                i += Character.charCount(c);
            }
        }

        String productType = getProductType(isInAppProduct);
        logInfo(
                "launchBillingFlow: productId: "
                        + productId
                        + ", rawPurchaseType: "
                        + purchaseType
                        + ", productType: "
                        + productType);

        final String productTypeToLaunch = productType;
        executorService.execute(
                () -> {
                    if (!mBillingClient.isReady()) {
                        logError("launchBillingFlow: BillingClient is not ready");
                        mListener.onPurchaseCompleted(
                                new Result(-2000, "BillingClient is not ready."), null);
                        return;
                    }

                    // The cache holds whatever the last successful details response returned,
                    // whether it was a listing or a purchase lookup.
                    ProductDetails productDetails = mProductIdWithProductDetails.get(productId);
                    // These fields are stored even on a cache hit. onProductDetailsResponse and
                    // onPurchasesUpdated read them later.
                    mToProductId = productId;
                    mPurchaseDetails = purchaseType;
                    mFromProductId = fromProductId;
                    mIsConsumable = isInAppProduct;

                    // Fetch offers if nothing is cached.
                    if (productDetails == null) {
                        // Need to query the app store to get productDetails.
                        logInfo("Need to query app store for ProductDetails");
                        // A single-product query. It leaves productDetailsRequestInProgress as it
                        // is, so the response counts as a purchase lookup unless a listing request
                        // is pending.
                        QueryProductDetailsParams.Product[] products = new QueryProductDetailsParams.Product[1];
                        QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
                        productBuilder.setProductId(productId);
                        productBuilder.setProductType(productTypeToLaunch);
                        products[0] = productBuilder.build();
                        List<QueryProductDetailsParams.Product> productDetailsParams = Arrays.asList(products);

                        QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
                        paramsBuilder.setProductList(productDetailsParams);
                        QueryProductDetailsParams params = paramsBuilder.build();

                        mActivity = activity;
                        mBillingClient.queryProductDetailsAsync(params, this);
                        logDebug("Query app store for product details of ProductId: " + mToProductId);

                    } else {
                        // We arrived here because productDetails were in the cache
                        if (isInAppProduct) {
                            // On a cache hit the launch uses the arguments directly and runs on
                            // the executor thread.
                            launchGooglePlayBillingFlowForConsumable(activity, productDetails);
                        } else {
                            launchGooglePlayBillingFlow(activity, productDetails, purchaseType, fromProductId);
                        }
                    }
                });
    }

    /**
     * The Handler is bound to the main looper, so the inventory callback runs on the main thread.
     * If isReady() is false, the task only logs and the listener gets no callback.
     */
    @Override
    public void startQueryInventory(boolean isInAppProduct) throws IapAsyncInProgressException {

        checkNotDisposed();
        checkSetupDone("queryInventory");
        // Created on the caller's thread but bound to the main looper, so the posted results run
        // on the main thread whatever thread called this method.
        final Handler handler = new Handler(Looper.getMainLooper());

        executorService.execute(
                () -> {
                    if (!mBillingClient.isReady()) {
                        logError("Billing client is Not Ready, error querying purchases");
                        return;
                    }

                    logDebug("Querying purchases");
                    // Same mapping as getProductType.
                    String productType = isInAppProduct ? "inapp" : "subs";

                    QueryPurchasesParams.Builder queryParamsBuilder = QueryPurchasesParams.newBuilder();
                    queryParamsBuilder.setProductType(productType);
                    // The response goes through deliverQueryPurchasesResult into
                    // onQueryPurchasesResult together with the main-thread handler.
                    mBillingClient.queryPurchasesAsync(
                            queryParamsBuilder.build(),
                            (r, purchases) -> deliverQueryPurchasesResult(this, handler, r, purchases));
                });
    }

    /**
     * Builds a new billing client and sign-in client on every call and needs the constructor's
     * Context. Completion is always reported through stateListener.
     */
    @Override
    public void startSetup() {
        logDebug("GoogleIAP helper billing client connecting...");
        Context context = mContext;
        // Pending purchases are enabled for one-time products only.
        PendingPurchasesParams pendingPurchasesConfig = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // setListener(this) sends every launched flow's result to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(context).enablePendingPurchases(pendingPurchasesConfig)
                .setListener(this).build();

        // setup Google Sign-in
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(SERVER_CLIENT_ID).build();
        // The ID-token request lets queryGoogleID read getIdToken from the silently signed-in
        // account.
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, googleSignInOptions);

        BillingClientStateListener stateListener =
                new BillingClientStateListener() {

                    @Override
                    public void onBillingServiceDisconnected() {
                        // A disconnection is only logged. mSetupDone stays true and nothing
                        // reconnects here, so later operations depend on their own isReady checks.
                        logDebug("Billing service disconnected.");
                    }

                    @Override
                    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                        // A setup result that arrives after dispose is ignored, so the cleared
                        // listener is never called.
                        if (mDisposed) {
                            return;
                        }
                        logDebug("Billing service connected.");

                        // Make sure setup was successful
                        int responseCode = billingResult.getResponseCode();
                        // On failure mSetupDone stays false and the listener gets -2001 with the
                        // debug message.
                        if (responseCode != 0) {
                            logDebug("Error setting up billing service connection ");
                            mListener.onSetupCompleted(new Result(-2001, billingResult.getDebugMessage()));
                            return;
                        }

                        // Subscription resignup availability check.
                        BillingResult subscriptionSignupResult =
                                mBillingClient.isFeatureSupported("subscriptionsUpdate");
                        // These feature checks only log their results and do not affect whether
                        // setup succeeds.
                        if (subscriptionSignupResult.getResponseCode() == 0) {
                            logDebug("Subscription re-signup AVAILABLE.");
                        } else {
                            logDebug("Subscription re-signup NOT AVAILABLE. Response: " + subscriptionSignupResult);
                        }

                        BillingResult subscriptionAvailabilityResult =
                                mBillingClient.isFeatureSupported("subscriptions");
                        if (subscriptionAvailabilityResult.getResponseCode() == 0) {
                            logDebug("Subscriptions AVAILABLE.");
                        } else {
                            logDebug("Subscriptions NOT AVAILABLE. Response: " + subscriptionAvailabilityResult);
                        }

                        // Set before the listener call, so the listener can start operations from
                        // inside onSetupCompleted.
                        mSetupDone = true;
                        mListener.onSetupCompleted(new Result(0, "Billing service connected"));

                    }
                };

        // Connect to the billing service.
        mBillingClient.startConnection(stateListener);
    }

    @Override
    public void unregisterPurchasesUpdatedReceiver() {
        // Nothing to unregister, because the purchase listener is attached when the client is
        // built.
        logDebug("unregisterPurchasesUpdatedReceiver: no-op, not needed after billing library 2.0.");
    }
}
