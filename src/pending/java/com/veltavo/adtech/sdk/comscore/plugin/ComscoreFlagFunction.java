/*
 * Selects by kind among four two-argument operations: pairing an active range change with a flag,
 * two dependency factories, and returning field a of the second argument.
 */
package com.veltavo.adtech.sdk.comscore.plugin;

import com.veltavo.player.common.events.RangeChangeEvent;
import com.veltavo.player.di.PlayerModulesKt;
import com.veltavo.player.ui.core.di.PlayerUIModulesKt;

import lw.p_2;

public final class ComscoreFlagFunction implements p_2 {
    public final int kind;

    public ComscoreFlagFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return BuildComscoreEventObservableKt.combineRangeAndFlag((RangeChangeEvent.ActiveRangeChangeEvent) first, (Boolean) second);
            case 1:
                return PlayerModulesKt.createItem((ht.a_2) first, (et.a_2) second);
            case 2: {
                // The first argument goes only through its cast; the result is field a of the
                // v1.e_2.b_2 value.
                g0.f_2 scope = (g0.f_2) first;
                return ((v1.e_2.b_2) second).a;
            }
            // Kind 3 and any value outside 0 to 2 reach the PlayerUIModulesKt factory.
            default:
                return PlayerUIModulesKt.createInstance((ht.a_2) first, (et.a_2) second);
        }
    }
}
