/*
 * Returns a provider's value chosen by the selector; the default branch invokes every supplier in
 * the target's list d in order and passes each List result with a fresh ArrayList to xv.x.r,
 * returning that ArrayList.
 */
package com.veltavo.adtech.sdk.ad.ui;

import com.veltavo.player.common.core.PlayerId;
import com.veltavo.player.exoplayer.DefaultPlayheadDataProvider;
import com.ralranex.player.overlay.beam.error.ui.PlayerErrorView;

import net.oblafen.c_2;

import java.util.ArrayList;
import java.util.List;

import lw.Function0;

public final class OverlayListProvider implements Function0 {
    public final int selector;
    public final Object target;

    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return ServerSideAdOverlayView.provideState((ServerSideAdOverlayView) this.target);
            case 1:
                return DefaultPlayheadDataProvider.createForPlayer((PlayerId) this.target);
            case 2:
                return PlayerErrorView.provideState((PlayerErrorView) this.target);
            default:
                List<Function0> list = ((c_2) this.target).d;
                ArrayList arrayList = new ArrayList();
                // d is replaced only after all suppliers have run, so if one throws, d keeps its
                // suppliers for the next call; once replaced, a later call reads xv.e0_2.a
                // instead.
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    xv.x.r(arrayList, (List) ((Function0) list.get(i)).invoke());
                }
                ((c_2) this.target).d = xv.e0_2.a;
                return arrayList;
        }
    }

    public OverlayListProvider(int i, Object obj) {
        this.selector = i;
        this.target = obj;
    }
}
