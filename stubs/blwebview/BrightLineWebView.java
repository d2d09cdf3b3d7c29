// Stand-in for the interactive-ad (BrightLine) SDK's web view holder: it puts one WebView with the
// ad's page into the container the app gives, reports load errors to the core's listener, and takes
// the view out again when the core closes the ad.
package blwebview;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

import blcore.BLCoreEventListener;
import blcore.ContextHolder;

public final class BrightLineWebView {
    public static final BrightLineWebView shared = new BrightLineWebView();

    public ContextHolder core = ContextHolder.shared;
    public WeakReference<Context> context = new WeakReference<>(null);
    public WeakReference<ViewGroup> container = new WeakReference<>(null);
    private WebView view;

    public WebView getView() {
        return view;
    }

    public ContextHolder getCore() { return core; }
    public void setCore(ContextHolder core) { this.core = core; }
    public WeakReference<Context> getContext() { return context; }
    public void setContext(WeakReference<Context> context) { this.context = context; }
    public WeakReference<ViewGroup> getContainer() { return container; }
    public void setContainer(WeakReference<ViewGroup> container) { this.container = container; }

    /** Loads the ad's page in a web view inside the container, then tells the core it is open. */
    public void loadUrl(String url) {
        ViewGroup parent = container.get();
        Context ctx = parent != null ? parent.getContext() : context.get();
        if (ctx == null || parent == null) {
            ContextHolder.failAdRequest();
            return;
        }
        remove();
        view = new WebView(ctx);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView v, WebResourceRequest request, WebResourceError error) {
                BLCoreEventListener l = core.listener.get();
                if (l != null && request.isForMainFrame()) l.BLWebViewError(String.valueOf(error.getDescription()));
            }
        });
        view.getSettings().setJavaScriptEnabled(true);
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.loadUrl(url);
        core.opened();
    }

    /** Takes the web view out of its container. */
    public void remove() {
        if (view == null) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        view.destroy();
        view = null;
    }
}
