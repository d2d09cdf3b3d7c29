/*
 * The tests exercise IapManager, the front the native engine uses, together with the Google and
 * Amazon helpers, against store classes that expose test hooks: a catalogue, owned purchases, a
 * signed-in account and receipts. Helper tests collect listener callbacks into `reported`. Manager
 * tests read the engine calls back from NativeEngine after HostDriver has started the host. The
 * store hooks and IapManager are static, so @After disposes and clears them all. `settle`
 * alternates main-looper time with real sleeps, so work on the helper's executor and the answers
 * the store posts to the main thread can both finish before assertions.
 */
package tv.milevex.InAppPurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.Receipt;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import tv.milevex.host.HostDriver;
import tv.milevex.host.NativeEngine;

/** In-app purchases and the rules beneath it: result codes, state guards, receipt selection. */
@RunWith(RobolectricTestRunner.class)
public class IapTest {
    /**
     * One subscription with two offers. "promo" has two pricing phases, $0.99 then $4.99. The base
     * offer has no offerId and one phase, $5.99.
     */
    private static final String MONTHLY = "{\"productId\":\"monthly\",\"type\":\"subs\",\"title\":\"Monthly\","
            + "\"description\":\"d\",\"subscriptionOfferDetails\":["
            + "{\"offerId\":\"promo\",\"offerIdToken\":\"t-promo\",\"pricingPhases\":[{\"formattedPrice\":\"$0.99\"},{\"formattedPrice\":\"$4.99\"}]},"
            + "{\"offerIdToken\":\"t-base\",\"pricingPhases\":[{\"formattedPrice\":\"$5.99\"}]}]}";

    /** What a helper reported, one "callback code message detail" line each. */
    private final List<String> reported = new ArrayList<>();

    /**
     * Every callback except onPurchasesUpdated adds a line with the result's response code and a
     * detail.
     */
    private final IIapHelper.IIapListener listener = new IIapHelper.IIapListener() {
        @Override public void onSetupCompleted(Result result) { add("setup", result, ""); }
        @Override public void onQueryInventoryCompleted(Result result, Inventory inventory) {
            // The detail is the purchase list then the id token, for example "[monthly tok ]
            // id-token".
            add("inventory", result, inventory.getPurchases() + " " + inventory.getIdToken());
        }
        @Override public void onPurchaseCompleted(Result result, Purchase purchase) { add("purchase", result, purchase); }
        @Override public void onConsumptionCompleted(Result result) { add("consume", result, ""); }
        @Override public void onReceiveProductDetailsComplete(Result result, List<SkuDetailsWrapper> products) {
            add("details", result, products);
        }
        @Override public void onPurchasesUpdated() {}
        @Override public void onStoreMarketplaceRetrievalCompleted(Result result, String country) {
            add("country", result, country);
        }
    };

    /**
     * Synchronized so lines added from the helper's executor and from the main thread don't
     * interleave in the list.
     */
    private synchronized void add(String callback, Result result, Object detail) {
        reported.add(callback + " " + result.getResponse() + " " + detail);
    }

    /**
     * Every store hook is static, so each test would otherwise see the previous test's catalogue,
     * account and receipts.
     */
    @After
    public void resetStores() {
        IapManager.dispose();
        BillingClient.resetStore();
        GoogleSignIn.setSignedInAccountForTest(null);
        PurchasingService.resetForTest();
    }

