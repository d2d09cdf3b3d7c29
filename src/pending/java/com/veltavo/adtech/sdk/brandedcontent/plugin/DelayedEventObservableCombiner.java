/*
 * A stateless two-argument callable that casts its inputs to x and PlaybackProgressExt and returns
 * the result of combineWithProgress.
 */
package com.veltavo.adtech.sdk.brandedcontent.plugin;

import lw.p_2;

import wv.x;

public final class DelayedEventObservableCombiner implements p_2 {
    @Override // lw.p_2
    public final Object invoke(Object obj, Object obj2) {
        return BuildDelayedEventObservableKt.combineWithProgress((x) obj, (PlaybackProgressExt) obj2);
    }
}
