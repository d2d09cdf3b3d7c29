package com.veltavo.adtech.googlepal.nonce.services;

/**
 * Keeps the publisher-provided id (PPID) sent with every nonce request; clearing it makes the next
 * consented request generate a new one.
 */
public interface PpidRepository {
    String getPpid();

    void setPpid(String ppid);

    default void clearPpid() {
        setPpid(null);
    }
}
