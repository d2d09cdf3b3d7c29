/*
 * Casts the received object to RhinoScript and closes it; an IOException from close propagates to
 * the caller.
 */
package engine;

import com.permutive.android.rhinoengine.RhinoScript;

import java.io.IOException;

public final class ScriptCloser implements xu.g_2 {
    @Override
    public final void accept(Object rhinoScript) throws IOException {
        ((RhinoScript) rhinoScript).close();
    }
}
