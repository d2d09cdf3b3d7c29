/*
 * Dispatches a two-argument invoke to one of eight operations selected by kind: a timeline/flag
 * combiner, an ad-data pairing, a flag/progress combiner, four dependency factories, and an inline
 * branch that hands each field of a descriptor to h.a and gathers the results. Each branch casts
 * its arguments to its own types, so the caller's kind must match what it passes.
 */
package com.veltavo.adtech.sdk.compat;

import com.veltavo.adtech.core.models.timeline.TimelineInfo;
import com.veltavo.adtech.sdk.ad.ui.viewmodel.repositories.PlayerEventsDataSource;
import com.veltavo.adtech.sdk.comscore.plugin.BuildComscoreEventObservableKt;
import com.veltavo.player.cast.di.CastModuleKt;
import com.veltavo.player.common.events.PlaybackProgressEvent;
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData;
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData;
import com.veltavo.player.di.PlayerModulesKt;

import lw.p_2;

import p1.h;

import v1.i;

import xv.s_2;

public final class CompatSwitchFunction implements p_2 {
    public final int kind;

    public CompatSwitchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return AdTechCompatPlugin.combineTimelineAndFlag((TimelineInfo) first, (Boolean) second);
            case 1:
                return BuildComscoreEventObservableKt.pairAdData((LinearAdData) first, (AdBreakData) second);
            case 2:
                return PlayerModulesKt.createInstance((ht.a_2) first, (et.a_2) second);
            case 3:
                return PlayerModulesKt.createComponent((ht.a_2) first, (et.a_2) second);
            case 4:
                return PlayerModulesKt.createDependency((ht.a_2) first, (et.a_2) second);
            case 5:
                return PlayerEventsDataSource.combineFlagAndProgress((Boolean) first, (PlaybackProgressEvent) second);
            case 6: {
                // saves each field with its codec and collects the results
                Object[] values = new Object[9];
                g0.f_2 contextProvider = (g0.f_2) first;
                p1.f_2 trackDescriptor = (p1.f_2) second;
                int code = trackDescriptor.a;
                // The int and long fields are wrapped in their value types before being handed
                // over with their paired entry.
                values[0] = h.a(new v1.g_2(code), h.q, contextProvider);
                int mode = trackDescriptor.b;
                values[1] = h.a(new i(mode), h.r, contextProvider);
                long size = trackDescriptor.c;
                values[2] = h.a(new w1.n_2(size), h.v, contextProvider);
                v1.l_2 nested = trackDescriptor.d;
                int nestedDefault = v1.l_2.c;
                values[3] = h.a(nested, h.l, contextProvider);
                p1.g_2 extra = trackDescriptor.e;
                int extraDefault = p1.g_2.c;
                // Field e is paired with an entry from p1.j_2 rather than h, as are flags (field
                // g) and field i_3.
                values[4] = h.a(extra, p1.j_2.a, contextProvider);
                v1.e_2 settings = trackDescriptor.f;
                int settingsDefault = v1.e_2.d;
                values[5] = h.a(settings, h.A, contextProvider);
                int flags = trackDescriptor.g;
                values[6] = h.a(new v1.d_2(flags), p1.j_2.c, contextProvider);
                int options = trackDescriptor.h;
                values[7] = h.a(new v1.c_2(options), h.s, contextProvider);
                values[8] = h.a(trackDescriptor.i_3, p1.j_2.d, contextProvider);
                return s_2.e(values);
            }
            // Kind 7 and every value outside 0 to 6 land here and build through CastModuleKt.
            default:
                return CastModuleKt.createInstance((ht.a_2) first, (et.a_2) second);
        }
    }
}
