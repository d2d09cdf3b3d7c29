/*
 * Weak reference to a WebView; any argument that is not a WebView fails the cast.
 */
package app.ref;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public final class WebViewRef extends WeakReference<WebView> {
    public WebViewRef(Object obj) {
        super((WebView) obj);
    }
}
