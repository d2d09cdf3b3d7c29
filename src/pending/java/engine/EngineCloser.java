/*
 * Casts the received object to RhinoEngine and closes it; an IOException from close propagates to
 * the caller.
 */
package engine;

import com.permutive.android.rhinoengine.RhinoEngine;

import java.io.IOException;

public final class EngineCloser implements xu.g_2 {
    @Override
    public final void accept(Object rhinoEngine) throws IOException {
        ((RhinoEngine) rhinoEngine).close();
    }
}
