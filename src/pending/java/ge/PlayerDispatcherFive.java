/*
 * Routes invoke(first, second) by the id given at construction to one of six calls, each returning
 * its result unchanged. Ids 0 to 2 reach PlayerModulesKt providers and id 4 reaches MuxModuleKt,
 * all with arguments cast to ht.a_2 and et.a_2. Id 3 pairs ad data, and every other id pairs a
 * window value with a range event, with argument types that differ from the provider cases.
 */
package ge;

import com.veltavo.adtech.sdk.openmeasurement.observables.BuildOpenMeasurementEventObservableKt;
import com.veltavo.adtech.sdk.viewability.plugin.ViewabilityInteractor;
import com.veltavo.mux.di.MuxModuleKt;
import com.veltavo.player.common.events.ActiveRangeChangeEvent;
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData;
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData;
import com.veltavo.player.di.PlayerModulesKt;

public final class PlayerDispatcherFive implements lw.p_2 {
    // Selects the branch taken by invoke().
    public final int id;

    public PlayerDispatcherFive(int id) {
        this.id = id;
    }

    @Override // lw.p_2
    public final Object invoke(Object first, Object second) {
        switch (this.id) {
            case 0:
                return PlayerModulesKt.provideHdmiModeSwitcher((ht.a_2) first, (et.a_2) second);
            case 1:
                return PlayerModulesKt.provideSimpleOnScrubListener((ht.a_2) first, (et.a_2) second);
            case 2:
                return PlayerModulesKt.provideSystemVolumeChangeObserver((ht.a_2) first, (et.a_2) second);
            case 3:
                // Here first must be a LinearAdData and second an AdBreakData, or the cast throws.
                return ViewabilityInteractor.pairAdData((LinearAdData) first, (AdBreakData) second);
            case 4:
                return MuxModuleKt.connectivityManagerWrapper((ht.a_2) first, (et.a_2) second);
            default:
                // The default branch expects a tu.l_2 and an ActiveRangeChangeEvent, so ids 6 and
                // up, and negatives, need those types.
                return BuildOpenMeasurementEventObservableKt.pairWindowWithRange((tu.l_2) first, (ActiveRangeChangeEvent) second);
        }
    }
}
