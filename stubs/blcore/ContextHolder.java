// Stand-in for the interactive-ad (BrightLine) SDK's core: the shared holder of the app context, the
// listener the app hands it, the analytics switch, the ad state and the ad definition. It opens and
// closes the ad's web view (blwebview.BrightLineWebView) and tells the listener.
package blcore;

import android.content.Context;

import java.lang.ref.WeakReference;

import blwebview.BrightLineWebView;
import definition.AdDefinition;
import tracking.events.EventDispatcher;
import tracking.events.EventPayload;

public final class ContextHolder {
    public static final ContextHolder shared = new ContextHolder();

    /** Holds the definition of the ad to show. */
    public static final class DefinitionHolder {
        public Object data = new AdDefinition();
    }

    public WeakReference<Context> context = new WeakReference<>(null);
    public WeakReference<BLCoreEventListener> listener = new WeakReference<>(null);
    public boolean analyticsDisabled;
    public boolean manifestRequested;
    public AdState state = new AdState();
    public final DefinitionHolder definitionHolder = new DefinitionHolder();

    /** No ad can be shown for the request: it is over, and the listener hears the ad is unavailable. */
    public static void failAdRequest() {
        shared.state.requested = false;
        EventDispatcher.getInstance().dispatch(new EventPayload("OnAdUnavailable", null));
        BLCoreEventListener l = shared.listener.get();
        if (l != null) l.BLAdUnavailable();
    }

    /** The ad's web view was put on screen. */
    public void opened() {
        state.shown = true;
        BLCoreEventListener l = listener.get();
        if (l != null) {
            l.BLAdLoaded();
            l.BLOverlayDidOpen();
        }
    }

    /** Takes the ad off screen; the request is over. */
    public void close() {
        boolean wasShown = state.shown;
        state.shown = false;
        state.requested = false;
        BrightLineWebView.shared.remove();
        BLCoreEventListener l = listener.get();
        if (wasShown && l != null) {
            l.BLOverlayDidClose();
            l.BLAdDestroyed();
        }
    }
}
