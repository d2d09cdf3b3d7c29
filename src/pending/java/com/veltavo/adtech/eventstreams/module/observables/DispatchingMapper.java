/*
 * Passes its argument through one of seven static callbacks, picked by the index given at
 * construction, and returns the callee's result. Unlike the other dispatchers beside it, it
 * captures no target, so the argument is the callee's only input.
 */
package com.veltavo.adtech.eventstreams.module.observables;

import com.veltavo.adtech.nielsen.dcr.module.BuildNielsenPayloadObservableKt;
import com.veltavo.adtech.nielsen.dcr.module.NielsenSection;
import com.veltavo.adtech.sdk.compat.rangesignaling.ActiveRangeSignalingModule;
import com.veltavo.adtech.sdk.comscore.plugin.ComscorePlugin;
import com.veltavo.player.cast.skip.CastSkipHandlerImpl;
import com.ralranex.player.overlay.beam.playercontrols.metadataupdater.EPGContentMetaDataUpdater;

import tv.milevex.videolib.beam.ErrorHandlerInterceptorKt;

// Forwards the argument to one of several callbacks, chosen by index.
public final class DispatchingMapper implements lw.Function1  {
    public final int index;
    public DispatchingMapper(int i) {
        index = i;
    }
    @Override
    public final Object invoke(final Object obj) {
        // Indices 0 to 5 pick their cases. Index 6 and any other value, such as 7 or -1, go to the
        // default.
        switch (index) {
            case 0:
                return BuildAdBreakEventStreamObservableKt.getMode((wv.r_2) obj);
            case 1:
                return BuildNielsenPayloadObservableKt.getSectionStartPosition((NielsenSection) obj);
            case 2:
                // Cases 2 and 5 both take a Throwable but reach different handlers.
                return ComscorePlugin.onInitError((Throwable) obj);
            case 3:
                // Cases 3 and 6 both cast the argument to g00.e_2 yet call different functions.
                return CastSkipHandlerImpl.CastSkipMessageListenerImpl.configureJsonBuilder((g00.e_2) obj);
            case 4:
                return ActiveRangeSignalingModule.buildRangeChangeStream((tu.l_2) obj);
            case 5:
                return EPGContentMetaDataUpdater.onUpdateLiveMetaDataError((Throwable) obj);
            default:
                // Reached by any index outside 0 to 5.
                return ErrorHandlerInterceptorKt.configureJson((g00.e_2) obj);
        }
    }
}
