// Stand-in for what the Fire TV integration SDK's ids share (vendor SDK, not on Maven Central):
// an id within a namespace.
package com.amazon.tv.developer.sdk.content.personalization.model;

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
}
