/*
 * Two-argument function choosing among four static calls by kind: a timeline comparison, two
 * PlayerModulesKt create calls taking an ht.a_2 and et.a_2 pair, and a retry-config update.
 */
package com.veltavo.adtech.sdk.playerservices;

import com.veltavo.player.common.events.TimelineUpdatedEvent;
import com.veltavo.player.di.PlayerModulesKt;

import lw.Function2;

import tv.milevex.videolib.beam.RetryInterceptor;

// Shared lambda class; kind selects the body.
public final class PlayerServicesDispatchFunction implements Function2 {
    public final int kind;

    public PlayerServicesDispatchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int kind = this.kind;
        if (kind == 0) {
            return EventConsumerExtKt.isSameTimeline((TimelineUpdatedEvent) first, (TimelineUpdatedEvent) second);
        }
        if (kind == 1) {
            return PlayerModulesKt.createFirebaseManager((ht.a_2) first, (et.a_2) second);
        }
        // Every kind other than 0, 1 and 2 falls here, e.g. kind 3 or -1 both reach
        // updateRetryConfig; only kind 2 skips to the final return.
        if (kind != 2) {
            return RetryInterceptor.Configuration.updateRetryConfig((RetryInterceptor.UpdateRetryConfigContext) first, (Throwable) second);
        }
        return PlayerModulesKt.createPlaybackSessionIdProvider((ht.a_2) first, (et.a_2) second);
    }
}
