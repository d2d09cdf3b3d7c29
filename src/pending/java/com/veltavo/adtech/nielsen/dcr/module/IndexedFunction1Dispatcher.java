/*
 * Holds no target object: each kind hands its single argument straight to one of six unrelated
 * static functions, casting the argument to the type that function needs and returning its result
 * unchanged.
 */
package com.veltavo.adtech.nielsen.dcr.module;

import com.veltavo.adtech.adskip.BuildChapterEndEventsTriggeringSeekObservableKt;
import com.veltavo.adtech.adskip.SeekOnChapterEndState;
import com.veltavo.adtech.sdk.bolt.BoltPlaybackRequestAdParameters;
import com.veltavo.adtech.sdk.bolt.pir.BoltPlaybackRequestAdParametersProviderImpl;
import com.veltavo.adtech.sdk.brightline.viewmodel.BrightLineViewModel;
import com.veltavo.adtech.sdk.comscore.plugin.BuildComscoreEventObservableKt;
import com.veltavo.player.common.events.PlaybackStateEvent;

import tv.milevex.videolib.beam.HttpClientFactory;

// Dispatches to static bridge via switch
public final class IndexedFunction1Dispatcher implements lw.l_2 {
	public final int kind;

	public IndexedFunction1Dispatcher(int kind) {
		this.kind = kind;
	}

	@Override
	public final Object invoke(Object arg) {
		// The argument's runtime type must match the kind; a mismatch fails with
		// ClassCastException at the cast rather than inside the callee.
		switch (kind) {
			case 0: return BuildNielsenPayloadObservableKt.K((NielsenSection) arg);
			case 1: return BoltPlaybackRequestAdParametersProviderImpl.c((BoltPlaybackRequestAdParameters) arg);
			case 2: return BrightLineViewModel.g((Throwable) arg);
			case 3: return BuildComscoreEventObservableKt.s((PlaybackStateEvent.PlaybackSessionEndEvent) arg);
			case 4: return BuildChapterEndEventsTriggeringSeekObservableKt.a((SeekOnChapterEndState) arg);
			// Every kind outside 0 to 4 falls through here, so kind 9, for example, calls this
			// function.
			default: return HttpClientFactory.j((g00.e_2) arg);
		}
	}
}
