/*
 * Dispatches a two-argument invoke by kind to eight operations: combining playback state with an
 * active range change, comparing two CompatRangeChanged values, returning a field of the second
 * argument, and five dependency factories. Each branch casts its inputs, so kind and argument
 * types must line up.
 */
package com.veltavo.adtech.sdk.comscore.plugin;

import com.veltavo.adtech.sdk.compat.rangesignaling.CompatRangeChanged;
import com.veltavo.adtech.sdk.compat.rangesignaling.ObserveCompatRangeChangesKt;
import com.veltavo.player.cast.di.CastModuleKt;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.events.RangeChangeEvent;
import com.veltavo.player.di.PlayerModulesKt;
import com.ralranex.player.bolt.pir.di.PlaybackInfoResolverModuleKt;

import lw.p_2;

import q1.m_2;

public final class ComscoreEventFunction implements p_2 {
    public final int kind;

    public ComscoreEventFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return BuildComscoreEventObservableKt.combineStateAndRange((PlaybackStateEvent) first, (RangeChangeEvent.ActiveRangeChangeEvent) second);
            case 1:
                return PlayerModulesKt.createValue((ht.a_2) first, (et.a_2) second);
            case 2:
                return PlayerModulesKt.createElement((ht.a_2) first, (et.a_2) second);
            case 3:
                return PlayerModulesKt.createEntry((ht.a_2) first, (et.a_2) second);
            case 4:
                return PlaybackInfoResolverModuleKt.createInstance((ht.a_2) first, (et.a_2) second);
            case 5:
                return ObserveCompatRangeChangesKt.compareRanges((CompatRangeChanged) first, (CompatRangeChanged) second);
            case 6: {
                // The first argument goes only through its cast, so a wrong type still throws; the
                // result is field a of the second.
                g0.f_2 scope = (g0.f_2) first;
                return ((m_2) second).a;
            }
            // Kind 7 and any value outside 0 to 6 build through CastModuleKt.
            default:
                return CastModuleKt.createDependency((ht.a_2) first, (et.a_2) second);
        }
    }
}
