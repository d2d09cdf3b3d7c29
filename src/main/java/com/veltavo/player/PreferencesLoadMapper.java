/*
 * Hands each PlayerUserPreferencesData input to DefaultPlayer.onUserPreferencesLoaded along with
 * the metadata, flag and prefetched playable bound at construction, using the same four
 * constructor arguments, in the same order, as PlayerErrorHandler and PlayerInterruptHandler.
 */
package com.veltavo.player;

import com.veltavo.player.common.models.ContentMetadata;
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData;
import com.veltavo.player.preload.PrefetchedPlayable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PreferencesLoadMapper implements Function1 {
    public final boolean flag;

    public final PrefetchedPlayable prefetchedPlayable;

    public final DefaultPlayer player;
    public final ContentMetadata contentMetadata;

    public PreferencesLoadMapper(DefaultPlayer defaultPlayer, ContentMetadata contentMetadata, boolean flag, PrefetchedPlayable prefetchedPlayable) {
        this.player = defaultPlayer;
        this.contentMetadata = contentMetadata;
        this.flag = flag;
        this.prefetchedPlayable = prefetchedPlayable;
    }

    @Override // lw.l_2
    public final Object invoke(Object input) {
        this.player.onUserPreferencesLoaded$beam_tv(this.contentMetadata, this.flag, this.prefetchedPlayable, (PlayerUserPreferencesData) input);
        // Always yields Unit.INSTANCE, so nothing from the player call reaches the caller.
        return Unit.INSTANCE;
    }
}
