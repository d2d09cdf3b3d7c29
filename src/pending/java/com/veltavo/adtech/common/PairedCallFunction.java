/*
 * Forwards one incoming value, together with a stored function and a stored argument, to either
 * RetryQueueKt.retryErrors or ModuleInputEventObservableExtKt.buildStreamOutput, depending on
 * classId.
 */
package com.veltavo.adtech.common;

import com.veltavo.adtech.core.modules.events.LoadedInitStreamData;
import com.veltavo.adtech.core.modules.events.ModuleInputEventObservableExtKt;

import lw.l_2;
import lw.p_2;

public final class PairedCallFunction implements l_2 {
    public final int classId;
    public final Object argument;
    public final wv.h function;

    /**
     * The parameter order differs from the field order, and classId comes last.
     */
    public PairedCallFunction(wv.h function, Object argument, int classId) {
        this.classId = classId;
        this.function = function;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return RetryQueueKt.retryErrors((l_2) this.function, (tu.f_2) this.argument, (tu.f_2) obj);
            // Any classId other than 0 lands here, which casts the stored function to p_2 instead
            // of l_2.
            default:
                return ModuleInputEventObservableExtKt.buildStreamOutput((p_2) this.function, (LoadedInitStreamData) this.argument, (nv.a_2) obj);
        }
    }
}
