/*
 * Holds one static, shared Marker instance, created raw, inside a generic final class.
 */
package app.holder;

public final class Holder<R> {

    public static final class Marker<R> {}


    public final static Marker marker = new Marker();
}
