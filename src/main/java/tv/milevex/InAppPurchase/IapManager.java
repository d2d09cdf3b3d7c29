/*
 * Bridges the engine's native code and the store helper. Static synchronized entry points forward
 * each engine call to the single instance's helper, and the IIapListener callbacks pass every
 * helper result back through native methods. createInstance must run first; until then every entry
 * point does nothing, and the auth code call returns an empty string. A refused request is
 * answered through the same callback a helper result would use, so the engine has one reply path
 * per request.
 */
package tv.milevex.InAppPurchase;

import android.app.Application;

import com.ralranex.beam.BeamLogger;
import com.ralranex.beam.Utils;

import java.util.HashMap;
import java.util.List;

import tv.milevex.youiengine.CYIActivity;

/**
 * The app's one in-app purchase manager, created with the activity and following its lifecycle.
 * It sets up the device's store helper (Amazon's on Fire devices, Google Play's elsewhere), runs
 * the engine's store requests through it and hands every result to the engine. Entitlement is the
 * engine's and the back end's to decide.
 */
public final class IapManager implements IIapHelper.IIapListener {
    /**
     * Read and replaced only inside static synchronized methods, so they all share the class lock.
     */
    private static IapManager instance;

    /**
     * Chosen once, by device type, when the manager is built.
     */
    private final IIapHelper helper;

    private IapManager(Application application) {
        helper = Utils.isFireDevice() ? new AmazonIapHelper(application, this) : new GoogleIapHelper(application, this);
    }

    /**
     * A second call is ignored. Setup starts once per instance, and its result comes back through
     * onSetupCompleted.
     */
    public static synchronized void createInstance(Application application) {
        if (instance == null) {
            instance = new IapManager(application);
            instance.helper.startSetup();
        }
    }

    public static synchronized void dispose() {
        if (instance != null) {
            instance.helper.disposeWhenFinished();
            // After dispose, createInstance builds a new manager and helper.
            instance = null;
        }
    }

    public static synchronized void suspend() {
        // suspend and resume stop and restart the helper's listening for purchase updates.
        if (instance != null) instance.helper.unregisterPurchasesUpdatedReceiver();
    }

    public static synchronized void resume() {
        if (instance != null) instance.helper.registerPurchasesUpdatedReceiver();
    }

    // Engine calls. A request the helper refuses (not set up, disposed, another in progress) is
    // answered with -2000 and the reason.

    public static synchronized void restorePurchases(boolean consumable) {
        if (instance == null) return;
        try {
            instance.helper.startQueryInventory(consumable);
        } catch (IapAsyncInProgressException | IllegalStateException e) {
            // The inventory is null, so onQueryInventoryCompleted replaces it with an empty one.
            instance.onQueryInventoryCompleted(refused(e), null);
        }
    }

    /** offerIds[i] is the offer asked for productIds[i] ("" for the base offer). */
    public static synchronized void productDetails(String[] productIds, String[] offerIds, boolean isInApp) {
        if (instance == null) return;
        // Pairs the arrays by index: ["a", "b"] with ["", "x"] gives a→"" and b→"x". A repeated
        // product id keeps its last offer.
        HashMap<String, String> skuOfferMap = new HashMap<>();
        for (int i = 0; i < productIds.length; i++) {
            skuOfferMap.put(productIds[i], offerIds[i]);
        }
        try {
            instance.helper.productDetails(CYIActivity.getCurrentActivity(), skuOfferMap, isInApp);
        } catch (IllegalStateException e) {
            instance.onReceiveProductDetailsComplete(refused(e), null);
        }
    }

    public static synchronized void startPurchase(String fromProductId, String productId, String purchaseType,
                                                  String offerId, boolean consumable) {
        if (instance == null) return;
        try {
            instance.helper.startPurchase(CYIActivity.getCurrentActivity(), fromProductId, productId, purchaseType,
                    offerId, consumable);
        } catch (IapAsyncInProgressException | IllegalStateException e) {
            // A refused purchase reaches the engine with a null purchase.
            instance.onPurchaseCompleted(refused(e), null);
        }
    }

    public static synchronized void consumePurchase(String token) {
        if (instance != null) instance.helper.consumePurchase(token);
    }

    public static synchronized void notifyFulfillment(String receiptId, boolean fulfilled) {
        // The boolean maps to the helper's two fulfilment statuses.
        if (instance != null) instance.helper.notifyFulfillment(receiptId,
                fulfilled ? IIapHelper.FulfillmentStatus.Fulfilled : IIapHelper.FulfillmentStatus.Unavailable);
    }

    public static synchronized void getStoreMarketPlace() {
        if (instance != null) instance.helper.getStoreMarketPlace();
    }

    public static synchronized String getUserProfileAccessAuthCode() {
        return instance != null ? instance.helper.getUserProfileAccessAuthCode() : "";
    }

    private static Result refused(Exception e) {
        // Logs the reason and wraps it in the -2000 result the engine receives.
        BeamLogger.e("IapManager: " + e.getMessage());
        return new Result(-2000, e.getMessage());
    }

    // IIapListener: every result goes to the engine.

    @Override
    public void onSetupCompleted(Result result) {
        nativeOnSetupCompleted(result.getResponse(), result.getMessage());
    }

    @Override
    public void onQueryInventoryCompleted(Result result, Inventory inventory) {
        // Null is replaced with an empty inventory, so the engine always gets an array.
        Inventory found = inventory != null ? inventory : new Inventory();
        nativeOnQueryInventoryCompleted(result.getResponse(), result.getMessage(),
                found.getPurchases().toArray(new Purchase[0]), found.getIdToken());
    }

    @Override
    public void onPurchaseCompleted(Result result, Purchase purchase) {
        nativeOnPurchaseCompleted(result.getResponse(), result.getMessage(), purchase);
    }

    @Override
    public void onConsumptionCompleted(Result result) {
        nativeOnConsumptionCompleted(result.getResponse(), result.getMessage());
    }

    @Override
    public void onReceiveProductDetailsComplete(Result result, List<SkuDetailsWrapper> products) {
        // Missing products likewise become an empty array.
        nativeOnReceiveProductDetailsComplete(result.getResponse(), result.getMessage(),
                products != null ? products.toArray(new SkuDetailsWrapper[0]) : new SkuDetailsWrapper[0]);
    }

    @Override
    public void onPurchasesUpdated() {
        nativeOnPurchasesUpdated();
    }

    @Override
    public void onStoreMarketplaceRetrievalCompleted(Result result, String storeMarketplace) {
        nativeOnStoreMarketplaceRetrievalCompleted(result.getResponse(), result.getMessage(), storeMarketplace);
    }

    /**
     * Implemented in the engine's native library; a call made before that library is loaded throws
     * UnsatisfiedLinkError.
     */
    private static native void nativeOnSetupCompleted(int response, String message);
    private static native void nativeOnQueryInventoryCompleted(int response, String message, Purchase[] purchases, String idToken);
    private static native void nativeOnPurchaseCompleted(int response, String message, Purchase purchase);
    private static native void nativeOnConsumptionCompleted(int response, String message);
    private static native void nativeOnReceiveProductDetailsComplete(int response, String message, SkuDetailsWrapper[] products);
    private static native void nativeOnPurchasesUpdated();
    private static native void nativeOnStoreMarketplaceRetrievalCompleted(int response, String message, String storeMarketplace);
}
