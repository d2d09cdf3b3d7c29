package app.webp;

import java.io.IOException;

import r4.c0_2;
import r4.f0_2;
import r4.i;
import r4.m_2;
import r4.n_2;
import r4.o_2;

import v3.w;

/**
 * Sniffs the file header itself and hands everything else to a f0_2 configured for "image/webp".
 */
public final class WebpExtractor implements m_2 {
    public final f0_2 delegate;

    public final w headerBuffer;

    public  WebpExtractor() {
        this.headerBuffer = new w(4);
        this.delegate = new f0_2(-1, -1, "image/webp");
    }

    @Override
    public final void b(long position, long timeUs) {
        this.delegate.b(position, timeUs);
    }

    @Override
    public final void g(o_2 output) {
        this.delegate.g(output);
    }

    @Override
    public final int i(n_2 input, c0_2 seekPosition) throws IOException {
        return this.delegate.i(input, seekPosition);
    }

    /**
     * Peeks four bytes and compares them with the first constant. If they match, it skips four
     * bytes and compares the next four with the second constant. Any mismatch returns false.
     */
    @Override
    public final boolean j(n_2 input) throws IOException {
        w buffer = this.headerBuffer;
        boolean matches = false;
        // Reset to four bytes before each peek so w() reads only the bytes just loaded.
        buffer.D(4);
        byte[] data = this.headerBuffer.a;
        i reader = (i)input;
        reader.a(data, 0, 4, false);

        if (this.headerBuffer.w() == 1380533830L) {
            reader.j(4, false);
            this.headerBuffer.D(4);
            byte[] nextData = this.headerBuffer.a;
            reader.a(nextData, 0, 4, false);
            if (this.headerBuffer.w() == 1464156752L) {
                matches = true;
            }
        }

        return matches;
    }

    @Override
    public final void release() {
    }
}
