/*
 * Keeps a set of listeners that can be iterated while other threads add or remove entries.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerRegistry {
  public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet<>();
}
