/*
 * Lets one Runnable type carry one of four actions: the constructor stores a selector and a
 * target, and run() picks the action by the selector and casts or reflects on the target as that
 * action needs, so a mismatched pair fails only when run() executes.
 */
package com.veltavo.adtech.sdk.ad.ui;

import com.ralranex.beam.BeamApplication;

import kotlin.jvm.functions.Function0;

public final class OverlayRunnable implements Runnable {
    public final int selector;
    public final Object target;

    public final void run() {
        switch (this.selector) {
            case 0:
                ((ServerSideAdOverlayView) this.target).runScheduledAction();
                return;
            case 1:
                BeamApplication.initBraze((BeamApplication) this.target);
                return;
            case 2:
                // media3's HlsSampleStreamWrapper is package-private: its onTracksEnded sets
                // sampleQueuesBuilt before maybeFinishPrepare runs, so that already sees it set.
                try {
                    java.lang.reflect.Method onTracksEnded = this.target.getClass().getDeclaredMethod("onTracksEnded");
                    onTracksEnded.setAccessible(true);
                    onTracksEnded.invoke(this.target);
                } catch (ReflectiveOperationException e) {
                    // InvocationTargetException is also a ReflectiveOperationException, so an
                    // exception thrown inside onTracksEnded itself is wrapped here as well.
                    throw new IllegalStateException(e);
                }
                return;
            default:
                ((Function0) this.target).invoke();
                return;
        }
    }

    public OverlayRunnable(int i, Object obj) {
        this.selector = i;
        this.target = obj;
    }
}
