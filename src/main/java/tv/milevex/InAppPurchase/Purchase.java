package tv.milevex.InAppPurchase;

/**
 * A purchase reported by a store: the product id and the store's token for it (Google's purchase
 * token, Amazon's receipt id), with Amazon's user id.
 */
public class Purchase {
    private final String mProductId;
    private final String mToken;
    private final String mUserId;
    private final boolean mConsumable;

    private Purchase(String productId, String token, String userId, boolean consumable) {
        mProductId = productId;
        mToken = token;
        mUserId = userId;
        mConsumable = consumable;
    }

    public static Purchase GooglePurchase(String productId, String purchaseToken, boolean consumable) {
        return new Purchase(productId, purchaseToken, "", consumable);
    }

    public static Purchase AmazonPurchase(String productId, String receiptId, String userId) {
        return new Purchase(productId, receiptId, userId, false);
    }

    public String getProductId() {
        return mProductId;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public boolean isConsumable() {
        return mConsumable;
    }

    @Override
    public String toString() {
        return mProductId + " " + mToken + " " + mUserId;
    }
}
