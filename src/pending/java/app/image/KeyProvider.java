/*
 * Single-method interface that returns a k7.i.a_2 from getKey.
 */
package app.image;

public interface KeyProvider {
    k7.i.a_2 getKey();
}
