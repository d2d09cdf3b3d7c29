/*
 * Runs one of three deferred actions picked by kind, casting target and input to the types that
 * branch needs. Kind 0 checks a leaf range with a playhead-position detector. Kind 1 runs an
 * overlay action only when a counter reads zero. Any other kind builds an i0.a_2 from items
 * derived from target followed by items from input. target and input must match the kind, or the
 * casts throw ClassCastException.
 */
package com.ralranex.beam.player.timelinemanager.core.boundarydetector.playheadpositionbased;

import com.veltavo.adtech.sdk.ad.ui.OverlayViewActionProvider;
import com.veltavo.player.common.models.timeline.LeafRange;

import i0.c_2;
import i0.d_2;

import java.util.Collection;
import java.util.List;

import lw.a_2;

import unnamed.p0$f;

import compose.a3_2;
import compose.p1_2;

import wv.j0_2;

import xv.c0_2;
import xv.r_2;

public final class PlayheadPositionCallable implements a_2 {
    /**
     * Selects the branch in invoke; 0 and 1 are special, and every other value takes the
     * list-building branch.
     */
    public final int kind;
    public final Object target;
    public final Object input;

    public PlayheadPositionCallable(int kind, Object target, Object input) {
        this.kind = kind;
        this.target = target;
        this.input = input;
    }

    @Override
    public Object invoke() {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                a3_2 state = (a3_2) this.target;
                p0$f fillBelow = (p0$f) this.input;
                int t = state.t;
                Integer key = null;
                List items = c_2.a(state, null, t, null);
                d_2 candidate = (d_2) c0_2.T(items);
                if (candidate != null) {
                    key = candidate.b;
                }
                List fillItems = fillBelow.d(key);
                // key stays null when c0_2.T yields null, and then fillItems is joined unchanged.
                if (key != null && !fillItems.isEmpty()) {
                    d_2 last = (d_2) c0_2.I(fillItems);
                    List drop = c0_2.C((Iterable) fillItems, 1);
                    int index = last.a;
                    fillItems = c0_2.X((Collection) r_2.c(new d_2(index, null, key)), (Iterable) drop);
                }
                return new i0.a_2(c0_2.X((Collection) items, (Iterable) fillItems));
            } else {
                p1_2 counter = (p1_2) this.target;
                OverlayViewActionProvider action = (OverlayViewActionProvider) this.input;
                if (counter.a.get() == 0) {
                    action.invoke();
                }
                j0_2 unit = j0_2.a;
                return unit;
            }
        } else {
            return PlayheadPositionBasedBoundaryDetector.checkLeafRange(
                    (PlayheadPositionBasedBoundaryDetector) this.target, (LeafRange) this.input);
        }
    }
}
