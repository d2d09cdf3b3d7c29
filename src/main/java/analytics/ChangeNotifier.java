/*
 * A bare java.util.Observable subclass; all of its behavior is inherited.
 */
package analytics;

import java.util.Observable;

public final class ChangeNotifier extends Observable {

}
