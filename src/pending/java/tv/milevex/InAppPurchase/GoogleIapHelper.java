package tv.milevex.InAppPurchase;

import app.adapters.MultiTaskHandler;

import async.StoreMarketTask;

import app.events.IapResponseListener;

import app.functional.BillingCallbackDispatcher;

import android.accounts.Account;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.cast.framework.media.widget.m_2;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.internal.play_billing.t_2;
import com.google.android.gms.tasks.Task;
import com.ralranex.beam.BeamLogger;

import fj.o_2;
import fj.p_2;

import g1.l1_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import pj.f0_2;

import r8.a0_2;
import r8.a_2;
import r8.c0_2;
import r8.d0_2;
import r8.d_2;
import r8.e_2;
import r8.f_2;
import r8.g_2;
import r8.h;
import r8.i;
import r8.j_2;
import r8.k;
import r8.l_2;
import r8.u;
import r8.v_2;
import r8.z_2;

/**
 * Bridges the billing client and Google sign-in client to mListener. startSetup must report
 * success (mSetupDone) before productDetails, startPurchase or startQueryInventory, which
 * otherwise throw IllegalStateException. disposeWhenFinished is final: a disposed helper throws on
 * those calls and cannot be set up again. Most work runs on the shared executor, so results reach
 * mListener on other threads unless posted to a Handler.
 */
