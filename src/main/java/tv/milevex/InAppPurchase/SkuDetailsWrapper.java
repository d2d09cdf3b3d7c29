package tv.milevex.InAppPurchase;

import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.Promotion;
import com.amazon.device.iap.model.PromotionPlan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.android.billingclient.api.ProductDetails;

/**
 * Details of a single purchasable product, built from Google or Amazon product data.
 */
public class SkuDetailsWrapper {
    private final String mSku;
    private final String mType;
    private final String mPrice;
    private final String mIntroductoryPrice;
    private final String mTitle;
    private final String mDescription;

    /**
     * Creates an object backed by Google product details.
     */
    public SkuDetailsWrapper(final ProductDetails productDetails, final String preferredOfferId) {
        mSku = productDetails.getProductId();
        final List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        mTitle = productDetails.getTitle();
        mDescription = productDetails.getDescription();
        mType = productDetails.getProductType();

        // A null type throws here. Only "inapp" takes the one-time offer price; every other type,
        // including Amazon names, goes down the subscription path.
        if (mType.equals("inapp")) {
            // Consumables & Non-Subscriptions
            if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                mPrice = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
            } else {
                mPrice = "";
            }
            mIntroductoryPrice = "";
        } else {
            // Subscription, use the first pricingPhase from the list based on offerId
            if (offers != null && !offers.isEmpty()) {
                // Only the first offer's phase list is checked, because the fall-through at the
                // end of this block reads that list.
                if (!offers.get(0).getPricingPhases().getPricingPhaseList().isEmpty()) {
                    // A null or empty preferred id means the base offer, which is the one with a
                    // null or empty offerId.
                    boolean useSpecificOffer = preferredOfferId != null && !preferredOfferId.isEmpty();
                    String validatedPreferredOfferId = preferredOfferId;

                    if (useSpecificOffer) {
                        boolean offerIdFound = false;
                        for (final ProductDetails.SubscriptionOfferDetails offer : offers) {
                            final String offerId = offer.getOfferId();
                            if (offerId != null && offerId.equals(preferredOfferId)) {
                                offerIdFound = true;
                                break;
                            }
                        }
                        
                        // An id that no offer carries is handled exactly like no id at all, so
                        // selection falls back to the base offer.
                        if (!offerIdFound) {
                            // If the requested offer ID is not valid for this product, fall back to a default offer
                            useSpecificOffer = false;
                            validatedPreferredOfferId = "";
                        }                        
                    }

                    // The first matching offer wins. The return ends the constructor, so each
                    // final field is assigned exactly once.
                    for (final ProductDetails.SubscriptionOfferDetails offer : offers) {
                        final String offerId = offer.getOfferId();
                        final ProductDetails.PricingPhases pricingPhases = offer.getPricingPhases();
                        final boolean useOffer =
                                (useSpecificOffer && validatedPreferredOfferId.equals(offerId)) ||
                                (!useSpecificOffer && (offerId == null || offerId.isEmpty()));

                        if (useOffer) {
                            final List<ProductDetails.PricingPhase> paymentPhases = pricingPhases.getPricingPhaseList();
                            // Phases after the second are ignored. For example, phases [0.99,
                            // 4.99, 5.99] give an introductory price of 0.99 and a price of 4.99.
                            if (paymentPhases.size() > 1) {
                                // If there is more than 1 pricingPhase, use the first one as the introductory and the second as the regular period.
                                mIntroductoryPrice = pricingPhases.getPricingPhaseList().get(0).getFormattedPrice();
                                mPrice = pricingPhases.getPricingPhaseList().get(1).getFormattedPrice();
                            } else {
                                // Otherwise there is 1 pricingPhase, use it as the regular pricing.
                                mIntroductoryPrice = "";
                                mPrice = paymentPhases.get(0).getFormattedPrice();
                            }
                            return;
                        }
                    }

                    // Fall through to the first pricing phase
                    mIntroductoryPrice = "";
                    // This is reached when no offer matched, for example when every offer has an
                    // id and none was requested. The first phase of the first offer becomes the
                    // price, with no introductory price.
                    mPrice = offers.get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                    return;
                }
            }

            // This is reached with no offers, or when the first offer has no phases; both prices
            // stay empty.
            mIntroductoryPrice = "";
            mPrice = "";
        }
    }

    /**
     * Returns the description of the product.
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * Returns the introductory price of the product for this package, if the SKU is a subscription.
     */
    public String getIntroductoryPrice() {
        return mIntroductoryPrice;
    }

    /**
     * Returns the price of the product for this package.
     */
    public String getPrice() {
        return mPrice;
    }

    /**
     * Returns the product identifier.
     */
    public String getSku() {
        return mSku;
    }

    /**
     * Returns the title of the product.
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Returns the type of product.
     */
    public String getType() {
        return mType;
    }

    /**
     * Returns whether the product is a consumable [true or false]. Applies to both Google and Amazon
     */
    public boolean isConsumable() {
        // Any type other than these two, such as a Google subscription, reports false.
        if (mType.equals("inapp")) {
            // Google Consumable
            return true;
        }
        if (mType.equals("CONSUMABLE")) {
            // Amazon Consumable
            return true;
        }
        return false;
    }

    /**
     * Creates an object backed by a Product model. Used for Amazon In App Purchase SDK.
     */
    public SkuDetailsWrapper(final Product product) {
        //region Fetch SKU Details from Product
        mSku = product.getSku();
        mPrice = product.getPrice();
        mTitle = product.getTitle();
        mDescription = product.getDescription();
        // name() gives the enum constant's name, e.g. "CONSUMABLE", which isConsumable compares
        // against.
        mType = product.getProductType().name();

        final List<Promotion> promotions = product.getPromotions();
        if (promotions != null && !promotions.isEmpty()) {
            // Only the first plan of the first promotion sets the introductory price; other
            // promotions are ignored.
            final List<PromotionPlan> promotionPlans = promotions.get(0).getPromotionPlans();
            if (promotionPlans != null && !promotionPlans.isEmpty()) {
                mIntroductoryPrice = promotionPlans.get(0).getPromotionPrice();
            } else {
                // When no promotion plans exist.
                mIntroductoryPrice = "";
            }
        } else {
            // When promotion does not exist.
            mIntroductoryPrice = "";
        }
    }
}
