package tv.milevex.InAppPurchase;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchases a restore found, with the Google ID token of the signed-in user when there is one.
 */
public class Inventory {
    private final List<Purchase> mPurchases = new ArrayList<>();
    private String mIdToken = "";

    public void addPurchase(Purchase purchase) {
        mPurchases.add(purchase);
    }

    public List<Purchase> getPurchases() {
        return mPurchases;
    }

    public void setIdToken(String idToken) {
        mIdToken = idToken;
    }

    public String getIdToken() {
        return mIdToken;
    }
}
