/*
 * Packs a selector and up to three untyped arguments into a Runnable so a call can be posted and
 * run later. Kind 0 passes them to GoogleIapHelper.deliverInventoryResult, and the other branch
 * calls a BiConsumer. The casts happen only inside run.
 */
package tv.milevex.InAppPurchase;

import com.google.android.gms.common.util.BiConsumer;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

/**
 * Runs one of two deferred calls, selected by {@code kind}.
 */
public final class IapCallbackRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public IapCallbackRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                GoogleIapHelper.deliverInventoryResult((GoogleIapHelper)this.first, (Result)this.second, (Inventory)this.third);
                return;
            // Every kind other than 0 lands here, not only 1, so first must be a BiConsumer that
            // accepts a String and a ConfigContainer.
            default:
                ((BiConsumer<String, ConfigContainer>) this.first).accept((String)this.second, (ConfigContainer)this.third);
        }
    }
}
