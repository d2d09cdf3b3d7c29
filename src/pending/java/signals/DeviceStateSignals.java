/*
 * Gathers one device-state signal, the orientation, under a fixed key. The key and a handler built
 * around this collector go to SignalCollectorBase.addSignal, and a new list is returned on each
 * call.
 */
package signals;

import app.adapters.DispatchingHandler;

import android.content.Context;

import collector.SignalCollectorBase;

import java.util.ArrayList;

import logging.SdkLogger;

public final class DeviceStateSignals extends SignalCollectorBase implements SignalSource {
    public final Context context;

    public DeviceStateSignals(Context context) {
        super(7);
        this.context = context;
    }

    @Override
    public final ArrayList collectSignals() {
        ArrayList arrayList = new ArrayList();
        Throwable[] th = new Throwable[0];
        SdkLogger.logger.log(4, "DeviceState", "Collecting signals", th);
        // The handler gets this instance, which lets it read the stored context when asked.
        SignalCollectorBase.addSignal(arrayList, "mobile_sdk__device_orientation", new DispatchingHandler(18, this));
        return arrayList;
    }
}
