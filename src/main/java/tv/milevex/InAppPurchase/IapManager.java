package tv.milevex.InAppPurchase;

import android.app.Application;

import com.ralranex.beam.BeamLogger;

/**
 * The app's one in-app purchase manager, created with the activity and following its lifecycle.
 * The store helpers (GoogleIapHelper, AmazonIapHelper) are not in this build yet, so no store is
 * set up and nothing is ever bought or restored.
 */
public final class IapManager {
    private static IapManager instance;

    private final Application application;
    private boolean suspended;

    private IapManager(Application application) {
        this.application = application;
    }

    public static synchronized void createInstance(Application application) {
        if (instance == null) {
            instance = new IapManager(application);
            BeamLogger.i("IapManager created; no store helper in this build");
        }
    }

    public static synchronized void dispose() {
        instance = null;
    }

    public static synchronized void suspend() {
        if (instance != null) instance.suspended = true;
    }

    public static synchronized void resume() {
        if (instance != null) instance.suspended = false;
    }

    public static synchronized void restorePurchases(boolean consumable) {
        BeamLogger.w("restorePurchases(" + consumable + "): no store helper in this build");
    }
}
