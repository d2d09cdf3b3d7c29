/*
 * Bundles nine unrelated one-argument mappings into a single Function1, chosen by the id fixed at
 * construction. Each branch casts the argument to its own type and returns the static call's
 * result as Object; no state is kept beyond the id. Ids 0 to 7 have their own cases, and every
 * other id builds the cast feature from a module configuration.
 */
package com.veltavo.adtech.adsparx.module;

import com.veltavo.adtech.adskip.AdSkipModule;
import com.veltavo.adtech.core.modules.events.ModuleInputEvent;
import com.veltavo.adtech.eventstreams.module.observables.BuildAdBreakEventStreamObservableKt;
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter;
import com.veltavo.adtech.sdk.comscore.plugin.ComscorePlugin;
import com.veltavo.adtech.sdk.gemius.GemiusPlugin;
import com.veltavo.player.cast.CastEventObserverImpl;
import com.veltavo.player.cast.di.CastModuleKt;
import com.veltavo.player.cast.events.CastEvent;
import com.veltavo.player.common.events.ActiveRangeChangeEvent;
import com.veltavo.player.common.events.TimedMetadataEvent;
import com.ralranex.player.bolt.pir.mapper.PlaybackInfoResponseMapper;

import errors.ErrorInfo;

import kotlin.jvm.functions.Function1;

import modules.ModuleConfig;

import streams.EventStream;

public final class SwitchFunction1Mapper implements Function1 {
    /**
     * Final, so a given instance runs the same mapping on every call.
     */
    public final int id;

    public SwitchFunction1Mapper(int id) {
        this.id = id;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        // A wrong argument type for the chosen id fails with ClassCastException before the target
        // is called. For example, id 2 given a String instead of a Throwable fails at the cast.
        switch (this.id) {
            case 0:
                return DistinctAppearancesKt.errorMessage((AdSparxManifestEvent.Error) argument);
            case 1:
                return BuildAdBreakEventStreamObservableKt.pairWithAdState((ModuleInputEvent) argument);
            case 2:
                return ComscorePlugin.logError((Throwable) argument);
            case 3:
                return GemiusPlugin.toPlaybackProgressEvent((ActiveRangeChangeEvent) argument);
            case 4:
                return CastEventObserverImpl.isPlaybackCompleted((CastEvent) argument);
            case 5:
                return AdSkipModule.passThrough((EventStream) argument);
            case 6:
                return PlayerAdapter.extractMetadata((TimedMetadataEvent) argument);
            case 7:
                return PlaybackInfoResponseMapper.configureJson((ErrorInfo) argument);
            default:
                return CastModuleKt.createCastFeature((ModuleConfig) argument);
        }
    }
}
