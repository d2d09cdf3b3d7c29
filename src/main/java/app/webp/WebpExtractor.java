/*
 * Implements a Media3 extractor that runs its own format check by peeking at two 32-bit words near
 * the start of the input. Seeking, init and reading go unchanged to a single-sample extractor
 * built in the constructor. Because sniff only peeks, the read position is not moved for the read
 * calls that follow.
 */
package app.webp;

import java.io.IOException;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;

/**
 * Sniffs the file header itself and hands everything else to a SingleSampleExtractor configured for "image/webp".
 */
public final class WebpExtractor implements Extractor {
    public final SingleSampleExtractor delegate;

    public final ParsableByteArray headerBuffer;

    public  WebpExtractor() {
        this.headerBuffer = new ParsableByteArray(4);
        this.delegate = new SingleSampleExtractor(-1, -1, "image/webp");
    }

    @Override
    public final void seek(long position, long timeUs) {
        this.delegate.seek(position, timeUs);
    }

    @Override
    public final void init(ExtractorOutput output) {
        this.delegate.init(output);
    }

    @Override
    public final int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        return this.delegate.read(input, seekPosition);
    }

    @Override
    public final boolean sniff(ExtractorInput input) throws IOException {
        ParsableByteArray buffer = this.headerBuffer;
        boolean matches = false;
        // Reset to four bytes before each peek so readUnsignedInt() reads only the bytes just loaded.
        buffer.reset(4);
        byte[] data = this.headerBuffer.getData();
        // Any ExtractorInput other than DefaultExtractorInput fails this cast with a
        // ClassCastException.
        DefaultExtractorInput reader = (DefaultExtractorInput)input;
        // With allowEndOfInput set to false, input shorter than the requested bytes raises an
        // exception instead of returning false.
        reader.peekFully(data, 0, 4, false);

        if (this.headerBuffer.readUnsignedInt() == 1380533830L) {
            // The peek position is already at 4, so skipping four more makes the second peek read
            // bytes 8 to 11.
            reader.advancePeekPosition(4, false);
            this.headerBuffer.reset(4);
            byte[] nextData = this.headerBuffer.getData();
            reader.peekFully(nextData, 0, 4, false);
            if (this.headerBuffer.readUnsignedInt() == 1464156752L) {
                matches = true;
            }
        }

        return matches;
    }

    @Override
    public final void release() {
    }
}
