/*
 * Packs width high and height low; the mask keeps a negative height from overwriting width.
 */
package app.image;

@kw.b_2
public final class PackedSize {

    public static final long pack(int width, int height) {
        return (((long)width) << 32) | (((long)height) & (long)0xFFFFFFFFL);
    }

}
