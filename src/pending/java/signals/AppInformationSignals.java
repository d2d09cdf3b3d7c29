/*
 * Gathers three app-level signals (app id, app version and signing credential) under fixed keys.
 * Each key is passed to SignalCollectorBase.addSignal together with a handler built around this
 * collector, so the handler can reach the stored context. A message is logged before anything is
 * added.
 */
package signals;

import adapters.AppVersionHandler;
import app.adapters.PlayerEventHandler;

import android.content.Context;

import collector.SignalCollectorBase;

import com.veltavo.adtech.core.coordinator.observables.MultiFunctionDispatcher;

import java.util.ArrayList;

import logging.SdkLogger;

public final class AppInformationSignals extends SignalCollectorBase implements SignalSource {
    public final Context context;

    public AppInformationSignals(Context context) {
        super(7);
        this.context = context;
    }

    @Override
    public final ArrayList collectSignals() {
        ArrayList arrayList = new ArrayList();
        // The log call takes a Throwable array, but there is nothing to attach here, so it gets an
        // empty one.
        Throwable[] th = new Throwable[0];
        SdkLogger.logger.log(4, "AppInformation", "Collecting signals", th);
        SignalCollectorBase.addSignal(arrayList, "mobile_sdk__app_id", new PlayerEventHandler(16, this));
        // Keys are added in this order, so the list's order follows these calls.
        SignalCollectorBase.addSignal(arrayList, "mobile_sdk__app_version", new AppVersionHandler(11, this));
        SignalCollectorBase.addSignal(arrayList, "mobile_sdk__app_signing_credential", new MultiFunctionDispatcher(7, this));
        // The list is built anew on every call, so separate calls never share one list.
        return arrayList;
    }
}
