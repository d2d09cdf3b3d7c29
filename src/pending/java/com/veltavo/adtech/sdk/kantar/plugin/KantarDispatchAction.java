/*
 * Zero-argument action that, by kind, either returns resolveBaseStreamPath's result for a
 * KantarAttributeBuilderNorway target or calls p() on an o_2 target.
 */
package com.veltavo.adtech.sdk.kantar.plugin;

import compose.o_2;

import lw.Function0;

// Shared lambda class; kind selects the body.
public final class KantarDispatchAction implements Function0 {
    public final int kind;
    public final Object target;

    public KantarDispatchAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return KantarAttributeBuilderNorway.resolveBaseStreamPath((KantarAttributeBuilderNorway) this.target);
            // Every kind except 0 ends here, so callers get null back after p() runs.
            default:
                ((o_2) this.target).p();
                return null;
        }
    }
}
