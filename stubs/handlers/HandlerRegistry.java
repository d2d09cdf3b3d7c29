// Stand-in for the bot-challenge SDK (vendor SDK, not on Maven Central; parts of it are in the tree
// under com.telvovan.sdk and app.sensor): each session's listeners, by kind, under the session's key.
package handlers;

import challenge.EnforcementSession;

import java.util.HashMap;
import java.util.Map;

public class HandlerRegistry {
    private static final Map<Integer, HandlerRegistry> registries = new HashMap<>();

    public final HashMap<Object, EnforcementSession.ResponseListener> responseHandlers = new HashMap<>();
    public final HashMap<Object, EnforcementSession.FailureListener> failureHandlers = new HashMap<>();
    public final HashMap<Object, EnforcementSession.ErrorListener> errorHandlers = new HashMap<>();
    public final HashMap<Object, EnforcementSession.ResizeListener> resizeHandlers = new HashMap<>();
    public final HashMap<Object, EnforcementSession.ReadyListener> readyHandlers = new HashMap<>();
    public final HashMap<Object, EnforcementSession.ShowListener> showHandlers = new HashMap<>();
    public final HashMap<Object, EnforcementSession.ShownListener> shownHandlers = new HashMap<>();
    public final HashMap<Object, EnforcementSession.HideListener> hideHandlers = new HashMap<>();
    public final HashMap<Object, EnforcementSession.ResetListener> resetHandlers = new HashMap<>();
    public final HashMap<Object, EnforcementSession.ViewFramePositionListener> viewFramePositionHandlers = new HashMap<>();
    public final HashMap<Object, EnforcementSession.SuppressListener> suppressHandlers = new HashMap<>();

    public static synchronized void register(int sessionKey) {
        registries.put(sessionKey, new HandlerRegistry());
    }

    /** Null for a key no session has registered. */
    public static synchronized HandlerRegistry forKey(int sessionKey) {
        return registries.get(sessionKey);
    }
}
