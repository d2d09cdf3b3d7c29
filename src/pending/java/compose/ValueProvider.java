/*
 * Empty generic class implementing o3_2, with no members of its own.
 */
package compose;

import compose.o3_2;

public final class ValueProvider<T> implements o3_2<T> {
}
