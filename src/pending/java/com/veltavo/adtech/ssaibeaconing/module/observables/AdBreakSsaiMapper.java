/*
 * Calls ObserveSsaiBeaconsKt.h with the constructor's boolean and each AdBreakEvent input,
 * returning its result; inputs of another type fail the cast.
 */
package com.veltavo.adtech.ssaibeaconing.module.observables;

import com.veltavo.adtech.core.modules.events.AdBreakEvent;

import lw.l_2;

public final class AdBreakSsaiMapper implements l_2 {
    public final boolean flag;

    public AdBreakSsaiMapper(boolean flag) {
        this.flag = flag;
    }

    @Override // lw.l_2
    public final Object invoke(Object input) {
        return ObserveSsaiBeaconsKt.h(this.flag, (AdBreakEvent) input);
    }
}
