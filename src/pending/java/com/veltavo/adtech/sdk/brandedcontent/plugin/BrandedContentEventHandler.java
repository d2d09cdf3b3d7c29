/*
 * Holds a scope, a branded content item, its plugin and a stream. On each playback progress event
 * it hands all four plus the event to the static impression-beacon launcher and returns that
 * result.
 */
package com.veltavo.adtech.sdk.brandedcontent.plugin;

import com.veltavo.adtech.core.models.ads.BrandedContent;
import com.veltavo.adtech.sdk.brandedcontent.Stream;
import com.veltavo.player.common.events.PlaybackProgressEvent;

import lw.l_2;

import oz.f0_2;

public final class BrandedContentEventHandler implements l_2 {
    public final f0_2 scope;
    public final BrandedContent brandedContent;
    public final BrandedContentPlugin plugin;
    public final Stream stream;

    public BrandedContentEventHandler(f0_2 scope, BrandedContent brandedContent, BrandedContentPlugin brandedContentPlugin, Stream stream) {
        this.scope = scope;
        this.brandedContent = brandedContent;
        this.plugin = brandedContentPlugin;
        this.stream = stream;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        // The argument must be a PlaybackProgressEvent; the four captured values are reused for
        // every event this callback receives.
        return BrandedContentPlugin$1$1$1.launchImpressionBeacons(this.scope, this.brandedContent, this.plugin, this.stream, (PlaybackProgressEvent) obj);
    }
}
