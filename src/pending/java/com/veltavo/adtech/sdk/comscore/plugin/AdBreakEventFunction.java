/*
 * Holds the ad break range, linear ad range and metadata factory for one ad, so that a call with
 * ad data can produce events through buildAdEvents. The captured values stay fixed, and only the
 * two ad data arguments vary from call to call.
 */
package com.veltavo.adtech.sdk.comscore.plugin;

import com.veltavo.adtech.sdk.comscore.domain.services.ComscoreAdMetadataFactory;
import com.veltavo.player.common.models.timeline.AdBreakRange;
import com.veltavo.player.common.models.timeline.LinearAdRange;
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData;
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData;

import lw.p_2;

public final class AdBreakEventFunction implements p_2 {
    public final AdBreakRange $adBreakRange;
    public final LinearAdRange $linearAdRange;
    public final ComscoreAdMetadataFactory $metadataFactory;

    public AdBreakEventFunction(AdBreakRange adBreakRange, LinearAdRange linearAdRange, ComscoreAdMetadataFactory comscoreAdMetadataFactory) {
        this.$adBreakRange = adBreakRange;
        this.$linearAdRange = linearAdRange;
        this.$metadataFactory = comscoreAdMetadataFactory;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Argument order matters: first must be LinearAdData and second AdBreakData, or the casts
        // throw before buildAdEvents runs.
        return BuildComscoreEventObservableKt.buildAdEvents(this.$adBreakRange, this.$linearAdRange, this.$metadataFactory, (LinearAdData) first, (AdBreakData) second);
    }
}
