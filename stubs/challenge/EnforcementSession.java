// Stand-in for the bot-challenge SDK (vendor SDK, not on Maven Central; parts of it are in the tree
// under com.telvovan.sdk and app.sensor): a challenge session. The challenge itself (its UI and the vendor's
// service) is not rebuilt: show() opens the session and registers its handlers; whoever answers the
// challenge (the host driver, a test) delivers the outcome through respond/fail/error.
package challenge;

import android.app.Activity;

import handlers.HandlerRegistry;

import org.json.JSONObject;

public class EnforcementSession {
    private static int nextKey = 1;
    /** The session shown last, the one a challenge answer goes to. */
    public static EnforcementSession shown;
    /** The challenge dialogs by session key; the challenge UI is not rebuilt, so none is ever added. */
    public static final java.util.HashMap<Integer, ChallengeFragment> challengeFragments = new java.util.HashMap<>();

    public final int sessionKey;
    public SessionConfig config;
    public Activity activity;

    public EnforcementSession() {
        synchronized (EnforcementSession.class) {
            sessionKey = nextKey++;
        }
    }

    public void show(SessionConfig config, Activity activity, boolean autoStart) {
        this.config = config;
        this.activity = activity;
        HandlerRegistry.register(sessionKey);
        shown = this;
    }

    /** The challenge was solved: data carries the session token. */
    public void respond(JSONObject data) {
        for (ResponseListener listener : HandlerRegistry.forKey(sessionKey).responseHandlers.values()) {
            listener.onResponse(new Response(data));
        }
    }

    /** The challenge was not solved. */
    public void fail(JSONObject data) {
        for (FailureListener listener : HandlerRegistry.forKey(sessionKey).failureHandlers.values()) {
            listener.onFailure(new Response(data));
        }
    }

    /** The challenge could not run (network, configuration). */
    public void error(JSONObject data) {
        for (ErrorListener listener : HandlerRegistry.forKey(sessionKey).errorHandlers.values()) {
            listener.onError(new Response(data));
        }
    }

    public static class Response {
        public final JSONObject data;

        public Response(JSONObject data) {
            this.data = data;
        }
    }

    public interface ResponseListener {
        void onResponse(Response response);
    }

    public interface FailureListener {
        void onFailure(Response response);
    }

    public interface ErrorListener {
        void onError(Response response);
    }

    public interface ResizeListener {
        void onResize(Response response);
    }

    public interface ViewFramePositionListener {
        void onViewFramePosition(Response response);
    }

    public interface ReadyListener {
        void onReady();
    }

    public interface ShowListener {
        void onShow();
    }

    public interface ShownListener {
        void onShown();
    }

    public interface HideListener {
        void onHide();
    }

    public interface ResetListener {
        void onReset();
    }

    public interface SuppressListener {
        void onSuppress();
    }

    // The SDK's second listener API, which its own challenge screen (ShowEnforcementActivity) registers.

    public interface Completed {
        void onCompleted(Response response);
    }

    public interface Failed {
        void onFailed(Response response);
    }

    public interface Error {
        void onError(Response response);
    }

    public interface Resize {
        void onResize(Response response);
    }

    public interface Dismissed {
        void onDismissed(Response response);
    }

    public interface Show {
        void onShow();
    }

    public interface Shown {
        void onShown();

        /** The challenge is ready; a screen that only follows its showing leaves this out. */
        default void onReady() {}
    }

    public interface Hide {
        void onHide();

        /** The challenge hid with its outcome; a screen that only follows hiding leaves this out. */
        default void onHideWithResult(Response response) {}
    }

    public interface Suppress {
        void onSuppress();

        /** The challenge was suppressed; a screen that only follows suppressing leaves this out. */
        default void onSuppressed() {}
    }

    public interface Close {
        void onClose();
    }

    public interface Destroy {
        void onDestroy();
    }

    public interface Reset {
        void onReset();
    }

    public interface Back {
        void onBack();
    }

    public interface Cancel {
        void onCancel();
    }
}
