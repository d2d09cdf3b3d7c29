/*
 * Captures a source and a flag, then on every invoke forwards both, together with the incoming
 * ScanState, to toBeaconOutput and returns its result.
 */
package com.veltavo.adtech.freewheel.videoview.module;

import db.e_2;

import kotlin.jvm.functions.Function1;

public final class VideoViewFlagFunction implements Function1 {
    public final e_2 source;
    public final boolean flag;

    public VideoViewFlagFunction(e_2 source, boolean flag) {
        this.source = source;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object obj) {
        return BuildVideoViewObservableKt.toBeaconOutput(source, flag, (ScanState) obj);
    }
}
