/*
 * Hosts an Android WebView for a native web view object identified by mNativePointer, and relays
 * page events, JavaScript results and messages back to it. Native code calls the underscore
 * methods, and most of them hop to the Android main thread before touching the WebView; the
 * navigation flags come instead from values that CYIWebViewClient caches. Page events from
 * CYIWebViewClient are posted to the engine main thread and are skipped once _releaseNativePointer
 * has zeroed the pointer. JavaScript reaches native code through the annotated methods, which are
 * always exposed as youiCallbacksInternal and also as YouiEngine while web messaging is on.
 * Activity start and stop resume and pause the view.
 */
package tv.milevex.youiengine.platform;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.StringReader;
import java.net.URISyntaxException;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.milevex.youiengine.CYIActivity;
import tv.milevex.youiengine.CYIThreadUtilities;

public class CYIWebViewController implements CYIActivity.LifecycleListener
{
    private static final String LOG_TAG = CYIWebViewController.class.getSimpleName();
    private static final String JAVASCRIPT_INTERFACE_NAME = "YouiEngine";

    /**
     * Native object that receives every notification; it becomes zero after _releaseNativePointer,
     * and the posted page-event callbacks check for that.
     */
    private long                mNativePointer;
    /**
     * Created on the Android main thread and set to null there on release, and most posted
     * runnables check for null before using it.
     */
    private WebView             mWebView;
    private final CYIWebViewClient mWebViewClient = new CYIWebViewClient();
    /**
     * Reset to empty on each page start and set to the URL once that URL's finish has been
     * reported, so repeated finishes for one URL are reported once.
     */
    private String              mLastResponseUrl;
    private boolean             mWebMessagingSupportEnabled = false;

