/*
 * Lets a caller that has only the failure Throwable still reach DefaultPlayer with the metadata,
 * flag and prefetched playable captured when this handler was built. invoke forwards all four
 * values and always returns Unit.INSTANCE, so the player method's own outcome is not passed back.
 */
package com.veltavo.player;

import com.veltavo.player.common.models.ContentMetadata;
import com.veltavo.player.preload.PrefetchedPlayable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Carries the same load values into DefaultPlayer.onUserPreferencesLoadFailed. The input must be a
 * Throwable or the cast throws.
 */
public final class PlayerErrorHandler implements Function1 {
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
        // The fixed values go first, in constructor order, and the per-call Throwable goes last.
        this.player.onUserPreferencesLoadFailed$beam_tv(this.contentMetadata, this.flag, this.prefetchedPlayable, (Throwable) input);
        return Unit.INSTANCE;
    }
}
