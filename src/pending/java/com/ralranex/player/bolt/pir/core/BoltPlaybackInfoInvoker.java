/*
 * Captures a resolver and every playback request parameter at construction, so that a later
 * one-argument call can produce the resolver result. invoke casts its argument to r_2 and passes
 * it, together with all stored fields, to the static
 * BoltPlaybackInfoResolver.buildResolverResultFromPair. All fields are final, so each instance
 * replays the same request parameters for every value it receives.
 */
package com.ralranex.player.bolt.pir.core;

import com.veltavo.player.common.models.ContentMetadata;
import com.veltavo.player.common.playbackinfo.capabilities.Capabilities;
import com.veltavo.player.common.playbackinfo.capabilities.DeviceMediaCapabilities;

import lw.l_2;

import wv.r_2;

/*
 * PIR invoker for BoltPlaybackInfoResolver
 */
public final class BoltPlaybackInfoInvoker implements l_2 {
    public final Capabilities capabilities;
    public final BoltPlaybackInfoResolver playbackInfoResolver;
    public final ContentMetadata contentMetadata;
    public final boolean autoPlay;
    public final DeviceMediaCapabilities deviceMediaCapabilities;
    public final String contentId;
    public final String sessionToken;
    public final boolean forceReload;

    /**
     * The constructor takes its parameters in a different order from the one invoke uses when
     * forwarding them, so check both places when adding or reordering parameters.
     */
    public BoltPlaybackInfoInvoker(
            BoltPlaybackInfoResolver boltPlaybackInfoResolver,
            Capabilities capabilities,
            ContentMetadata contentMetadata,
            DeviceMediaCapabilities deviceMediaCapabilities,
            String contentId,
            boolean forceReload,
            boolean autoPlay,
            String sessionToken
    ) {
        this.playbackInfoResolver = boltPlaybackInfoResolver;
        this.capabilities = capabilities;
        this.contentMetadata = contentMetadata;
        this.deviceMediaCapabilities = deviceMediaCapabilities;
        this.contentId = contentId;
        this.forceReload = forceReload;
        this.autoPlay = autoPlay;
        this.sessionToken = sessionToken;
    }

    @Override
    public Object invoke(Object obj) {
        // An argument that is not an r_2 fails with ClassCastException before the resolver runs;
        // otherwise the resolver's result is returned unchanged.
        return BoltPlaybackInfoResolver.buildResolverResultFromPair(
                this.playbackInfoResolver,
                this.capabilities,
                this.contentMetadata,
                this.deviceMediaCapabilities,
                this.contentId,
                this.forceReload,
                this.autoPlay,
                this.sessionToken,
                (r_2) obj
        );
    }
}
