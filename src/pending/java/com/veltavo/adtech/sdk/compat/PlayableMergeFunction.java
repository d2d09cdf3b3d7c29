/*
 * Binds one Playable and, on each invoke, merges it with two OptionalResult arguments through
 * mergePlayableResults, casting both first.
 */
package com.veltavo.adtech.sdk.compat;

import com.veltavo.adtech.common.OptionalResult;
import com.veltavo.player.common.models.Playable;

import lw.p_2;

public final class PlayableMergeFunction implements p_2 {
    public final Playable $playable;

    public PlayableMergeFunction(Playable playable) {
        this.$playable = playable;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        return AdTechCompatPlugin.mergePlayableResults(this.$playable, (OptionalResult) first, (OptionalResult) second);
    }
}
