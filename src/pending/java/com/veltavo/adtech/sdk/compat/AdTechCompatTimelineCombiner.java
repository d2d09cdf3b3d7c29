/*
 * Adapts AdTechCompatPlugin.combineTimelines to the two-argument lw.p_2 invoke, passing the stored
 * plugin first, then the first argument cast to TimelineInfo and the second cast to
 * PlaybackInfoTimelines.
 */
package com.veltavo.adtech.sdk.compat;

import com.veltavo.adtech.core.models.timeline.TimelineInfo;

public final class AdTechCompatTimelineCombiner implements lw.p_2 {
    public final AdTechCompatPlugin plugin;

    public AdTechCompatTimelineCombiner(AdTechCompatPlugin adTechCompatPlugin) {
        this.plugin = adTechCompatPlugin;
    }

    @Override // lw.p_2
    public final Object invoke(Object obj, Object obj2) {
        return AdTechCompatPlugin.combineTimelines(this.plugin, (TimelineInfo) obj, (PlaybackInfoTimelines) obj2);
    }
}
