/*
 * Implemented by collectors that hand back their gathered signals as an untyped ArrayList.
 */
package signals;

import java.util.ArrayList;

public interface SignalSource {
    ArrayList collectSignals();
}
