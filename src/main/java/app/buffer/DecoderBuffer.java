package app.buffer;

import androidx.media3.decoder.DecoderInputBuffer;

/**
 * Adds a timestamp field. The capacity is passed unchanged to DecoderInputBuffer.
 */
public final class DecoderBuffer extends DecoderInputBuffer {
    public long timestampUs;
    public DecoderBuffer(int capacity) {
        super(capacity);
    }
}
