package com.veltavo.player;

import com.veltavo.player.common.models.ContentMetadata;
import com.veltavo.player.preload.PrefetchedPlayable;

import lw.l_2;

/**
 * Carries the same load values into DefaultPlayer.g. The input must be a Throwable or the cast
 * throws.
 */
public final class PlayerErrorHandler implements l_2 {
    public final boolean flag;

    public final PrefetchedPlayable prefetchedPlayable;

    public final DefaultPlayer player;
    public final ContentMetadata contentMetadata;

    public PlayerErrorHandler(DefaultPlayer defaultPlayer, ContentMetadata contentMetadata, boolean flag, PrefetchedPlayable prefetchedPlayable) {
        this.player = defaultPlayer;
        this.contentMetadata = contentMetadata;
        this.flag = flag;
        this.prefetchedPlayable = prefetchedPlayable;
    }

    @Override // lw.l_2
    public final Object invoke(Object input) {
        return DefaultPlayer.g(this.player, this.contentMetadata, this.flag, this.prefetchedPlayable, (Throwable) input);
    }
}
