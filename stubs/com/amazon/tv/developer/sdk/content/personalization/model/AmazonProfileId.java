// Stand-in for the Fire TV integration SDK's profile id (vendor SDK, not on Maven Central).
package com.amazon.tv.developer.sdk.content.personalization.model;

public final class AmazonProfileId extends AmazonId {
    private AmazonProfileId(String id, String namespace) {
        super(id, namespace);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String id;
        private String namespace;

        public Builder id(String id) { this.id = id; return this; }

        public Builder namespace(String namespace) { this.namespace = namespace; return this; }

        public AmazonProfileId build() { return new AmazonProfileId(id, namespace); }
    }
}
