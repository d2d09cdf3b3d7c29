/*
 * Supplies an sw.d_2 type, a decoder and a version that defaults to 0.
 */
package app.image;

public interface TypedSource<T> {
    public sw.d_2<T> type();

    public default int getVersion() {
        return 0;
    }

    r7.k.a_2 getDecoder();
}
