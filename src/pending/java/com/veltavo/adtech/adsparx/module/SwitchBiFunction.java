/*
 * Packs several two-argument functions into one Function2 class, choosing which call to make from
 * the id given at construction. Both arguments arrive as Object and are cast to the types that
 * branch expects, so pairing an id with the wrong argument types throws ClassCastException. Branch
 * 5 builds its result in place, while the other branches hand both arguments to a static function.
 */
package com.veltavo.adtech.adsparx.module;

import codec.CodecRegistry;
import codec.MetadataOption;

import collections.Lists;

import com.veltavo.adtech.core.modules.events.StreamTime;
import com.veltavo.adtech.sdk.comscore.plugin.BuildComscoreEventObservableKt;
import com.veltavo.player.cast.di.CastModuleKt;
import com.veltavo.player.common.events.PlaybackProgressEvent;
import com.veltavo.player.common.events.RangeChangeEvent;
import com.veltavo.player.di.PlayerModulesKt;

import kotlin.jvm.functions.Function2;

import parameters.DefinitionParameters;

import scope.DefinitionScope;

import state.StateScope;

public final class SwitchBiFunction implements Function2 {
    /**
     * Selects the branch in invoke. Ids 0 to 5 have their own cases; any other value, negative
     * ones included, takes the cast interactor default.
     */
    public final int id;

    public SwitchBiFunction(int id) {
        this.id = id;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        switch (this.id) {
            case 0:
                return AdSparxModule.pairEventWithTime((AdSparxManifestEvent) first, (StreamTime) second);
            case 1:
                return BuildComscoreEventObservableKt.combineRangeAndProgress((RangeChangeEvent.ActiveRangeChangeEvent) first, (PlaybackProgressEvent) second);
            case 2:
                return PlayerModulesKt.createTrackSelector((DefinitionScope) first, (DefinitionParameters) second);
            case 3:
                return PlayerModulesKt.provideVideoRenditionChangeEventHelper((DefinitionScope) first, (DefinitionParameters) second);
            case 4:
                return PlayerModulesKt.provideAudioCodecExceptionRecoveryUseCase((DefinitionScope) first, (DefinitionParameters) second);
            case 5:
                // Builds a two-element list holding the entry's key and its value encoded with the
                // registry's default codec under the given state scope. For example, an entry with
                // key k and value v gives [k, encode(v)].
                StateScope stateScope = (StateScope) first;
                MetadataOption.Entry entry = (MetadataOption.Entry) second;
                return Lists.of(new Object[]{entry.key, CodecRegistry.encode(entry.value, CodecRegistry.defaultCodec, stateScope)});
            default:
                return CastModuleKt.provideCastInteractor((DefinitionScope) first, (DefinitionParameters) second);
        }
    }
}