    /** Lets the helper's executor and the store's main-thread answers run. */
    private static void settle() throws InterruptedException {
        // Ten rounds of 16 ms of looper time plus 20 ms of real sleep, about 200 ms in all.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * The "setup" line stays in `reported`, so callers clear the list before their own checks.
     */
    private GoogleIapHelper setUpGoogle() throws InterruptedException {
        GoogleIapHelper helper = new GoogleIapHelper(RuntimeEnvironment.getApplication(), listener);
        helper.startSetup();
        settle();
        return helper;
    }

    @Test
    public void purchaseThroughAppEndsUnpaidAndRestoreFindsNothing() throws Exception {
        // Even with "monthly" in the catalogue, a purchase through the manager ends with -2006 and
        // a null purchase.
        BillingClient.getCatalogue().add(new ProductDetails(MONTHLY));
        HostDriver.start(HostDriver.launchIntent());

        // Both requests are queued before the single wait on the store.
        IapManager.startPurchase("", "monthly", "", "", false);
        IapManager.restorePurchases(false);
        HostDriver.waitForStore();

        assertTrue(NativeEngine.calls().containsAll(List.of(
                "nativeOnSetupCompleted(0, Billing service connected)",
                "nativeOnPurchaseCompleted(-2006, Purchase failed., null)",
                "nativeOnQueryInventoryCompleted(0, Inventory refresh successful., [], )")));
    }

    @Test
    public void googlePurchaseResultsMapToEngineCodes() throws Exception {
        GoogleIapHelper helper = setUpGoogle();
        reported.clear();

        // Traced through the expected list: codes 1, 2, 3, 4, 7 and 6 become -2003, -2001, -2006,
        // -2005, -2002 and -2000 in turn.
        for (int code : new int[] {1, 2, 3, 4, 7, 6}) {
            helper.onPurchasesUpdated(new BillingResult(code, ""), null);
        }
        // A successful purchase with two product ids is reported once, with the first id and the
        // token.
        helper.onPurchasesUpdated(new BillingResult(0, ""), Arrays.asList(new com.android.billingclient.api.Purchase(
                "{\"productIds\":[\"monthly\",\"extra\"],\"purchaseToken\":\"tok\"}", "sig")));

        assertEquals(List.of("purchase -2003 null", "purchase -2001 null", "purchase -2006 null",
                "purchase -2005 null", "purchase -2002 null", "purchase -2000 null", "purchase 0 monthly tok "), reported);
    }

    @Test
    public void helpersRefuseWorkBeforeSetupAndAfterDispose() throws Exception {
        GoogleIapHelper google = new GoogleIapHelper(RuntimeEnvironment.getApplication(), listener);
        // A query before setup throws. A purchase update still reaches the listener, as -2000 with
        // a null purchase.
        assertThrows(IllegalStateException.class, () -> google.productDetails(null, new HashMap<>(), false));
        google.onPurchasesUpdated(new BillingResult(0, ""), null);
        assertEquals(List.of("purchase -2000 null"), reported);

        GoogleIapHelper ready = setUpGoogle();
        // After disposal, queries throw, and so does a second dispose.
        ready.disposeWhenFinished();
        assertThrows(IllegalStateException.class, () -> ready.startQueryInventory(false));
        assertThrows(IllegalStateException.class, ready::disposeWhenFinished);

        AmazonIapHelper amazon = new AmazonIapHelper(RuntimeEnvironment.getApplication(), listener);
        // The Amazon helper also throws on a purchase before setup, and on a second setup.
        assertThrows(IllegalStateException.class, () -> amazon.startPurchase(null, "", "sku", "", "", false));
        amazon.startSetup();
        assertThrows(IllegalStateException.class, amazon::startSetup);
    }

    @Test
    public void refusedEngineRequestIsAnsweredWithReason() throws Exception {
        HostDriver.start(HostDriver.launchIntent());
        // The recreated manager's Google helper is never set up. The request is therefore answered
        // through the native callback with -2000, a message naming productDetails, and an empty
        // list.
        IapManager.dispose();
        IapManager.createInstance(RuntimeEnvironment.getApplication());

        IapManager.productDetails(new String[] {"monthly"}, new String[] {""}, false);

        assertTrue(NativeEngine.calls().contains("nativeOnReceiveProductDetailsComplete(-2000, "
                + "GoogleIapHelper is not set up. Can't perform operation: productDetails, [])"));
    }

    @Test
    public void googleRestoreAddsSignedInIdTokenToOwnedPurchases() throws Exception {
        GoogleIapHelper helper = setUpGoogle();
        BillingClient.getOwned().put("subs", new ArrayList<>(List.of(new com.android.billingclient.api.Purchase(
                "{\"productId\":\"monthly\",\"purchaseToken\":\"tok\"}", "sig"))));
        // The signed-in account's token is appended to the restored inventory.
        GoogleSignIn.setSignedInAccountForTest(new GoogleSignInAccount("id-token"));
        reported.clear();

        helper.startQueryInventory(false);
        settle();

        assertEquals(List.of("inventory 0 [monthly tok ] id-token"), reported);
    }

    @Test
    public void amazonRestoreKeepsEarliestActiveReceiptOfQueriedType() throws Exception {
        AmazonIapHelper helper = new AmazonIapHelper(RuntimeEnvironment.getApplication(), listener);
        helper.startSetup();
        // Only subscriptions are queried. The consumable is skipped for its type, the deferred and
        // cancelled receipts are skipped as well, and of the two active ones the first listed,
        // r-active, is reported, with its term sku and "N/A".
        PurchasingService.getReceiptsForTest().addAll(List.of(
                new Receipt("r-consumable", "coins", null, ProductType.CONSUMABLE, false, false),
                new Receipt("r-deferred", "sub", "sub.monthly", ProductType.SUBSCRIPTION, false, true),
                new Receipt("r-active", "sub", "sub.yearly", ProductType.SUBSCRIPTION, false, false),
                new Receipt("r-cancelled", "sub", "sub.weekly", ProductType.SUBSCRIPTION, true, false),
                new Receipt("r-later", "sub", "sub.daily", ProductType.SUBSCRIPTION, false, false)));
        reported.clear();

        helper.startQueryInventory(false);
        settle();
        // A later query with no receipt keeps the purchase found before.
        PurchasingService.getReceiptsForTest().clear();
        // With no receipts left, the second query still reports the purchase found before.
        helper.startQueryInventory(false);
        settle();

        assertEquals(List.of("inventory 0 [sub.yearly r-active N/A] ", "inventory 0 [sub.yearly r-active N/A] "), reported);
    }

    @Test
    public void subscriptionPriceComesFromRequestedOfferElseBaseOffer() {
        ProductDetails details = new ProductDetails(MONTHLY);

        // "winter" matches no offer, so prices come from the base offer: no introductory price,
        // and $5.99. The "promo" offer gives its first phase as the introductory price and its
        // second as the price.
        SkuDetailsWrapper promo = new SkuDetailsWrapper(details, "promo");
        SkuDetailsWrapper unknown = new SkuDetailsWrapper(details, "winter");

        assertEquals(List.of("$0.99", "$4.99"), List.of(promo.getIntroductoryPrice(), promo.getPrice()));
        assertEquals(List.of("", "$5.99"), List.of(unknown.getIntroductoryPrice(), unknown.getPrice()));
    }
}
