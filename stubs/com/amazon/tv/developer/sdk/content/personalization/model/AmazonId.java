// Stand-in for what the Fire TV integration SDK's ids share (vendor SDK, not on Maven Central):
// an id within a namespace, and its builder.
package com.amazon.tv.developer.sdk.content.personalization.model;

import java.util.function.BiFunction;

public abstract class AmazonId {
    public final String id;
    public final String namespace;

    AmazonId(String id, String namespace) {
        this.id = id;
        this.namespace = namespace;
    }

    @Override
    public String toString() {
        return namespace + ":" + id;
    }

    public static final class Builder<T extends AmazonId> {
        private final BiFunction<String, String, T> make;
        private String id;
        private String namespace;

        Builder(BiFunction<String, String, T> make) {
            this.make = make;
        }

        public Builder<T> id(String id) { this.id = id; return this; }

        public Builder<T> namespace(String namespace) { this.namespace = namespace; return this; }

        public T build() { return make.apply(id, namespace); }
    }
}
