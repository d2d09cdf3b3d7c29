/*
 * Pairs one fixed boolean with every AdEvent passed to invoke and returns ObserveSsaiBeaconsKt.e
 * of the two; other input types throw ClassCastException.
 */
package com.veltavo.adtech.ssaibeaconing.module.observables;

import com.veltavo.adtech.core.modules.events.AdEvent;

import lw.l_2;

public final class AdEventSsaiMapper implements l_2 {
    public final boolean flag;

    public AdEventSsaiMapper(boolean flag) {
        this.flag = flag;
    }

    @Override // lw.l_2
    public final Object invoke(Object input) {
        return ObserveSsaiBeaconsKt.e(this.flag, (AdEvent) input);
    }
}
