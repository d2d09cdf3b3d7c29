/*
 * An id-switched Function2 whose branches cast both arguments and hand them to one static function
 * each. Id 0 combines two MessageData values. Ids 1 to 4 and the default pass a DefinitionScope
 * and its DefinitionParameters to provider functions.
 */
package com.veltavo.adtech.adsparx.module;

import com.veltavo.player.cast.di.CastModuleKt;
import com.veltavo.player.di.PlayerModulesKt;
import com.ralranex.player.bolt.pir.di.PlaybackInfoResolverModuleKt;

import kotlin.jvm.functions.Function2;

import parameters.DefinitionParameters;

import scope.DefinitionScope;

public final class SwitchBiFunctionProvider implements Function2 {
    /**
     * Any id outside 0 to 4 falls to the default branch, the cast load interrupt handler provider.
     */
    public final int id;

    public SwitchBiFunctionProvider(int id) {
        this.id = id;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        switch (this.id) {
            case 0:
                // Both arguments must be MessageData; the pair is handed to latestMessageData, and
                // its result is returned unchanged.
                return DistinctAppearancesKt.latestMessageData((AdSparxManifestEvent.MessageData) first, (AdSparxManifestEvent.MessageData) second);
            case 1:
                return PlayerModulesKt.createPreloadManager((DefinitionScope) first, (DefinitionParameters) second);
            case 2:
                return PlayerModulesKt.provideExoPlayerPreferredAudioMimeTypesHolder((DefinitionScope) first, (DefinitionParameters) second);
            case 3:
                return PlayerModulesKt.createExoPlayerDataSourceProvider((DefinitionScope) first, (DefinitionParameters) second);
            case 4:
                return PlaybackInfoResolverModuleKt.provideAdvertInfoParamsManager((DefinitionScope) first, (DefinitionParameters) second);
            default:
                return CastModuleKt.provideCastLoadInterruptHandler((DefinitionScope) first, (DefinitionParameters) second);
        }
    }
}
