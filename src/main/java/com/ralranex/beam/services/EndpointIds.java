package com.ralranex.beam.services;

/** The server endpoints the app calls, by their path under the base URL. */
public enum EndpointIds {
    TOKENS("token"),
    TOPSHELF("cms/topshelf"),
    CONTINUEWATCHING("cms/continue-watching"),
    TELEGRAPH("telegraph/events");

    private final String value;

    EndpointIds(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
