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
    // The second listener API's.
    public final HashMap<Object, EnforcementSession.Completed> completedListeners = new HashMap<>();
    public final HashMap<Object, EnforcementSession.Failed> failedListeners = new HashMap<>();
    public final HashMap<Object, EnforcementSession.Error> errorListeners = new HashMap<>();
    public final HashMap<Object, EnforcementSession.Resize> resizeListeners = new HashMap<>();
    public final HashMap<Object, EnforcementSession.Show> showListeners = new HashMap<>();
    public final HashMap<Object, EnforcementSession.Close> closeListeners = new HashMap<>();
    public final HashMap<Object, EnforcementSession.Destroy> destroyListeners = new HashMap<>();
    public final HashMap<Object, EnforcementSession.Suppress> suppressListeners = new HashMap<>();
    public final HashMap<Object, EnforcementSession.Reset> resetListeners = new HashMap<>();
    public final HashMap<Object, EnforcementSession.Hide> hideListeners = new HashMap<>();
    public final HashMap<Object, EnforcementSession.Shown> shownListeners = new HashMap<>();

    public static synchronized void register(int sessionKey) {
        registries.put(sessionKey, new HandlerRegistry());
    }

    /** Null for a key no session has registered. */
    public static synchronized HandlerRegistry forKey(int sessionKey) {
        return registries.get(sessionKey);
    }
}
