package com.ralranex.player.overlay.beam.error.ui;

import net.oblafen.c_2;

import java.util.ArrayList;
import java.util.List;

import xv.e0_2;
import xv.x;

/*
 * Supplies either a view lookup result or the collected results of pending suppliers, selected by kind
 */
public final class ErrorUiListSupplier implements lw.a_2 {
    public final int kind;
    public final Object object;

    public ErrorUiListSupplier(int kind, Object obj) {
        this.kind = kind;
        this.object = obj;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                // Only kind 0 returns here. Every other kind falls through to the collection
                // below, with a c_2 target.
                return PlayerErrorView.findParentPlayerErrorView((PlayerErrorView) this.object);
        }

        // Collect the results of all pending suppliers, then clear them
        c_2 source = (c_2) this.object;
        List list = source.e;
        ArrayList arrayList = new ArrayList();
        // Each element of e must be an a_2 whose invoke returns a List.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            x.r(arrayList, (List) ((lw.a_2) list.get(i)).invoke());
        }
        // e is replaced only after every supplier has run, so a supplier that throws leaves e
        // unchanged.
        source.e = e0_2.a;
        return arrayList;
    }
}
