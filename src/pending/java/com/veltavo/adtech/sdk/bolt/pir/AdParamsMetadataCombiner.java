/*
 * A two-argument callable that turns session metadata and an optional result into ad parameters.
 * It passes both, in that order, together with the captured provider, content id and content
 * metadata, to the provider's static builder.
 */
package com.veltavo.adtech.sdk.bolt.pir;

import com.veltavo.adtech.common.OptionalResult;
import com.veltavo.player.common.models.ContentMetadata;

import lw.p_2;

public final class AdParamsMetadataCombiner implements p_2 {
    public final BoltPlaybackRequestAdParametersProviderImpl provider;
    public final String contentId;
    public final ContentMetadata contentMetadata;

    public AdParamsMetadataCombiner(BoltPlaybackRequestAdParametersProviderImpl provider, String str, ContentMetadata contentMetadata) {
        this.provider = provider;
        this.contentId = str;
        this.contentMetadata = contentMetadata;
    }

    @Override // lw.p_2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be AdParamsSessionMetadata and the second OptionalResult;
        // swapping them fails the cast.
        return BoltPlaybackRequestAdParametersProviderImpl.createAdParameters(this.provider, this.contentId, this.contentMetadata, (AdParamsSessionMetadata) obj, (OptionalResult) obj2);
    }
}