public class GoogleIapHelper
        implements IIapHelper, i, g_2 {
    private static final String LOG_TAG = "GoogleIapHelper";
    private boolean mDebugLogEnabled = true;

    private boolean mDisposed = false;

    // Is setup done?
    private boolean mSetupDone = false;
    private String mToProductId = null;
    private Activity mActivity = null;

    private String mPurchaseDetails = null;
    private Context mContext;

    private String mFromProductId = null;

    private boolean mIsConsumable = false;
    private static final String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
    private IIapListener mListener;

    /**
     * Static, so every instance shares one worker thread. Queued tasks run one at a time in
     * submission order. Fields written inside them (mActivity, mToProductId, mIsConsumable and the
     * rest) are also read by billing callbacks on other threads.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Routes product-details responses and failures. Set by productDetails and cleared after each
     * response.
     */
    private boolean productDetailsRequestInProgress = false;
    /**
     * Stops duplicate store-country requests while one is pending. Cleared only in
     * onBillingConfigResponse.
     */
    private boolean storeFrontCountryRequestInProgress = false;

    /**
     * Maps product id to the requested offer id. Set by productDetails or startPurchase and reset
     * to null after each product-details or purchase response.
     */
    private HashMap<String, String> mSkuOfferMap = null;

    private a_2 mBillingClient;

    private ej.a_2 mGoogleSignInClient;

    /**
     * Product details keyed by c. Rebuilt on every successful details response and emptied on
     * dispose. startPurchase uses it to skip the store query.
     */
    private final Map<String, f_2> mProductIdWithProductDetails = new HashMap<>();

    /**
     * Only stores the arguments. startSetup must run before any billing call.
     */
    public GoogleIapHelper(Context context, IIapListener lister) {
        this.mContext = context;
        mListener = lister;
    }

    private void checkNotDisposed() {
        if (mDisposed) {
            throw new IllegalStateException("GoogleIapHelper was disposed of, so it cannot be used.");
        }
    }

    /**
     * true gives "inapp" and false gives "subs". startQueryInventory builds the same two strings
     * inline.
     */
    private String getProductType(boolean isInAppProduct) {
        if (isInAppProduct) {
            return "inapp";
        }
        return "subs";
    }

    // Replacement mode used when replacing an existing subscription.
    private int getReplacementModeForPurchaseType(String purchaseType) {
        // Only the exact string "IMMEDIATE" gives 1. Every other value, including "" and
        // lowercase, gives 6. A null purchaseType throws.
        if (purchaseType.equals("IMMEDIATE")) {
            return 1;
        } else {
            return 6;
        }
    }

    /**
     * Any non-zero response code is reported as -2000 with the store's debug message.
     */
    private void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        int responseCode = billingResult.a;
        if (responseCode == 0) {
            logInfo("Consumption successful for token: " + purchaseToken);
            mListener.onConsumptionCompleted(new Result(0, "Consumption successful"));
        } else {
            logError("Consumption failed: " + billingResult.b);
            mListener.onConsumptionCompleted(
                    new Result(-2000, "Consumption failed: " + billingResult.b));
        }
    }

    // Entry point for the consume callback dispatcher.
    public static void deliverConsumeResponse(GoogleIapHelper helper, BillingResult billingResult,
                                              String purchaseToken) {
        helper.onConsumeResponse(billingResult, purchaseToken);
    }

    private void onBillingConfigResponse(BillingResult billingResult,
                                         d_2 billingConfig) {
        Result result;
        String storeFrontCountry;
        if (billingResult.a == 0 && billingConfig != null) {
            result = new Result(0, "Retrieved storeFrontCountry successfully.");
            storeFrontCountry = billingConfig.a;
            logDebug("onBillingConfigResponse: Retrieved storeFrontCountry successfully: " + storeFrontCountry);
            mListener.onStoreMarketplaceRetrievalCompleted(result, storeFrontCountry);
        } else {
            result = new Result(-2001,
                    "Failed to retrieve the storeFrontCountry from the Google Play store.");
            // This failure passes "" for the country, while the b() check in
            // invokeGetStoreMarketPlace passes null. Listeners must accept both.
            mListener.onStoreMarketplaceRetrievalCompleted(result, "");
            logError("onBillingConfigResponse: Failed to retrieve the storeFrontCountry from the Google Play store!"
                    + billingResult.a + " " + billingResult.b);
        }
        // Cleared on both branches so the next getStoreMarketPlace can run.
        storeFrontCountryRequestInProgress = false;
    }

    // Entry point for the billing config callback dispatcher.
    public static void deliverBillingConfigResponse(GoogleIapHelper helper, BillingResult billingResult,
                                                    d_2 billingConfig) {
        helper.onBillingConfigResponse(billingResult, billingConfig);
    }

    /**
     * The b() check comes before the in-progress flag is set, so that path never leaves the flag
     * stuck. A second call while a request is pending returns without any callback. Only the first
     * request's result is reported.
     */
    private void invokeGetStoreMarketPlace() {
        if (!mBillingClient.b()) {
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

        BillingCallbackDispatcher billingConfigListener = new BillingCallbackDispatcher(7, this);
        r8.b_2 billingClientImpl = (r8.b_2) mBillingClient;
        if (!billingClientImpl.b()) {
            t_2.e("BillingClient", "Service disconnected.");
            BillingResult disconnectedResult = com.android.billingclient.api.c_2.h;
            billingClientImpl.j(v_2.a(2, 13, disconnectedResult));
            billingConfigListener.a(disconnectedResult, null);
            return;
        }
        if (!billingClientImpl.t) {
            t_2.e("BillingClient", "Current client doesn't support get billing config.");
            BillingResult unsupportedResult = com.android.billingclient.api.c_2.t;
            billingClientImpl.j(v_2.a(32, 13, unsupportedResult));
            billingConfigListener.a(unsupportedResult, null);
            return;
        }
        String libraryVersion = billingClientImpl.b;
        Bundle bundle = new Bundle();
        bundle.putString("playBillingLibraryVersion", libraryVersion);
        // Run the request with a 30 second timeout; report a failure if it could not be scheduled.
        if (billingClientImpl.i(new c0_2(billingClientImpl, bundle, billingConfigListener), 30000L,
                new d0_2(billingClientImpl, billingConfigListener), billingClientImpl.f()) == null) {
            BillingResult failedResult = billingClientImpl.h();
            billingClientImpl.j(v_2.a(25, 13, failedResult));
            billingConfigListener.a(failedResult, null);
        }
    }

    // Entry point for the store marketplace task.
    public static void runGetStoreMarketPlace(GoogleIapHelper helper) {
        helper.invokeGetStoreMarketPlace();
    }

    /**
     * An empty list posts the inventory right away and skips the ID token lookup. A non-empty list
     * goes through queryGoogleID, which posts later. The listener result is 0 in both branches.
     */
    private void onQueryPurchasesResult(Handler handler, BillingResult billingResult,
                                        List list) {

        Inventory inventory = new Inventory();
        Result listenerResult = new Result(0, "Inventory refresh successful.");

        if (list.isEmpty()) {
            logInfo("queryPurchases: empty purchase results and response code from store: " + billingResult.a);
            handler.post(new IapCallbackRunnable(this, listenerResult, inventory, 0));
            return;
        }

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            com.android.billingclient.api.Purchase p = (com.android.billingclient.api.Purchase) iterator.next();
            logDebug("Product is owned: " + ((String) p.a().get(0)));
            logDebug("Purchase token: " + p.b());
            logDebug("Purchase signature: " + p.b);
            // Restored purchases are always built with the consumable flag false. Only element 0
            // of a() is recorded per purchase.
            inventory.addPurchase(Purchase.GooglePurchase((String) p.a().get(0), p.b(), false));
        }

        queryGoogleID(inventory, handler, listenerResult);

    }

    // Entry point for the query purchases response listener.
    public static void deliverQueryPurchasesResult(GoogleIapHelper helper, Handler handler,
                                                   BillingResult billingResult, List list) {
        helper.onQueryPurchasesResult(handler, billingResult, list);
    }

    private void deliverQueryInventoryResult(Result result, Inventory inventory) {
        mListener.onQueryInventoryCompleted(result, inventory);
    }

    // Entry point for the inventory callback runnable.
    public static void deliverInventoryResult(GoogleIapHelper helper, Result result, Inventory inventory) {
        helper.deliverQueryInventoryResult(result, inventory);
    }

    /**
     * Picks one offer token from productDetails.j, then launches the flow. Example with offers [{a
     * "promo", b T1}, {a null, b T2}]: a requested "promo" gives T1, a requested "winter" (not
     * listed) gives T2, and no request gives T2. If no offer qualifies, offerToken stays "" and
     * the caller gets -2005 "Item not found." A null purchaseType throws at the blank check below.
     */
    private void launchGooglePlayBillingFlow(Activity activity, f_2 productDetails,
                                             final String purchaseType, String fromProductId) {
        List<e_2.b_2> productDetailsParamsList = null;
        String offerToken = "";
        String offerId;

        if (mSkuOfferMap != null) {
            offerId = mSkuOfferMap.get(productDetails.c);
        } else {
            offerId = null;
        }

        // An offer id counts only if it has at least one non-whitespace code point. "" and "  "
        // mean no requested offer.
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
            boolean offerFound = false;
            for (f_2.d_2 offer : (List<f_2.d_2>) productDetails.j) {
                String subscriptionOfferId = offer.a;
                if (subscriptionOfferId != null && subscriptionOfferId.equals(offerId)) {
                    offerFound = true;
                    break;
                }
            }
            // Clearing offerId makes the loop below fall back to the offer whose own id is blank.
            if (!offerFound) {
                offerInfoForProductDetails = false;
                offerId = "";
            }
        }

        // Offer order from productDetails.j matters: the first match wins.
        for (f_2.d_2 offer : (List<f_2.d_2>) productDetails.j) {
            String subscriptionOfferId = offer.a;

            boolean isRequestedOffer = offerInfoForProductDetails && subscriptionOfferId != null
                    && subscriptionOfferId.equals(offerId);
            if (!isRequestedOffer) {
                if (offerInfoForProductDetails) {
                    continue;
                }
                // Without a requested offer, any offer with a non-blank id is skipped, so only an
                // offer with a null or blank id is taken.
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

            offerToken = offer.b;
            BeamLogger.d("offerToken=" + offerToken + " for offerId=" + subscriptionOfferId);
            break;
        }

        try {
            e_2.b_2.a_2 paramsBuilder = new e_2.b_2.a_2();
            paramsBuilder.a = productDetails;

            if (productDetails.a() != null) {
                productDetails.a().getClass();
                String oneTimeOfferToken = productDetails.a().b;
                if (oneTimeOfferToken != null) {
                    paramsBuilder.b = oneTimeOfferToken;
                }
            }
            // An empty token raises IllegalArgumentException, which is caught below and reported
            // as -2005. The NullPointerException checks below are not caught.
            if (TextUtils.isEmpty(offerToken)) {
                throw new IllegalArgumentException("offerToken can not be empty");
            }
            paramsBuilder.b = offerToken;

            f_2 builderProductDetails = paramsBuilder.a;
            if (builderProductDetails == null) {
                throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
            }
            if (builderProductDetails.j != null && offerToken == null) {
                throw new NullPointerException(
                        "offerToken is required for constructing ProductDetailsParams for subscriptions.");
            }

            e_2.b_2 productDetailsParams = new e_2.b_2(paramsBuilder);

            productDetailsParamsList = Arrays.asList(new e_2.b_2[] { productDetailsParams });
        } catch (IllegalArgumentException e) {
            logAssertFailure(e.getMessage());
            productDetailsParamsList = null;
        }

        // Specify the product being purchased.
        if (productDetailsParamsList == null) {
            mListener.onPurchaseCompleted(new Result(-2005, "Item not found."), null);
            return;
        }

        // A blank purchaseType means a new purchase. Any other value goes through the
        // existing-subscription path, with a replacement mode from
        // getReplacementModeForPurchaseType.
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
            e_2.a_2 billingFlowBuilder = new e_2.a_2();
            e_2.c_2.a_2 subscriptionUpdateBuilder = new e_2.c_2.a_2();
            subscriptionUpdateBuilder.c = 0;
            subscriptionUpdateBuilder.b = true;
            billingFlowBuilder.b = subscriptionUpdateBuilder;
            billingFlowBuilder.a = new ArrayList<>(productDetailsParamsList);
            // The launch result is only logged. The purchase outcome comes back through
            // onPurchasesUpdated.
            BillingResult launchBillingResult = mBillingClient.c(activity, billingFlowBuilder.a());
            logDebug("launchBillingFlow: BillingResponse " + launchBillingResult.a + " " + launchBillingResult.b);
        } else {
            launchGooglePlayBillingFlowForExistingPurchase(activity, productDetailsParamsList, purchaseType,
                    fromProductId);
        }

    }

    /**
     * Uses only the one-time offer token, with no offer selection. Nothing is caught here: a
     * missing token when productDetails.j is non-null throws NullPointerException on the executor
     * thread.
     */
    private void launchGooglePlayBillingFlowForConsumable(Activity activity, f_2 productDetails) {
        e_2.b_2.a_2 paramsBuilder = new e_2.b_2.a_2();
        paramsBuilder.a = productDetails;
        if (productDetails.a() != null) {
            productDetails.a().getClass();
            String oneTimeOfferToken = productDetails.a().b;
            if (oneTimeOfferToken != null) {
                paramsBuilder.b = oneTimeOfferToken;
            }
        }

        f_2 builderProductDetails = paramsBuilder.a;
        if (builderProductDetails == null) {
            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
        }
        if (builderProductDetails.j != null && paramsBuilder.b == null) {
            throw new NullPointerException(
                    "offerToken is required for constructing ProductDetailsParams for subscriptions.");
        }

        e_2.b_2 productDetailsParams = new e_2.b_2(paramsBuilder);
        final List<e_2.b_2> productDetailsParamsList = Arrays.asList(new e_2.b_2[] { productDetailsParams });

        e_2.a_2 billingFlowBuilder = new e_2.a_2();
        e_2.c_2.a_2 subscriptionUpdateBuilder = new e_2.c_2.a_2();
        subscriptionUpdateBuilder.c = 0;
        subscriptionUpdateBuilder.b = true;
        billingFlowBuilder.b = subscriptionUpdateBuilder;
        billingFlowBuilder.a = new ArrayList<>(productDetailsParamsList);
        e_2 billingFlowParams = billingFlowBuilder.a();
        BillingResult launchBillingResult = mBillingClient.c(activity, billingFlowParams);
        logDebug("launchBillingFlow for consumable: BillingResponse " + launchBillingResult.a + " "
                + launchBillingResult.b);
    }

    /**
     * Replaces an owned subscription. It queries "subs" purchases and prefers the one whose
     * element 0 of a() equals fromProductId, falling back to the first one. No purchases, a null
     * list or a null result all give -2000 "Error querying for existing purchase."
     */
    private void launchGooglePlayBillingFlowForExistingPurchase(final Activity activity,
                                                                final List<e_2.b_2> productDetailsParamsList, final String purchaseType,
                                                                final String fromProductId) {
        k.a_2 queryParamsBuilder = new k.a_2();
        queryParamsBuilder.a = "subs";
        mBillingClient.e(
                new k(queryParamsBuilder),
                new h() {

                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult,
                                                         List<com.android.billingclient.api.Purchase> purchasesList) {
                        com.android.billingclient.api.Purchase existingPurchase = null;
                        if (billingResult != null && purchasesList != null && !purchasesList.isEmpty()) {
                            Iterator<com.android.billingclient.api.Purchase> p = purchasesList.iterator();
                            while (p.hasNext()) {
                                com.android.billingclient.api.Purchase purchase = p.next();
                                if (((String) purchase.a().get(0)).equals(fromProductId)) {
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

                        e_2.a_2 billingFlowBuilder;
                        if (existingPurchase != null) {
                            try {
                                billingFlowBuilder = new e_2.a_2();
                                e_2.c_2.a_2 defaultUpdateBuilder = new e_2.c_2.a_2();
                                defaultUpdateBuilder.c = 0;
                                defaultUpdateBuilder.b = true;
                                billingFlowBuilder.b = defaultUpdateBuilder;

                                String purchaseToken = existingPurchase.b();
                                String externalTransactionId = null;
                                int replacementMode = getReplacementModeForPurchaseType(purchaseType);
                                // externalTransactionId is always null here, so only the "not
                                // provided" case can throw: an empty purchase token. That
                                // exception is caught below and reported as -2000.
                                boolean tokenEmpty = android.text.TextUtils.isEmpty(purchaseToken);
                                boolean externalIdEmpty = android.text.TextUtils.isEmpty(externalTransactionId);
                                if (tokenEmpty || externalIdEmpty) {
                                    if (tokenEmpty && externalIdEmpty) {
                                        throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
                                    }
                                } else {
                                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                                }

                                // The token and replacement mode go into a new update builder that
                                // replaces the default one set above.
                                e_2.c_2 subscriptionUpdateParams = new e_2.c_2();
                                subscriptionUpdateParams.a = purchaseToken;
                                subscriptionUpdateParams.b = replacementMode;
                                e_2.c_2.a_2 subscriptionUpdateBuilder = new e_2.c_2.a_2();
                                subscriptionUpdateBuilder.a = subscriptionUpdateParams.a;
                                subscriptionUpdateBuilder.c = subscriptionUpdateParams.b;
                                billingFlowBuilder.b = subscriptionUpdateBuilder;
                                billingFlowBuilder.a = new ArrayList<>(productDetailsParamsList);
                            } catch (IllegalArgumentException e) {
                                logAssertFailure(e.getMessage());
                                billingFlowBuilder = null;
                            }

                        } else {
                            logError("Existing Google Play subscription was not found.");
                            billingFlowBuilder = null;
                        }

                        if (billingFlowBuilder != null) {
                            BillingResult launchBillingResult = mBillingClient.c(activity, billingFlowBuilder.a());
                            logDebug("launchBillingFlowForExistingSubscription: BillingResponse " + launchBillingResult.a
                                    + " " + launchBillingResult.b);
                        } else {
                            mListener.onPurchaseCompleted(
                                    new Result(-2000, "Error querying for existing purchase."), null);
                        }

                    }
                });

    }

    private void logAssertFailure(final String message) {
        BeamLogger.wtf(message);
    }

    private void logDebug(String msg) {
        if (mDebugLogEnabled)
            BeamLogger.d(msg);
    }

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
     * Failures go to whichever flow is pending: a productDetails listing while the flag is set,
     * otherwise the purchase.
     */
    private void onProductDetailsResponseFailed(Result result) {
        if (productDetailsRequestInProgress) {
            mListener.onReceiveProductDetailsComplete(result, null);
        } else {
            mListener.onPurchaseCompleted(result, null);
        }
    }

    public void checkSetupDone(String opName) {
        if (!mSetupDone) {
            logError("Illegal state for operation (" + opName + "): GoogleIapHelper is not set up.");
            throw new IllegalStateException(
                    "GoogleIapHelper is not set up. Can't perform operation: " + opName);
        }
    }

    /**
     * Runs on the caller's thread, not the executor. The b() check comes first, so a null token on
     * a client that fails it reports -2000 instead of throwing.
     */
    @Override
    public void consumePurchase(String purchaseToken) {
        if (!mBillingClient.b()) {
            logError("consumePurchase: BillingClient is not ready");
            mListener.onConsumptionCompleted(new Result(-2000, "BillingClient is not ready."));
            return;
        }

        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }

        m_2 consumeParams = new m_2();
        consumeParams.a = purchaseToken;

        MultiTaskHandler consumeListener = new MultiTaskHandler(13, this);
        r8.b_2 billingClientImpl = (r8.b_2) mBillingClient;
        if (!billingClientImpl.b()) {
            BillingResult disconnectedResult = com.android.billingclient.api.c_2.h;
            billingClientImpl.j(v_2.a(2, 4, disconnectedResult));
            consumeListener.d(disconnectedResult, (String) consumeParams.a);
            return;
        }
        // Run the request with a 30 second timeout; report a failure if it could not be scheduled.
        if (billingClientImpl.i(new l_2(consumeListener, consumeParams, billingClientImpl), 30000L,
                new r8.m_2(consumeListener, consumeParams, billingClientImpl), billingClientImpl.f()) == null) {
            BillingResult failedResult = billingClientImpl.h();
            billingClientImpl.j(v_2.a(25, 4, failedResult));
            consumeListener.d(failedResult, (String) consumeParams.a);
        }
    }

    /**
     * A second call throws. mSetupDone is cleared first so state-checked entry points reject new
     * work during teardown. Exceptions from the client teardown are logged and swallowed. The
     * shared static executor keeps running; only the client's own executor A is shut down.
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
        if (mBillingClient.b()) {
            r8.b_2 billingClientImpl = (r8.b_2) mBillingClient;
            billingClientImpl.k(v_2.b(12));
            try {
                if (billingClientImpl.d != null) {
                    a0_2 receiverManager = billingClientImpl.d;
                    z_2 receiver = receiverManager.d;
                    Context receiverContext = receiverManager.a;
                    receiver.c(receiverContext);
                    receiverManager.e.c(receiverContext);
                }
                if (billingClientImpl.h != null) {
                    u serviceConnection = billingClientImpl.h;
                    Object lock = serviceConnection.a;
                    synchronized (lock) {
                        serviceConnection.c = null;
                        serviceConnection.b = true;
                    }
                }
                if (billingClientImpl.h != null && billingClientImpl.g != null) {
                    t_2.d("BillingClient", "Unbinding from service.");
                    billingClientImpl.e.unbindService(billingClientImpl.h);
                    billingClientImpl.h = null;
                }
                billingClientImpl.g = null;
                ExecutorService service = billingClientImpl.A;
                if (service != null) {
                    service.shutdownNow();
                    billingClientImpl.A = null;
                }
            } catch (Exception e) {
                t_2.f("BillingClient", "There was an exception while ending connection!", e);
            } finally {
                // In finally so state 3 is set even when teardown throws. startSetup treats state
                // 3 as closed and refuses to reuse that client.
                billingClientImpl.a = 3;
            }
        }

        // Set only after teardown, so the disposed check at the top protects a teardown that
        // already finished.
        mDisposed = true;
        mToProductId = null;
        mFromProductId = null;
        mActivity = null;
        mPurchaseDetails = null;

        mProductIdWithProductDetails.clear();
    }

    @Override
    public String getCurrentSubscriptionPurchaseType() {
        return mPurchaseDetails;
    }

    /**
     * Returns immediately. The country arrives through onStoreMarketplaceRetrievalCompleted.
     */
    @Override
    public void getStoreMarketPlace() {
        executorService.execute(new StoreMarketTask(3, this));
    }

    @Override
    public String getUserProfileAccessAuthCode() {
        return "";
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return true;
    }

    @Override
    public void notifyFulfillment(String s, FulfillmentStatus fulfillmentStatus) {
    }

    /**
     * Serves two callers, chosen by productDetailsRequestInProgress: a productDetails listing
     * (flag set) or a startPurchase cache miss (flag clear). Failures go to the matching listener
     * method through onProductDetailsResponseFailed. Store codes map as 1 to -2003, 2 to -2001, 3
     * to -2006, 4 to -2005, 7 to -2002, and anything else to -2000. This is the same table
     * onPurchasesUpdated uses.
     */
    @Override
    public void onProductDetailsResponse(
            @NonNull BillingResult billingResult,
            List<f_2> productDetailsList) {
        try {
            checkNotDisposed();
            checkSetupDone("handleProductDetailsResponse");
        } catch (IllegalStateException e) {
            onProductDetailsResponseFailed(new Result(-2000, e.getMessage()));
            mSkuOfferMap = null;
            return;
        }

        // Pull out the billing result.
        final int billingResponseCode = billingResult.a;
        final String billingDebugMessage = billingResult.b;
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
                for (f_2 pd : productDetailsList) {
                    mProductIdWithProductDetails.put(pd.c, pd);
                    final String productId = pd.c;
                    // The offer id is "" when no map was given, and null when the map lacks this
                    // product.
                    final String offerId = (mSkuOfferMap != null) ? mSkuOfferMap.get(productId) : "";
                    final SkuDetailsWrapper skuDetailsWrapper = new SkuDetailsWrapper(pd, offerId);
                    productDetailsListWrapper.add(skuDetailsWrapper);
                }

                logInfo("onProductDetailsResponse: count " + mProductIdWithProductDetails.size());
                final f_2 productDetails = mProductIdWithProductDetails.get(mToProductId);
                // For a listing, only an empty response fails. For a purchase, the response must
                // contain mToProductId, the product startPurchase asked for.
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
                        // Uses mActivity, mToProductId, mIsConsumable, mPurchaseDetails and
                        // mFromProductId, which startPurchase stored before querying.
                        launchGooglePlayBillingFlowForConsumable(mActivity, productDetails);
                    } else {
                        launchGooglePlayBillingFlow(mActivity, productDetails, mPurchaseDetails, mFromProductId);
                    }
                }
            }
        } else if (billingResponseCode == 1) {
            // User canceled.
            logInfo("onProductDetailsResponse: " + billingResponseCode + " " + billingDebugMessage);
            onProductDetailsResponseFailed(new Result(-2003, billingDebugMessage));

        } else {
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
        // Reached after every response that passes the state checks. One request's flag and offer
        // map therefore never carry over to the next.
        productDetailsRequestInProgress = false;
        mSkuOfferMap = null;
    }

    /**
     * Reports exactly one purchase per call. A success with an empty or null list still reports 0,
     * with a purchase whose id and token are null. mSkuOfferMap is cleared on every path, so an
     * offer id applies to a single attempt.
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

        final int responseCode = billingResult.a;
        if (responseCode == 0) {
            if (purchases == null || purchases.size() == 0) {
                logDebug("Null purchase list returned in Purchase activity result.");
                mListener.onPurchaseCompleted(new Result(0, "Success"),
                        Purchase.GooglePurchase(null, null, mIsConsumable));
                mSkuOfferMap = null;
                return;
            }

            // Only the first purchase is passed to the listener. Extra entries are logged and
            // dropped.
            if (purchases.size() > 1) {
                logError("Purchase list is greater than 1.");
            }

            com.android.billingclient.api.Purchase purchase = purchases.get(0);
            logDebug("Successful result code from purchase activity.");
            String purchaseData = purchase.a;
            JSONObject extras = purchase.c;
            logDebug("Purchase data: " + purchaseData);
            logDebug("Data signature: " + purchase.b);
            logDebug("Extras: " + extras.optString("developerPayload"));
            logDebug("Product: " + ((String) purchase.a().get(0)));
            logDebug("Purchase State: " + ((extras.optInt("purchaseState", 1) == 4) ? 2 : 1));

            logInfo("In app purchase success");

            String productId = (String) purchase.a().get(0);
            Purchase purchaseForCallback = Purchase.GooglePurchase(productId, purchase.b(), mIsConsumable);
            mListener.onPurchaseCompleted(new Result(0, "Success"), purchaseForCallback);
        } else if (responseCode == 1) {
            // Handle an error caused by a user canceling the purchase flow.
            logDebug("Purchase canceled - Response Code: " + responseCode);
            mListener.onPurchaseCompleted(new Result(-2003, "User canceled."), null);

        } else if (responseCode == 7) {
            // Handle an error caused by you trying to purchase something that you already
            // own.
            logDebug("Item already owned can not purchase again. Response Code: " + responseCode);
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
            logError("Error When purchasing from app store. Response Code: " + responseCode);
            mListener.onPurchaseCompleted(new Result(-2000, "Unknown purchase response."), null);

        }
        mSkuOfferMap = null;
    }

    /**
     * The flag and offer map are set on the caller's thread before the task is queued. A response
     * is then routed to onReceiveProductDetailsComplete even if it arrives quickly. All ids in
     * skuOfferMap are queried with the one type chosen by isInAppProduct.
     */
    @Override
    public void productDetails(Activity activity, HashMap<String, String> skuOfferMap, boolean isInAppProduct) {
        checkNotDisposed();
        checkSetupDone("productDetails");

        productDetailsRequestInProgress = true;
        mSkuOfferMap = skuOfferMap;

        executorService.execute(
                () -> {
                    if (!mBillingClient.b()) {
                        logError("productDetails: BillingClient is not ready");
                        mListener.onReceiveProductDetailsComplete(new Result(-2000, "BillingClient is not ready."), null);
                        return;
                    }

                    final List<j_2.b_2> pr = new ArrayList<>();

                    for (String productId : skuOfferMap.keySet()) {
                        j_2.b_2.a_2 productBuilder = new j_2.b_2.a_2();
                        productBuilder.a = productId;
                        productBuilder.b = getProductType(isInAppProduct);
                        pr.add(productBuilder.a());
                    }

                    j_2.a_2 paramsBuilder = new j_2.a_2();
                    paramsBuilder.a(pr);
                    final j_2 productDetailsParams = new j_2(paramsBuilder);

                    // mActivity is written only here and in startPurchase, on the executor thread.
                    mActivity = activity;
                    mBillingClient.d(productDetailsParams, this);
                });
    }

    /**
     * Adds the Google ID token to the inventory, then posts onQueryInventoryCompleted to handler.
     * The result is posted on every path that completes, with or without a token, and result
     * itself is passed on unchanged. Only a non-null token is set.
     */
    public void queryGoogleID(Inventory inventory, Handler handler, Result result) {
        logInfo("Query google ID when restore");

        final pj.j_2 silentSignInTask;
        {
            ej.a_2 signInClient = mGoogleSignInClient;
            f0_2 apiClient = signInClient.h;
            Context context = signInClient.a;
            GoogleSignInOptions googleSignInOptions = (GoogleSignInOptions) signInClient.d;
            boolean isAmbiguous = signInClient.e() == 3;

            uj.a_2 logger = o_2.a;
            logger.a("silentSignIn()");
            logger.a("getEligibleSavedSignInResult()");

            rj.o_2.h(googleSignInOptions);

            // Reuse the saved sign-in when it matches the requested options and has not expired.
            p_2 signInStore = p_2.a(context);
            GoogleSignInOptions savedOptions;
            synchronized (signInStore) {
                savedOptions = signInStore.c;
            }

            ej.b_2 googleSignInResult = null;
            // A saved result is reused only when all of these hold: the saved and requested
            // account fields match (both null or equal); the requested e flag is off; if the
            // requested d flag is on, the saved d is on and both g values are equal; and the saved
            // scopes contain every requested scope.
            if (savedOptions != null) {
                Account savedAccount = savedOptions.c;
                Account requestedAccount = googleSignInOptions.c;
                if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount))
                        && !googleSignInOptions.e
                        && ((!googleSignInOptions.d
                                || savedOptions.d && rj.m_2.a(googleSignInOptions.g, savedOptions.g))
                        && new HashSet<>(new ArrayList(savedOptions.b))
                                .containsAll(new HashSet<>(new ArrayList(googleSignInOptions.b))))) {
                    p_2 accountStore = p_2.a(context);
                    GoogleSignInAccount lastSignedInAccount;
                    synchronized (accountStore) {
                        lastSignedInAccount = accountStore.b;
                    }
                    // Both sides are in seconds, with a 300 second margin. For example, with h =
                    // 10,000 the saved account is used only while the current time is below 9,700.
                    if (lastSignedInAccount != null && System.currentTimeMillis() / 1000L < lastSignedInAccount.h + -300L) {
                        googleSignInResult = new ej.b_2(lastSignedInAccount, Status.e);
                    }
                }
            }

            if (googleSignInResult != null) {
                logger.a("Eligible saved sign in result found");
                BasePendingResult basePendingResult = new oj.m_2<>(apiClient);
                basePendingResult.h(googleSignInResult);
                silentSignInTask = new pj.j_2<>(basePendingResult);
            } else if (isAmbiguous) {
                ej.b_2 result1 = new ej.b_2(null, new Status(4, null, null, null));
                BasePendingResult basePendingResult = new oj.m_2<>(apiClient);
                basePendingResult.h(result1);
                silentSignInTask = new pj.j_2<>(basePendingResult);
            } else {
                logger.a("trySilentSignIn()");
                fj.i baseImplementation = new fj.i(apiClient, context, googleSignInOptions);
                apiClient.b.c(0, baseImplementation);
                silentSignInTask = new pj.j_2<>(baseImplementation);
            }
        }

        bn.d_2 resultConverter = ej.a_2.k;

        pk.i taskCompletionSource = new pk.i<>();

        final rj.f0_2 taskCompletionSourceConverter = new rj.f0_2(silentSignInTask, taskCompletionSource, resultConverter);
        silentSignInTask.a.c(taskCompletionSourceConverter);

        pk.g0_2 resultTask = taskCompletionSource.a;
        // If the task is already complete, the inventory is posted now. Otherwise it is posted
        // from the completion callback.
        if (resultTask.n()) {
            GoogleSignInAccount account = (GoogleSignInAccount) resultTask.j();
            String googleIDToken = account.c;
            {
                logInfo("Success get Google ID Token");
                if (googleIDToken != null) {
                    inventory.setIdToken(googleIDToken);
                }
                handler.post(() -> mListener.onQueryInventoryCompleted(result, inventory));
            }
        } else {
            resultTask.c(
                    new pk.d_2<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                            try {
                                String googleIDToken = ((GoogleSignInAccount) task.k()).c;
                                logInfo("Success get Google ID Token");
                                if (googleIDToken != null) {
                                    inventory.setIdToken(googleIDToken);
                                }
                                handler.post(() -> mListener.onQueryInventoryCompleted(result, inventory));
                            } catch (oj.b_2 e) {
                                // A sign-in failure only drops the token. The listener still
                                // receives the inventory and the original result.
                                logError("Silent Sign In error: " + e.a.a);
                                handler.post(() -> mListener.onQueryInventoryCompleted(result, inventory));
                            }
                        }
                    });
        }
    }

    /**
     * The only effect is to start a store-country fetch.
     */
    @Override
    public void registerPurchasesUpdatedReceiver() {
        logDebug("registerPurchasesUpdatedReceiver: no-op, not needed after billing library 2.0.");
        getStoreMarketPlace();
    }

    @Override
    public void setCurrentSubscriptionPurchaseType(String purchaseType) {
        mPurchaseDetails = purchaseType;
    }

    @Override
    public void setDebugLogging(boolean enabled) {
        mDebugLogEnabled = enabled;
    }

    /**
     * Validates state synchronously, then does the rest on the executor. A cached product launches
     * immediately with the caller's arguments. Otherwise details are queried first and the launch
     * happens in onProductDetailsResponse. isInAppProduct selects both the "inapp" type and the
     * consumable flow.
     */
    @Override
    public void startPurchase(Activity activity, String fromProductId, String productId, String purchaseType,
                              String productOfferDetail, boolean isInAppProduct) throws IapAsyncInProgressException {

        checkNotDisposed();
        checkSetupDone("launchPurchaseFlow");

        // Remember the requested offer only when one is given.
        if (productOfferDetail != null) {
            // A null or blank productOfferDetail leaves mSkuOfferMap as it was.
            int length = productOfferDetail.length();
            for (int i = 0; i < length; ) {
                int c = productOfferDetail.codePointAt(i);
                if (!Character.isWhitespace(c)) {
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
                    if (!mBillingClient.b()) {
                        logError("launchBillingFlow: BillingClient is not ready");
                        mListener.onPurchaseCompleted(
                                new Result(-2000, "BillingClient is not ready."), null);
                        return;
                    }

                    f_2 productDetails = mProductIdWithProductDetails.get(productId);
                    // Stored for onProductDetailsResponse, which launches the flow once details
                    // arrive. getCurrentSubscriptionPurchaseType also returns mPurchaseDetails
                    // afterwards.
                    mToProductId = productId;
                    mPurchaseDetails = purchaseType;
                    mFromProductId = fromProductId;
                    mIsConsumable = isInAppProduct;

                    // Fetch offers if nothing is cached.
                    if (productDetails == null) {
                        // Need to query the app store to get productDetails.
                        logInfo("Need to query app store for ProductDetails");
                        j_2.b_2[] products = new j_2.b_2[1];
                        j_2.b_2.a_2 productBuilder = new j_2.b_2.a_2();
                        productBuilder.a = productId;
                        productBuilder.b = productTypeToLaunch;
                        products[0] = productBuilder.a();
                        List<j_2.b_2> productDetailsParams = Arrays.asList(products);

                        j_2.a_2 paramsBuilder = new j_2.a_2();
                        paramsBuilder.a(productDetailsParams);
                        j_2 params = new j_2(paramsBuilder);

                        mActivity = activity;
                        mBillingClient.d(params, this);
                        logDebug("Query app store for product details of ProductId: " + mToProductId);

                    } else {
                        // We arrived here because productDetails were in the cache
                        if (isInAppProduct) {
                            launchGooglePlayBillingFlowForConsumable(activity, productDetails);
                        } else {
                            launchGooglePlayBillingFlow(activity, productDetails, purchaseType, fromProductId);
                        }
                    }
                });
    }

    /**
     * The Handler is bound to the main looper, so the inventory callback runs on the main thread.
     * If b() is false, the task only logs and the listener gets no callback.
     */
    @Override
    public void startQueryInventory(boolean isInAppProduct) throws IapAsyncInProgressException {

        checkNotDisposed();
        checkSetupDone("queryInventory");
        final Handler handler = new Handler(Looper.getMainLooper());

        executorService.execute(
                () -> {
                    if (!mBillingClient.b()) {
                        logError("Billing client is Not Ready, error querying purchases");
                        return;
                    }

                    logDebug("Querying purchases");
                    String productType = isInAppProduct ? "inapp" : "subs";

                    k.a_2 queryParamsBuilder = new k.a_2();
                    queryParamsBuilder.a = productType;
                    mBillingClient.e(
                            new k(queryParamsBuilder),
                            new IapResponseListener(this, handler));
                });
    }

    /**
     * Builds a new billing client and sign-in client on every call and needs the constructor's
     * Context. Completion is always reported through stateListener. In the early exits below it is
     * reported synchronously on the caller's thread.
     */
    @Override
    public void startSetup() {
        logDebug("GoogleIAP helper billing client connecting...");
        Context context = mContext;
        l1_2 pendingPurchasesConfig = new l1_2();
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // The new client replaces any earlier one without closing it.
        mBillingClient = new r8.b_2(pendingPurchasesConfig, context, this);

        // setup Google Sign-in
        GoogleSignInOptions googleSignInOptions;
        {
            GoogleSignInOptions defaultOptions = GoogleSignInOptions.k;
            new HashSet<>();
            new HashMap<>();
            rj.o_2.h(defaultOptions);
            HashSet scopeSet = new HashSet<>(defaultOptions.b);
            String serverClientId = defaultOptions.g;
            Account account = defaultOptions.c;
            HashMap optionMap = GoogleSignInOptions.h(defaultOptions.i);
            rj.o_2.d(SERVER_CLIENT_ID);
            rj.o_2.a("two different server client ids provided",
                    serverClientId == null || serverClientId.equals(SERVER_CLIENT_ID));
            if (scopeSet.contains(GoogleSignInOptions.n)) {
                Scope replacedScope = GoogleSignInOptions.m;
                if (scopeSet.contains(replacedScope)) {
                    scopeSet.remove(replacedScope);
                }
            }
            if (account == null || !scopeSet.isEmpty()) {
                scopeSet.add(GoogleSignInOptions.l);
            }
            ArrayList scopeList = new ArrayList<>(scopeSet);
            googleSignInOptions = new GoogleSignInOptions(3, scopeList, account, true, defaultOptions.e,
                    defaultOptions.f, SERVER_CLIENT_ID, defaultOptions.h, optionMap, defaultOptions.j);
        }

        oj.a_2<GoogleSignInOptions> signInApi = dj.a_2.a;
        com.google.android.gms.internal.atv_ads_framework.f_2 exceptionMapper =
                new com.google.android.gms.internal.atv_ads_framework.f_2();
        Looper mainLooper = Looper.getMainLooper();
        oj.c_2.a_2 settings = new oj.c_2.a_2(exceptionMapper, mainLooper);
        mGoogleSignInClient = new ej.a_2(
            mContext,
            signInApi,
            googleSignInOptions,
            settings);

        r8.c_2 stateListener =
                new r8.c_2() {

                    @Override
                    public void onBillingServiceDisconnected() {
                        logDebug("Billing service disconnected.");
                    }

                    @Override
                    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                        // A disposed helper ignores a late setup result.
                        if (mDisposed) {
                            return;
                        }
                        logDebug("Billing service connected.");

                        // Make sure setup was successful
                        int responseCode = billingResult.a;
                        if (responseCode != 0) {
                            logDebug("Error setting up billing service connection ");
                            mListener.onSetupCompleted(new Result(-2001, billingResult.b));
                            return;
                        }

                        // Subscription resignup availability check.
                        BillingResult subscriptionSignupResult =
                                mBillingClient.a("subscriptionsUpdate");
                        // Both feature checks are only logged. Neither affects whether setup
                        // counts as successful.
                        if (subscriptionSignupResult.a == 0) {
                            logDebug("Subscription re-signup AVAILABLE.");
                        } else {
                            logDebug("Subscription re-signup NOT AVAILABLE. Response: " + subscriptionSignupResult);
                        }

                        BillingResult subscriptionAvailabilityResult =
                                mBillingClient.a("subscriptions");
                        if (subscriptionAvailabilityResult.a == 0) {
                            logDebug("Subscriptions AVAILABLE.");
                        } else {
                            logDebug("Subscriptions NOT AVAILABLE. Response: " + subscriptionAvailabilityResult);
                        }

                        // Set before the listener is notified, so the listener can start requests
                        // from inside onSetupCompleted.
                        mSetupDone = true;
                        mListener.onSetupCompleted(new Result(0, "Billing service connected"));

                    }
                };

        // Connect to the billing service.
        r8.b_2 billingClientImpl = (r8.b_2) mBillingClient;
        if (billingClientImpl.b()) {
            t_2.d("BillingClient", "Service connection is valid. No need to re-initialize.");
            billingClientImpl.k(v_2.b(6));
            stateListener.onBillingSetupFinished(com.android.billingclient.api.c_2.g);
            return;
        }
        if (billingClientImpl.a == 1) {
            t_2.e("BillingClient", "Client is already in the process of connecting to billing service.");
            BillingResult connectingResult = com.android.billingclient.api.c_2.c;
            billingClientImpl.j(v_2.a(37, 6, connectingResult));
            stateListener.onBillingSetupFinished(connectingResult);
            return;
        }
        if (billingClientImpl.a == 3) {
            t_2.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            BillingResult closedResult = com.android.billingclient.api.c_2.h;
            billingClientImpl.j(v_2.a(38, 6, closedResult));
            stateListener.onBillingSetupFinished(closedResult);
            return;
        }
        // State 1 makes a concurrent startSetup on this client report "already connecting" instead
        // of binding twice.
        billingClientImpl.a = 1;
        t_2.d("BillingClient", "Starting in-app billing setup.");
        billingClientImpl.h = new u(billingClientImpl, stateListener);
        int setupErrorCode = 1;
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        List<ResolveInfo> services = billingClientImpl.e.getPackageManager().queryIntentServices(intent, 0);
        if (services != null && !services.isEmpty()) {
            ServiceInfo serviceInfo = services.get(0).serviceInfo;
            if (serviceInfo != null) {
                String packageName = serviceInfo.packageName;
                String serviceName = serviceInfo.name;
                if ("com.android.vending".equals(packageName) && serviceName != null) {
                    ComponentName componentName = new ComponentName(packageName, serviceName);
                    Intent bindIntent = new Intent(intent);
                    bindIntent.setComponent(componentName);
                    bindIntent.putExtra("playBillingLibraryVersion", billingClientImpl.b);
                    // On a successful bind the method returns without a result. Setup completion
                    // arrives later through the service connection built from stateListener.
                    if (billingClientImpl.e.bindService(bindIntent, billingClientImpl.h, 1)) {
                        t_2.d("BillingClient", "Service was bonded successfully.");
                        return;
                    }
                    t_2.e("BillingClient", "Connection to Billing service is blocked.");
                    setupErrorCode = 39;
                } else {
                    t_2.e("BillingClient", "The device doesn't have valid Play Store.");
                    setupErrorCode = 40;
                }
            }
        } else {
            setupErrorCode = 41;
        }
        // Resetting from 1 keeps a later attempt on this client from being rejected as already
        // connecting. The error code reflects the log above: 39 when the bind was refused, 40 when
        // the service is not in the expected package or has no name, 41 when no service answered.
        // It stays 1 when the first service has no ServiceInfo.
        billingClientImpl.a = 0;
        t_2.d("BillingClient", "Billing service unavailable on device.");
        BillingResult unavailableResult = com.android.billingclient.api.c_2.b;
        billingClientImpl.j(v_2.a(setupErrorCode, 6, unavailableResult));
        stateListener.onBillingSetupFinished(unavailableResult);
    }

    @Override
    public void unregisterPurchasesUpdatedReceiver() {
        logDebug("unregisterPurchasesUpdatedReceiver: no-op, not needed after billing library 2.0.");
    }
}