    /**
     * Registers for activity lifecycle events before the view exists; the lifecycle handlers check
     * for a null view.
     */
    public CYIWebViewController(final CYIActivity activity, long nativePointer)
    {
        mNativePointer = nativePointer;
        activity.addLifecycleListener(this);

        final CYIWebViewController controller = this;
        // Runs synchronously so that mWebView is set before it is handed to native code below.
        CYIThreadUtilities.runSyncOnAndroidMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                mWebView = new WebView(activity);
                mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                _setOverpullEnabled(false);
                mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                mWebView.setWebViewClient(mWebViewClient);

                WebSettings settings = mWebView.getSettings();
                // Pages get JavaScript and DOM storage but no file access and no HTTP cache, so
                // every load goes to the network.
                settings.setAllowFileAccess(false);
                settings.setJavaScriptEnabled(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                settings.setDomStorageEnabled(true);
                settings.setUseWideViewPort(true);
                // Always exposes the controller as youiCallbacksInternal, so page scripts can call
                // dependenciesLoaded, receiveCallback and receiveMessage. The YouiEngine name is
                // added separately by _setWebMessagingSupportEnabled.
                mWebView.addJavascriptInterface(controller, "youiCallbacksInternal");
            }
        });

        nativeNotifyViewAvailable(mNativePointer, mWebView);
    }

    /**
     * The credentials go to whichever HTTP auth request is pending; if none is pending, the call
     * has no effect.
     */
    private void _authenticate(final String username, final String password)
    {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                mWebViewClient.authenticate(username, password);
            }
        });
    }

    /**
     * Returns the value cached at the last page finish or load error rather than querying the
     * WebView, so it can be called from the native thread but may lag behind navigation started
     * since then.
     */
    private boolean _canNavigateBack()
    {
        return mWebViewClient.canNavigateBack();
    }

    private boolean _canNavigateForward()
    {
        return mWebViewClient.canNavigateForward();
    }

    private void _cancelAuthentication()
    {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                mWebViewClient.cancelAuthentication();
            }
        });
    }

    private void _clearCache()
    {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Cookies are flushed to storage and then all removed. clearCache(true) also
                // deletes the disk cache files, and it is skipped once the view is released.
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.flush();
                cookieManager.removeAllCookie();

                if(mWebView != null)
                    mWebView.clearCache(true);
            }
        });
    }

    private void _evaluateJavaScript(final String script, final long callbackID)
    {
        // Posted without waiting; the result comes back later through
        // nativeNotifyEvaluateJavaScriptCallback, tagged with callbackID.
        CYIThreadUtilities.runAsyncOnAndroidMainThread(
            new Runnable()
            {
                @Override
                public void run()
                {
                    mWebView.evaluateJavascript(script, new ValueCallback<String>()
                    {
                        @Override
                        public void onReceiveValue(String serializedResult)
                        {
                            // evaluateJavascript returns its result as JSON, so only a top-level
                            // string is unwrapped. A script ending in 'abc' returns "abc" and
                            // yields abc, while a number such as 42, an object or null yields an
                            // empty string.
                            JsonReader jsonReader = new JsonReader(new StringReader(serializedResult));
                            jsonReader.setLenient(true);

                            String result = "";

                            try
                            {
                                JsonToken token = jsonReader.peek();

                                if (token == JsonToken.STRING)
                                    result = jsonReader.nextString();
                            }
                            catch (IOException e)
                            {
                                //Default empty result is kept
                            }
                            finally
                            {
                                try
                                {
                                    jsonReader.close();
                                }
                                catch (IOException e)
                                {
                                    //Set previously will be returned
                                }
                            }

                            // Sent directly from the WebView's result callback rather than posted
                            // to the engine main thread.
                            nativeNotifyEvaluateJavaScriptCallback(mNativePointer, callbackID, result);
                        }
                    });
                }
            });
    }

    private boolean _isWebMessagingSupportEnabled()
    {
        return mWebMessagingSupportEnabled;
    }

    private void _loadFile(final String filePath)
    {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(mWebView != null)
                    mWebView.loadUrl("file:///" + filePath);
            }
        });
    }

    private void _loadHTML(final String html)
    {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Loaded as UTF-8 HTML with no base URL and no history URL.
                if(mWebView != null)
                    mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
        });
    }

    private void _loadUrl(final String url)
    {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(mWebView!= null)
                    mWebView.loadUrl(url);
            }
        });
    }

    private void _navigateBack()
    {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(mWebView != null)
                    mWebView.goBack();
            }
        });
    }

    private void _navigateForward()
    {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(mWebView != null)
                    mWebView.goForward();
            }
        });
    }

    /**
     * Unregisters from the current activity, then destroys the view on the main thread after
     * detaching it from its parent and loading a blank page.
     */
    private void _releaseNativePointer()
    {
        CYIActivity activity = CYIActivity.getCurrentActivity();
        if(activity != null)
            activity.removeLifecycleListener(this);

        CYIThreadUtilities.runOnAndroidMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(mWebView != null)
                {
                    if (mWebView.getParent() instanceof ViewGroup)
                        ((ViewGroup) mWebView.getParent()).removeView(mWebView);

                    mWebView.loadUrl("about:blank");
                    mWebView.destroy();
                    mWebView = null;
                }
            }
        });

        // Zeroed right away, while the view teardown may still be pending; the page-event
        // callbacks on the engine main thread test for zero before calling native code.
        mNativePointer = 0;
    }

    private void _sendMessage(final String jsonMessage)
    {
        CYIThreadUtilities.runAsyncOnAndroidMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The message is inserted verbatim as a JavaScript argument, so it must be a valid
                // expression: {"a":1} becomes CYIMessaging.handleMessage({"a":1}); and the
                // script's result is ignored.
                mWebView.evaluateJavascript("CYIMessaging.handleMessage(" + jsonMessage + ");", null);
            }
        });
    }

    private void _setDecelerationRate(float rate)
    {
        // No op on Android
    }

    private void _setDevToolsEnabled(final boolean enabled)
    {
        CYIThreadUtilities.runAsyncOnAndroidMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                // This is a static WebView setting, so it applies to every WebView in the process,
                // not only this one.
                WebView.setWebContentsDebuggingEnabled(enabled);
            }
        });
    }

    private void _setOverpullEnabled(final boolean enabled)
    {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(mWebView != null)
                {
                    // Enabled allows overscroll only when the content scrolls, while disabled
                    // turns overscroll off entirely.
                    final int overScrollMode = enabled ? View.OVER_SCROLL_IF_CONTENT_SCROLLS : View.OVER_SCROLL_NEVER;
                    mWebView.setOverScrollMode(overScrollMode);
                }
            }
        });
    }

    private void _setScrollEnabled(boolean enabled)
    {
        // No op on Android
    }

    private void _setWebMessagingSupportEnabled(final boolean enabled)
    {
        // Acts only on a change, so repeated calls with the same value do nothing.
        if(mWebMessagingSupportEnabled != enabled)
        {
            final CYIWebViewController webViewController = this;
            // Runs synchronously so that the interface and content access are switched before the
            // flag that _isWebMessagingSupportEnabled reports is updated.
            CYIThreadUtilities.runSyncOnAndroidMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    mWebView.getSettings().setAllowContentAccess(enabled);
                    if (enabled)
                        mWebView.addJavascriptInterface(webViewController, JAVASCRIPT_INTERFACE_NAME);
                    else
                        mWebView.removeJavascriptInterface(JAVASCRIPT_INTERFACE_NAME);
                }
            });

            mWebMessagingSupportEnabled = enabled;
        }
    }

    @Override
    public void onActivityStarted(CYIActivity activity)
    {
        // resumeTimers and pauseTimers are global to all WebViews in the process, while onResume
        // and onPause affect this view only.
        if(mWebView != null)
        {
            mWebView.onResume();
            mWebView.resumeTimers();
        }
    }

    @Override
    public void onActivityStopped(CYIActivity activity)
    {
        if(mWebView != null)
        {
            mWebView.onPause();
            mWebView.pauseTimers();
        }
    }

    @Override
    public void onActivityPaused(CYIActivity activity)
    {
        // No op on Android
    }

    @Override
    public void onActivityResumed(CYIActivity activity)
    {
        // No op on Android
    }

    /**
     * Called by page JavaScript through the youiCallbacksInternal or YouiEngine objects. These
     * methods run on a WebView background thread and call native code directly, with no thread hop
     * and no pointer check.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void dependenciesLoaded()
    {
        nativeNotifyDependenciesLoaded(mNativePointer);
    }

    /**
     * callbackID is a string here, unlike the numeric ID used by _evaluateJavaScript.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void receiveCallback(String callbackID, String result)
    {
        nativeNotifyCallbackReceived(mNativePointer, callbackID, result);
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void receiveMessage(String message)
    {
        nativeNotifyMessageReceived(mNativePointer, message);
    }

    /**
     * Runs on the Android main thread. It caches navigation state for other threads, holds the
     * pending HTTP auth request, and posts page events to the engine main thread.
     */
    public class CYIWebViewClient extends WebViewClient
    {
        /**
         * Pending auth request; authenticate or cancelAuthentication uses it once and then clears
         * it.
         */
        private HttpAuthHandler     mAuthHandler = null;
        /**
         * Atomic because the native thread reads these through _canNavigateBack and
         * _canNavigateForward.
         */
        private AtomicBoolean       mCanNavigateBack = new AtomicBoolean(false);
        private AtomicBoolean       mCanNavigateForward = new AtomicBoolean(false);
        /**
         * Set by cancelAuthentication so that the next new page finish is reported as cancelled
         * rather than finished.
         */
        private boolean             mAuthenticationCancelled = false;

        private CYIWebViewClient()
        {
        }

        private void updateNavigationStatus(WebView view)
        {
            mCanNavigateBack.set(view.canGoBack());
            mCanNavigateForward.set(view.canGoForward());
        }

        public void authenticate(String username, String password)
        {
            if (mAuthHandler != null)
            {
                mAuthHandler.proceed(username, password);
                mAuthHandler = null;
            }
        }

        public boolean canNavigateBack()
        {
            return mCanNavigateBack.get();
        }

        public boolean canNavigateForward()
        {
            return mCanNavigateForward.get();
        }

        public void cancelAuthentication()
        {
            if (mAuthHandler != null)
            {
                mAuthenticationCancelled = true;
                mAuthHandler.cancel();
                mAuthHandler = null;
            }
        }

        @Override
        public void onPageFinished(WebView view, final String url)
        {
            updateNavigationStatus(view);

            // Skips a repeated finish for a URL already reported. After onPageStarted resets
            // mLastResponseUrl to empty, the first finish for a URL passes; once the posted
            // runnable stores that URL, a second finish for it is ignored.
            if(!mLastResponseUrl.equals(url))
            {
                if (mAuthenticationCancelled)
                {
                    CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if(mNativePointer != 0)
                                nativeNotifyLoadingCancelled(mNativePointer);
                        }
                    });
                    // Cleared at once, so only the single page finish after a cancel is reported
                    // as cancelled.
                    mAuthenticationCancelled = false;
                }
                else
                {
                    CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if(mNativePointer != 0)
                            {
                                nativeNotifyLoadingFinished(mNativePointer);
                                // Stored only after the finish has been sent, on the engine main
                                // thread.
                                mLastResponseUrl = url;
                            }
                        }
                    });
                }
            }

            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon)
        {
            // Clearing here lets the next onPageFinished report even a reload of the same URL.
            mLastResponseUrl = "";

            CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mNativePointer != 0)
                        nativeNotifyLoadingStarted(mNativePointer, url);
                }
            });

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, final String description, String failingUrl)
        {
            // The navigation flags are refreshed on load errors as well as on page finish.
            updateNavigationStatus(view);

            CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mNativePointer != 0)
                        nativeNotifyLoadingErrorOccurred(mNativePointer, description);
                }
            });

            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, final String host, final String realm)
        {
            // A newer request replaces any unanswered one and clears a stale cancel flag.
            mAuthHandler = handler;
            mAuthenticationCancelled = false;

            CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if(mNativePointer != 0)
                        nativeNotifyAuthRequired(mNativePointer, host, realm);
                }
            });
        }

        /**
         * mailto links are handed to an external activity, and the method returns true so the
         * WebView does not load them; errors opening them are only logged. Other URLs return false
         * so the WebView loads them itself, and a redirect is first reported to native code
         * directly on this thread.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            String url = request.getUrl().toString();

            if (MailTo.isMailTo(url))
            {
                try
                {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    view.getContext().startActivity(intent);
                }
                catch (URISyntaxException e)
                {
                    Log.e(LOG_TAG, "Failed parse  MailTo URI: " + url + " is a malformed URI.");
                }
                catch (ActivityNotFoundException e)
                {
                    Log.e(LOG_TAG, "Failed to find an activity to open MailTo URI:" + url + ".");
                }

                return true;
            }
            else
            {
                if (request.isRedirect())
                    nativeNotifyRedirectOccurred(mNativePointer, url);
            }

            return false;
        }
    }

    public native void nativeNotifyAuthRequired(long nativePointer, String host, String realm);
    public native void nativeNotifyLoadingStarted(long nativePointer, String url);
    public native void nativeNotifyLoadingCancelled(long nativePointer);
    public native void nativeNotifyLoadingFinished(long nativePointer);
    public native void nativeNotifyLoadingErrorOccurred(long nativePointer, String error);
    public native void nativeNotifyCallbackReceived(long nativePointer, String callbackID, String result);
    public native void nativeNotifyDependenciesLoaded(long nativePointer);
    public native void nativeNotifyEvaluateJavaScriptCallback(long nativePointer, long callbackID, String result);
    public native void nativeNotifyViewAvailable(long nativePointer, View webView);
    public native void nativeNotifyMessageReceived(long nativePointer, String message);
    public native void nativeNotifyRedirectOccurred(long nativePointer, String url);
}
