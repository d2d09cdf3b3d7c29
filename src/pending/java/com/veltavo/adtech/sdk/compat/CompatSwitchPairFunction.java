/*
 * Routes a two-argument invoke to one of five operations chosen by kind: a seek/timeline combiner,
 * a flag/playback-state combiner, and three dependency factories. Arguments are cast per branch,
 * so the kind must match the values supplied.
 */
package com.veltavo.adtech.sdk.compat;

import com.veltavo.adtech.core.models.timeline.TimelineInfo;
import com.veltavo.player.cast.di.CastModuleKt;
import com.veltavo.player.common.core.SeekRequest;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.di.PlayerModulesKt;
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin;

import lw.p_2;

public final class CompatSwitchPairFunction implements p_2 {
    public final int kind;

    public CompatSwitchPairFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return AdTechCompatPlugin.combineSeekAndTimeline((SeekRequest) first, (TimelineInfo) second);
            case 1:
                return ProgressReportingPlugin.combineFlagAndState((Boolean) first, (PlaybackStateEvent) second);
            case 2:
                return PlayerModulesKt.createObject((ht.a_2) first, (et.a_2) second);
            case 3:
                return PlayerModulesKt.createBinding((ht.a_2) first, (et.a_2) second);
            // Reached for kind 4 and for every value outside 0 to 3, and always builds through
            // CastModuleKt.
            default:
                return CastModuleKt.createComponent((ht.a_2) first, (et.a_2) second);
        }
    }
}
