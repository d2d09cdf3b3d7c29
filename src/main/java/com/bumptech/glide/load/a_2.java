/*
 * Asks a list of image header parsers, in order, for an image's orientation or its image type,
 * reading either a stream or a byte buffer. Each parser reads from the same start point: streams
 * are marked once and reset after every parser, and buffers are set back to position 0. The first
 * parser that gives a definite answer wins, and later parsers are not called.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

public final class a_2 {

    /**
     * Returns the first orientation other than -1. It returns -1 for a null stream, for an empty
     * list, or when every parser returns -1.
     */
    public static int a(@NonNull List<ImageHeaderParser> list, InputStream inputStream, @NonNull ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        // Parsers must be able to rewind, so a stream without mark support is wrapped in a
        // RecyclableBufferedInputStream built with arrayPool.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        // The readlimit is 5242880 bytes (5 × 1024 × 1024). If a parser reads past it before the
        // reset, the mark may no longer be valid and reset can throw.
        inputStream.mark(5242880);
        int orientation = -1;
        int index = 0;
        int size = list.size();
        while (index < size) {
            ImageHeaderParser imageHeaderParser = list.get(index);
            try {
                int parsedOrientation = imageHeaderParser.getOrientation(inputStream, arrayPool);
                // Rewinding before the result is checked leaves the stream at the mark for the
                // next parser. When the stream was not wrapped, it also leaves the caller's stream
                // at the mark.
                inputStream.reset();
                if (parsedOrientation != -1) {
                    orientation = parsedOrientation;
                    break;
                }
                index++;
            } catch (Throwable throwable) {
                inputStream.reset();
                throw throwable;
            }
        }
        return orientation;
    }

    /**
     * Walks the parsers the same way as the orientation lookup, but an answer counts when it
     * differs from UNKNOWN. A null stream, or no such answer from any parser, gives UNKNOWN.
     */
    @NonNull
    public static ImageHeaderParser.ImageType b(@NonNull List<ImageHeaderParser> list, InputStream inputStream, @NonNull ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        inputStream.mark(5242880);
        int size = list.size();
        int index = 0;
        ImageHeaderParser.ImageType imageType = ImageHeaderParser.ImageType.UNKNOWN;
        while (true) {
            if (index >= size) {
                break;
            }
            ImageHeaderParser imageHeaderParser = list.get(index);
            try {
                ImageHeaderParser.ImageType parsedType = imageHeaderParser.getType(inputStream);
                inputStream.reset();
                // imageType is still UNKNOWN at this point, so the first non-UNKNOWN answer is
                // returned. For example, if the first parser gives UNKNOWN and the second gives a
                // real type T, T is returned and the third parser is never called.
                if (parsedType != imageType) {
                    imageType = parsedType;
                    break;
                }
                index++;
            } catch (Throwable throwable) {
                inputStream.reset();
                throw throwable;
            }
        }
        return imageType;
    }

    /**
     * The buffer variant needs no mark. After each parser, on success or failure, the position is
     * set to 0 rather than to the position the buffer had on entry.
     */
    @NonNull
    public static ImageHeaderParser.ImageType c(@NonNull List<ImageHeaderParser> list, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = list.size();
        ImageHeaderParser.ImageType imageType = ImageHeaderParser.ImageType.UNKNOWN;
        for (int index = 0; index < size; index++) {
            ImageHeaderParser imageHeaderParser = list.get(index);
            try {
                ImageHeaderParser.ImageType parsedType = imageHeaderParser.getType(byteBuffer);
                ((Buffer) byteBuffer).position(0);
                // The first answer that differs from UNKNOWN is returned at once, skipping the
                // remaining parsers.
                if (parsedType != imageType) {
                    return parsedType;
                }
            } catch (Throwable throwable) {
                ((Buffer) byteBuffer).position(0);
                throw throwable;
            }
        }
        return imageType;
    }
}
