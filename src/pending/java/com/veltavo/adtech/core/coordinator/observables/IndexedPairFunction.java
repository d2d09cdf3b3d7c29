/*
 * Maps a pair of inputs through one of six helpers picked by a fixed integer. The helpers are a
 * BrainState comparison, an ad-info pair builder, three player-module providers and a language-tag
 * lookup.
 */
package com.veltavo.adtech.core.coordinator.observables;

import com.veltavo.adtech.core.coordinator.helpers.BrainState;
import com.veltavo.mux.di.MuxModuleKt;
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData;
import com.veltavo.player.di.PlayerModulesKt;
import com.ralranex.player.bolt.pir.core.BoltPlaybackInfoResolver;

/** Two-argument function whose body is picked by {@code selector}. */
public final class IndexedPairFunction implements lw.p_2 {
    public final int selector;

    public IndexedPairFunction(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.selector) {
            case 0:
                return BuildAdBreakWillStartObservableKt.isSameAdBreak((BrainState) first, (BrainState) second);
            case 1:
                return BoltPlaybackInfoResolver.createAdInfoPair((String) first, (PlayerUserPreferencesData) second);
            case 2:
                // Cases 2, 3 and the default cast both arguments identically and differ only in
                // the method they call. Any selector outside 0 to 4 reaches the uriFactory branch.
                return PlayerModulesKt.createPdtMetadataHandlerFactory((ht.a_2) first, (et.a_2) second);
            case 3:
                return PlayerModulesKt.provideLifecycleObserver((ht.a_2) first, (et.a_2) second);
            // first is never cast or read in this branch, so any value, null included, is accepted
            // for it.
            case 4:
                // Only the locale argument is used.
                return ((t1.a_2) second).a.toLanguageTag();
            default:
                return MuxModuleKt.uriFactory((ht.a_2) first, (et.a_2) second);
        }
    }
}
