/*
 * Adapts a two-argument function call into an Open Measurement ad-started event. The constructor
 * captures the ad range, playable and break id. invoke combines these with the linear ad data and
 * ad break data passed at call time.
 */
package app.ads2;

import com.veltavo.adtech.sdk.openmeasurement.observables.BuildOpenMeasurementEventObservableKt;
import com.veltavo.player.common.models.Playable;
import com.veltavo.player.common.models.timeline.LinearAdRange;
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData;
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData;

import lw.Function2;

public final class LinearAdEventFunction implements Function2 {

    public final LinearAdRange linearAdRange;
    public final Playable playable;
    public final String breakId;


    public LinearAdEventFunction(LinearAdRange linearAdRange, Playable playable, String breakId) {
        this.linearAdRange = linearAdRange;
        this.playable = playable;
        this.breakId = breakId;
    }


    @Override
    public final Object invoke(Object adData, Object adBreak) {
        // Arguments must arrive as LinearAdData then AdBreakData; any other types throw
        // ClassCastException here.
        LinearAdData linearAdData = (LinearAdData) adData;
        AdBreakData adBreakData = (AdBreakData) adBreak;

        return BuildOpenMeasurementEventObservableKt.createAdStartedEvent(
                linearAdRange,
                playable,
                breakId,
                linearAdData,
                adBreakData);
    }
}
