/*
 * Gathers six personal-setting signals: locale hash, country or region, language, timezone offset,
 * device name and screen brightness. Each fixed key is paired with its own handler, built around
 * this collector, and both go to SignalCollectorBase.addSignal. The log message comes before any
 * key is added, and a new list is returned per call.
 */
package signals;

import adapters.MultiFunctionHandler;
import app.adapters.RoutingAdapter;

import android.content.Context;

import androidx.media3.exoplayer.mediacodec.u;

import collector.SignalCollectorBase;

import app.events.DelegatingCallback;

import app.functional.MultiFunction;

import app.adapters.MultiTaskHandler;

import java.util.ArrayList;

import logging.SdkLogger;

public final class PersonalSettingsSignals extends SignalCollectorBase implements SignalSource {
    public final Context context;

    public PersonalSettingsSignals(Context context) {
        super(7);
        this.context = context;
    }

    @Override
    public final ArrayList collectSignals() {
        ArrayList arrayList = new ArrayList();
        Throwable[] th = new Throwable[0];
        SdkLogger.logger.log(4, "PersonalSettings", "Collecting signals", th);
        // Each of these six calls passes the same list and this instance, so entries land in the
        // order the calls appear.
        SignalCollectorBase.addSignal(arrayList, "mobile_sdk__locale_hash", new MultiTaskHandler(13, this));
        SignalCollectorBase.addSignal(arrayList, "mobile_sdk__country_region", new u(10, this));
        SignalCollectorBase.addSignal(arrayList, "mobile_sdk__language", new RoutingAdapter(14, this));
        SignalCollectorBase.addSignal(arrayList, "mobile_sdk__timezone_offset", new DelegatingCallback(17, this));
        SignalCollectorBase.addSignal(arrayList, "mobile_sdk__device_name", new MultiFunction(13, this));
        SignalCollectorBase.addSignal(arrayList, "mobile_sdk__screen_brightness", new MultiFunctionHandler(20, this));
        return arrayList;
    }
}
