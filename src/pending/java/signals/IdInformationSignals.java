/*
 * Gathers one identifier signal, the vendor id, under a fixed key. The key and a handler built
 * around this collector go to SignalCollectorBase.addSignal, and a new list is returned on each
 * call.
 */
package signals;

import android.content.Context;

import ads.bootstrap.SwitchingCallback;

import collector.SignalCollectorBase;

import java.util.ArrayList;

import logging.SdkLogger;

public final class IdInformationSignals extends SignalCollectorBase implements SignalSource {
    public final Context context;

    public IdInformationSignals(Context context) {
        super(7);
        this.context = context;
    }

    @Override
    public final ArrayList collectSignals() {
        ArrayList arrayList = new ArrayList();
        Throwable[] th = new Throwable[0];
        SdkLogger.logger.log(4, "IdInformation", "Collecting signals", th);
        // The handler gets this instance, which lets it read the stored context.
        SignalCollectorBase.addSignal(arrayList, "mobile_sdk__id_for_vendor", new SwitchingCallback(15, this));
        return arrayList;
    }
}
