/*
 * Binds a ComscorePlugin together with its telemetry, metadata, user tracking use case and SDK
 * event consumer, so that each SessionInitData passed to invoke reaches onSessionInit with those
 * same fixed collaborators.
 */
package com.veltavo.adtech.sdk.comscore.plugin;

import com.veltavo.adtech.sdk.comscore.ComscoreMetadata;
import com.veltavo.adtech.sdk.comscore.ComscoreTelemetry;
import com.veltavo.player.common.events.EventConsumer;

import lw.l_2;

public final class SessionInitFunction implements l_2 {
    public final ComscorePlugin this$0;
    public final ComscoreTelemetry $telemetry;
    public final ComscoreMetadata $metadata;
    public final ComscoreUserTrackingUseCase $userTracking;
    public final EventConsumer $sdkConsumer;

    public SessionInitFunction(ComscorePlugin comscorePlugin, ComscoreTelemetry comscoreTelemetry, ComscoreMetadata comscoreMetadata, ComscoreUserTrackingUseCase comscoreUserTrackingUseCase, EventConsumer eventConsumer) {
        this.this$0 = comscorePlugin;
        this.$telemetry = comscoreTelemetry;
        this.$metadata = comscoreMetadata;
        this.$userTracking = comscoreUserTrackingUseCase;
        this.$sdkConsumer = eventConsumer;
    }

    @Override
    public final Object invoke(Object value) {
        ComscorePlugin comscorePlugin = this.this$0;
        // The value must be a ComscorePlugin.SessionInitData; any other non-null type throws
        // ClassCastException before onSessionInit runs.
        return ComscorePlugin.onSessionInit(comscorePlugin, this.$telemetry, this.$metadata, this.$userTracking, this.$sdkConsumer, (ComscorePlugin.SessionInitData) value);
    }
}
