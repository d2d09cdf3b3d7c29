/*
 * Runs one of five actions chosen by the selector: four hand the target to a static factory or
 * provider, and the default branch makes a pass over the target observer's entries under its lock
 * g. That pass walks each entry's set through its packed metadata words, hands the selected
 * elements to the entry's callback, calls e() on the set, and returns Unit once a() returns false.
 */
package com.veltavo.adtech.sdk.ad.ui;

import android.content.Context;

import com.veltavo.adtech.sdk.nielsen.dcr.payload.SwedenPayloadFactory;
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsView;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayView;

import lw.Function0;
import lw.Function1;

import t.c0_2;

import unnamed.q0$e;

import wv.Unit;

public final class OverlayFlushProvider implements Function0 {
    public final int selector;
    public final Object target;

    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return IconCreativeRepositoryImpl.createFromContext((Context) this.target);
            case 1:
                return SwedenPayloadFactory.providePayload((SwedenPayloadFactory) this.target);
            case 2:
                return PlayerControlsView.provideValue((PlayerControlsView) this.target);
            case 3:
                return UpNextOverlayView.provideState((UpNextOverlayView) this.target);
            default:
                h0.t_2 observer = (h0.t_2) this.target;
                // Notify every entry's callback for each element of its set, then clear the set; repeat while more changes arrive
                do {
                    // The c flag is checked inside the lock, so a nested call on the same thread,
                    // which the reentrant monitor lets in, finds c set and skips to the a() check.
                    synchronized (observer.g) {
                        if (!observer.c) {
                            observer.c = true;
                            try {
                                q0$e scopeMaps = observer.f;
                                Object[] content = scopeMaps.a;
                                int size = scopeMaps.c;
                                for (int index = 0; index < size; index++) {
                                    h0.t_2.a_2 scopeMap = (h0.t_2.a_2) content[index];
                                    c0_2 changedSet = scopeMap.g;
                                    Function1 callback = scopeMap.a;
                                    Object[] elements = changedSet.b_4;
                                    long[] metadata = changedSet.a;
                                    // With metadata of length 3, lastGroup is 1; a length below 2
                                    // makes it negative, so no element is visited but e() still
                                    // runs.
                                    int lastGroup = metadata.length - 2;
                                    if (lastGroup >= 0) {
                                        int group = 0;
                                        while (true) {
                                            long word = metadata[group];
                                            if ((((~word) << 7) & word & -9187201950435737472L) != -9187201950435737472L) {
                                                // Yields 8 before lastGroup and 7 at it: with
                                                // lastGroup 1, group 0 gives ~(-1), which is 0, and
                                                // group 1 gives ~0, which is -1, whose sign bit
                                                // subtracts 1.
                                                int slotCount = 8 - ((~(group - lastGroup)) >>> 31);
                                                for (int slot = 0; slot < slotCount; slot++) {
                                                    // Only a low byte below 128 passes its element on;
                                                    // the index is group times eight plus slot, so group
                                                    // 1 slot 2 reads elements[10].
                                                    if ((word & 255) < 128) {
                                                        callback.invoke(elements[(group << 3) + slot]);
                                                    }
                                                    word >>= 8;
                                                }
                                                if (slotCount != 8) {
                                                    break;
                                                }
                                            }
                                            if (group == lastGroup) {
                                                break;
                                            }
                                            group++;
                                        }
                                    }
                                    changedSet.e();
                                }
                            } finally {
                                // Reset in finally so a throwing callback cannot leave c set and
                                // block every later pass.
                                observer.c = false;
                            }
                        }
                    }
                } while (observer.a());
                return Unit.INSTANCE;
        }
    }

    public OverlayFlushProvider(int i, Object obj) {
        this.selector = i;
        this.target = obj;
    }
}
