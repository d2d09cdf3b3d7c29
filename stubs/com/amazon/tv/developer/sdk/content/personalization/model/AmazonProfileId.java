// Stand-in for the Fire TV integration SDK's profile id (vendor SDK, not on Maven Central).
package com.amazon.tv.developer.sdk.content.personalization.model;

public final class AmazonProfileId extends AmazonId {
    private AmazonProfileId(String id, String namespace) {
        super(id, namespace);
    }

    public static Builder<AmazonProfileId> builder() {
        return new Builder<>(AmazonProfileId::new);
    }
}
