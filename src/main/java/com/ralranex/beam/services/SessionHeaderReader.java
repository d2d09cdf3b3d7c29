package com.ralranex.beam.services;

import android.content.Context;

/** Reads the session state the engine hands over into the value of the session header. */
public class SessionHeaderReader {
    private final Context context;
    private String header;

    public SessionHeaderReader(Context context) {
        this.context = context;
    }

    /** Blank input gives no header; otherwise the header is the state without surrounding space. */
    public void read(String sessionState) {
        header = sessionState == null || sessionState.trim().isEmpty() ? null : sessionState.trim();
    }

    public String getHeader() {
        return header;
    }
}
