/*
 * Binds one Playback.Duration at construction and combines it with two Playback.Position arguments
 * through a single static call, returning that call's result.
 */
package com.veltavo.adtech.nielsen.dcr.module;

import com.veltavo.adtech.common.Playback;

public final class DurationPositionFunction implements lw.p_2 {
	public final Playback.Duration duration;

	public DurationPositionFunction(Playback.Duration duration) {
		this.duration = duration;
	}

	@Override
	public final Object invoke(Object arg0, Object arg1) {
		return BuildNielsenPayloadObservableKt.J(duration, (Playback.Position) arg0, (Playback.Position) arg1);
	}
}
