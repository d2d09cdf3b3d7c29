package app.buffer;

import z3.e_2;

/**
 * Adds a timestamp field. The capacity is passed unchanged to z3.e_2.
 */
public final class DecoderBuffer extends e_2 {
    public long timestampUs;
    public DecoderBuffer(int capacity) {
        super(capacity);
    }
}
