package com.ralranex.beam.bolt;

/** A unit of Bolt work run on the caller's thread; doIt reports whether it resolved. */
public abstract class BoltBaseTask {
    protected final BoltClient boltClient;

    protected BoltBaseTask(BoltClient client) {
        this.boltClient = client;
    }

    public abstract boolean doIt();
}
