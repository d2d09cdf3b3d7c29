// Stand-in for the Fire TV integration SDK's content id (vendor SDK, not on Maven Central).
package com.amazon.tv.developer.sdk.content.personalization.model;

public final class AmazonContentId extends AmazonId {
    private AmazonContentId(String id, String namespace) {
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

        public AmazonContentId build() { return new AmazonContentId(id, namespace); }
    }
}
