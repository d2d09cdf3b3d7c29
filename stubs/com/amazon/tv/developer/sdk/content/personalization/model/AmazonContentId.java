// Stand-in for the Fire TV integration SDK's content id (vendor SDK, not on Maven Central).
package com.amazon.tv.developer.sdk.content.personalization.model;

public final class AmazonContentId extends AmazonId {
    private AmazonContentId(String id, String namespace) {
        super(id, namespace);
    }

    public static Builder<AmazonContentId> builder() {
        return new Builder<>(AmazonContentId::new);
    }
}
