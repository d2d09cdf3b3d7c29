/*
 * Runs a native rendering engine inside an Android activity. Lifecycle callbacks, surface events,
 * back presses, memory warnings, intents and configuration changes are passed to native methods,
 * most of them through CYIThreadUtilities onto the engine thread. A static StateHolder outlives
 * single instances and holds the engine thread, the platform-views layout, system-bar state, the
 * sizing mode and listener sets; each activity registers as an owner in onCreate, unregisters in
 * destroyActivity, and the state is torn down once no owner remains. onCreate must run first: it
 * builds that state, the layouts, the engine view holder, the hidden text field and the engine
 * thread, then runs nativeOnCreate synchronously. onStart attaches the views and, after
 * nativeOnStart, starts a Choreographer loop whose doFrame queues a native update each frame;
 * window flags and inset reporting follow the chosen SurfaceSizingMode.
 */
package tv.milevex.youiengine;

import app.adapters.ErrorReporter;
import layoutparams.DisplayCutoutHelper;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.Choreographer;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

import tv.milevex.youiengine.accessibility.CYIAccessibilityUtilities;
import tv.milevex.youiengine.platform.CYIAndroidProxyView;
import tv.milevex.youiengine.platform.CYIAudioDescriptionStatusBridge;
import tv.milevex.youiengine.platform.CYIClosedCaptionsStatusBridge;

/**
 * Receives surface callbacks from CYIEngineViewHolder and frame callbacks from Choreographer;
 * doFrame re-posts itself to keep the loop going. It also receives attach events for the engine
 * view, which it uses to check for hardware acceleration.
 */
public class CYIActivity extends Activity implements CYIEngineViewHolder.SurfaceListener,
                                                     Choreographer.FrameCallback,
                                                     View.OnAttachStateChangeListener
{
    private static final String LOG_TAG = "CYIActivity";

    /**
     * Manifest meta-data key holding the name of the native library to load.
     */
    public static final String META_DATA_LIB_NAME = "tv.milevex.lib_name";

    /**
     * Indicates the method used to size the Android application surface.
     */
    public enum SurfaceSizingMode {
        /**
         * Use the largest size possible, underneath status bar and navigation, if any. Enable insets
         * reporting and adjust the canvas size in the engine to keep elements within the safe area.
         * Supports transparent navigation and status bars.
         */
        UnderScreenElements,
        /**
         * Keep the surface outside of the status bar and navigation. Insets reporting is disabled.
         */
        OutsideScreenElements,
        /**
         * Keeps the window flags that were set on the activity window. The status bar and
         * navigation bar visibility decide whether they are shown above the surface.
         */
        Legacy
    }

    /**
     * Indicates what type of initialization error occurred.
     */
    public enum InitializationStage {
        /** Error occurred during engine loading. **/
        EngineLoad,
        /** Error occurred during creation of the native surface. **/
        SurfaceCreate,
        /** Error occurred while initializing the surface. **/
        SurfaceInitialize
    }

    /**
     * Configuration listener interface
     */
    public interface ConfigurationListener {
        /**
         * Called from onConfigurationChanged on the Android main thread for every listener in the
         * global set, after the orientation check and before super.onConfigurationChanged.
         */
        void onConfigurationChanged(Configuration config);
    }

    /**
     * Listeners live in the global StateHolder, so they survive a change of activity instance.
     * Started fires after super.onStart; resumed, paused and stopped fire before the matching
     * super call. Every callback runs while the listener set is locked.
     */
    public interface LifecycleListener {
        void onActivityStarted(CYIActivity activity);
        void onActivityStopped(CYIActivity activity);
        void onActivityResumed(CYIActivity activity);
        void onActivityPaused(CYIActivity activity);
    }

    /**
     * UI component holder
     */
    private FrameLayout mMainLayout;
    /**
     * Created once in onCreate, holding a SurfaceView or a TextureView depending on
     * mUseSurfaceViewOverride. Its view is added to mMainLayout in onStart and is the focus target
     * of requestAppropriateFocus.
     */
    private CYIEngineViewHolder mEngineViewHolder;
    /**
     * Text field that takes soft-keyboard input. By default it is 1x1 and shifted to -1,-1;
     * _setPlatformTextViewVisibility can make it a full-width bar 150 pixels high.
     */
    private CYIEditText mEditText;
    /**
     * Non-null while the text selection menu is open. _showSelectionMenu starts at most one menu,
     * and clearActionMode finishes it and resets this field.
     */
    private ActionMode mActionMode = null;

    /**
     * Local State Variables
     */
    private boolean mKeyboardShown = false;
    private String  mCurrentKeyboardText = "";
    /**
     * Lets stopActivity run only once per start; onStart clears it again.
     */
    private boolean mActivityStopped = false;
    /**
     * Lets destroyActivity run only once, because both onDestroy and a newer instance's onCreate
     * can call it.
     */
    private boolean mActivityDestroyed = false;
    /**
     * Reset to false when a surface is created and set true in _onEngineInitialized. onStop only
     * performs the stop at once while this is true.
     */
    private boolean mEngineInitialized = false;
    /**
     * Records an onStop that arrived before engine initialization. _onEngineInitialized then
     * performs that stop on the Android main thread. onStart discards any such leftover request.
     */
    private boolean mStopRequestedBeforeEngineInitialized = false;
    /**
     * Fetched once in onCreate, together with mKBResultReceiver. _showKeyboard and _hideKeyboard
     * do nothing while it is null.
     */
    private InputMethodManager mImManager;
    // The default handler found in onCreate; destroyActivity puts it back.
    private Thread.UncaughtExceptionHandler mPreviousUncaughtExceptionHandler;

    /**
     * Most recently created instance. A new onCreate stops and destroys it if it is still set, and
     * destroyActivity clears it.
     */
    private static CYIActivity mCurrentActivity = null;
    public static CYIActivity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * Global State Holder
     */
    public static class StateHolder {

        /**
         * Managed Global State Variables
         */
        private FrameLayout mPlatformViewsLayout;

        /**
         * Started in onCreate only when absent, so later activities reuse the running thread.
         * tryDestroy marks the surface not ready and stops the thread when the last owner leaves.
         */
        private CYIEngineThread mEngineThread;

        /**
         * Activities that currently hold the state. Because this is a HashSet, registering the
         * same activity twice counts as one owner.
         */
        private Set<Object> mOwners = new HashSet<>();

        /**
         * Accumulated system UI flags, starting at 0. setSurfaceSizingMode toggles
         * LAYOUT_HIDE_NAVIGATION, and setNavigationBarVisibility toggles HIDE_NAVIGATION together
         * with IMMERSIVE_STICKY. Each of them writes the whole value to the decor view.
         */
        private int mSystemUiVisibilityFlags;

        /**
         * Starts null. onCreate sets it to Legacy through setSurfaceSizingMode, and each onStart
         * applies whatever value it holds.
         */
        private SurfaceSizingMode mSurfaceSizingMode;

        /**
         * Bar visibility the application asked for; both fields start false. onStart reapplies
         * them, and reportSafeAreaInsets uses them to pick stable or cutout insets for each side.
         */
        private boolean mNavigationBarVisible;
        private boolean mStatusBarVisible;

        /**
         * Added to, removed from and iterated only while a lock on this set is held.
         */
        private Set<LifecycleListener> mLifecycleListeners = new HashSet<>();
        /**
         * Changed and iterated without a lock; the callbacks that iterate it run on the Android
         * main thread.
         */
        private Set<ConfigurationListener> mConfigurationListeners = new HashSet<>();

        //Internal destruction method
        private boolean tryDestroy() {
            // Runs only when no owner is left. The bridges are cleaned up first, then the engine
            // thread is told the surface is gone and is stopped. Last, the static reference is
            // dropped so the next onCreate builds fresh state and a new thread.
            if (mOwners.size() == 0) {
                // Clean up platform bridges before the engine thread is stopped.
                CYIActivity.cleanupPlatformBridges();

                mGlobalState.mEngineThread.setSurfaceReady(false);
                mGlobalState.mEngineThread.stopThread();

                mGlobalState.mPlatformViewsLayout = null;
                mGlobalState.mEngineThread = null;

                mGlobalState = null;
            }

            // True when the static reference is null after this call.
            return mGlobalState == null;
        }

        //Accessors
        public CYIEngineThread getEngineThread() {
            return mEngineThread;
        }

        /**
         * A null owner is ignored.
         */
        public void registerStateOwner(Object activity) {
            if (activity != null) {
                mOwners.add(activity);
            }
        }

        //When false is returned, the global state was not destroyed.
        public boolean unregisterStateOwner(Object activity) {
            // A null owner returns false and leaves the set unchanged. Otherwise the owner is
            // removed (an owner that is absent is fine) and destruction is attempted.
            if (activity != null) {
                mOwners.remove(activity);
                return tryDestroy();
            }

            return false;
        }

    }

    /**
     * CYIConfiguration instance (contains current wanted state)
     */
    public class CYIConfiguration {
        /**
         * Last orientation reported to native code. onCreate seeds it, and onConfigurationChanged
         * calls nativeOnOrientationChanged only when the orientation differs from it.
         */
        boolean mIsPortrait;
    }
    private final CYIConfiguration mConfiguration = new CYIConfiguration();

    /* **************************************** Static Stuff **************************************** */

    private static StateHolder mGlobalState;

    /**
     * Null before the first onCreate and again after the last owner unregisters.
     */
    public static StateHolder getGlobalState() {
        return mGlobalState;
    }

    /**
     * Needs a live global state: it dereferences mGlobalState without checking it.
     */
    public static FrameLayout getPlatformViewsLayout() {
        return mGlobalState.mPlatformViewsLayout;
    }

    public static void initPlatformBridges(Context context) {
        // Throws on any thread other than the Android main thread. onCreate calls it from that
        // thread, passing the activity as the context.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new RuntimeException(
                    "CYIActivity.initPlatformBridges must be called from the Android UIThread.");
        }

        CYIAudioDescriptionStatusBridge.init(context);
        CYIClosedCaptionsStatusBridge.init(context);
        CYIAccessibilityUtilities.init(context);
    }

    public static void cleanupPlatformBridges() {
        // tryDestroy calls this method, so destroying the global state must also happen on the
        // Android main thread.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new RuntimeException(
                "CYIActivity.cleanupPlatformBridges must be called from the Android UIThread.");
        }

        CYIAccessibilityUtilities.cleanup();
    }

    /**
     * Receives an InitializationStage ordinal, so reordering that enum changes the values native
     * code receives.
     */
    private static native void nativeRaiseInitializationError(int InitializationError);

    public static boolean isUsingSurfaceViewOverride() {
        return mUseSurfaceViewOverride;
    }
    /**
     * Read in onCreate only when the engine view holder is first created, so setting it afterwards
     * does not change an existing view.
     */
    private static boolean mUseSurfaceViewOverride = false;

    /**
     * Indicates that a SurfaceView shall be used in place of a TextureView as the
     * target for rendering. This call must be made before this Activity creates its
     * engine view. It has no effect on Fire TV devices.
     */
    public static void setUseSurfaceViewOverride() {
        // Checked first, so the override flag stays false on devices where isFireTV is true.
        if (CYIDeviceTypeBridge.isFireTV()) {
            Log.w(LOG_TAG, "Use of SurfaceView is not permitted on Fire TV devices. " +
                           "This call to CYIActivity.setUseSurfaceViewOverride has no effect.");
            return;
        }

        mUseSurfaceViewOverride = true;
    }

    /* ********************************************************************************************** */

    private final String KEY_NATIVE_SAVED_STATE = "tv.milevex:native_state";

    /**
     * Native Method Declarations
     */
    private native boolean nativeOnCreate(AssetManager assetManager,
                                          String absoluteFilesDirectoryPath,
                                          String absoluteExternalFilesDirectoryPath,
                                          int sdkVersion,
                                          String productVersion);
    /**
     * Entry points into native code. The Java callers choose the thread and the priority each one
     * runs with.
     */
    private native void nativeOnStart();
    private native void nativeOnResume();
    private native void nativeOnWindowFocusChanged(boolean hasFocus);
    private native byte[] nativeOnSaveInstanceState();
    private native void nativeOnPause();
    private native void nativeOnStop();
    private native void nativeOnDestroy();
    private native void nativeOnLowMemory(int level);
    private native void nativeOnOrientationChanged(boolean isPortrait);

    /**
     * Surface calls receive DPI from getScreenDPI, which swaps x and y at 90 and 270 degree
     * rotation when the two differ.
     */
    private native void nativeSurfaceCreated(Surface surface, float dpiX, float dpiY);
    private native void nativeSurfaceChanged(Surface surface, int width, int height, float dpiX, float dpiY);
    private native void nativeSurfaceDestroyed();
    private native void nativeSurfaceRedrawNeeded(Surface surface);

    /**
     * Returns false when the app is shutting down; doFrame then finishes the task. With shouldDraw
     * false it updates without drawing, which _onEngineInitialized does twice.
     */
    public native boolean nativeUpdate(boolean shouldDraw);

    private native void nativeSetFirstLaunchUrl(String firstLaunchUrl);
    private native void nativeIncomingUrlReceived(String incomingUrl);
    private native boolean nativeHandleBackPressed();

    /**
     * Fed by reportSafeAreaInsets with pixel insets in UnderScreenElements mode, and with all
     * zeros in other modes.
     */
    private native void nativeSafeAreaInsetsChanged(int left, int top, int right, int bottom);
    private native void nativeOnException(String throwableString);
    /**
     * Static; called by the shutdown runnable that onCreate sets on the engine thread.
     */
    private static native void nativeOnGlobalStateDestroyed();
    private native void nativeOnDreamStarted();
    private native void nativeOnDreamStopped();

    /**
     * Called when the device starts dreaming.
     */
    public void onDreamStarted() {
        Log.i(LOG_TAG, "Device started dreaming.");
        nativeOnDreamStarted();
    }

    /**
     * Called when the device stops dreaming.
     */
    public void onDreamStopped() {
        Log.i(LOG_TAG, "Device stopped dreaming.");
        nativeOnDreamStopped();
    }

    /**
     * You.i Engine activity lifecycle functions
     */

    @Override
    public void onPause() {
        // EasyBlockBegin and EasyBlockEnd are paired around the whole body, so any added early
        // return must also end the block.
        CYIAppUtilities.EasyBlockBegin("Pausing Android Activity (Java)");

        Log.i(LOG_TAG, "You.i Engine's activity #" + this.hashCode() + " paused");

        // Listeners hear about the pause before native code does and before super.onPause.
        synchronized (mGlobalState.mLifecycleListeners) {
            for (LifecycleListener listener : mGlobalState.mLifecycleListeners) {
                listener.onActivityPaused(this);
            }
        }

        // The native pause is queued at High priority rather than run synchronously, so onPause
        // does not wait for the engine thread.
        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            public void run() {
                nativeOnPause();
            }
        }, CYIThreadUtilities.EnginePriority.High);

        super.onPause();

        CYIAppUtilities.EasyBlockEnd();
    }

    @Override
    public void onResume() {
        CYIAppUtilities.EasyBlockBegin("Resuming Android Activity (Java)");

        Log.i(LOG_TAG, "You.i Engine's activity #" + this.hashCode() + " resuming");

        // Listeners run before super.onResume, and the native resume is queued only after the
        // framework's resume has completed.
        synchronized (mGlobalState.mLifecycleListeners) {
            for (LifecycleListener listener : mGlobalState.mLifecycleListeners) {
                listener.onActivityResumed(this);
            }
        }

        super.onResume();

        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            public void run() {
                nativeOnResume();
            }
        }, CYIThreadUtilities.EnginePriority.High);

        CYIAppUtilities.EasyBlockEnd();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i(LOG_TAG, "You.i Engine's activity #" + this.hashCode() + " requested to save state");

        super.onSaveInstanceState(outState);

        // Called directly on the Android main thread, not through the engine thread. A null result
        // means there is nothing to save, and then no entry is written under
        // KEY_NATIVE_SAVED_STATE.
        byte[] nativeState = nativeOnSaveInstanceState();
        if (nativeState != null) {
            outState.putByteArray(KEY_NATIVE_SAVED_STATE, nativeState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Cleared so that stopActivity can run again after a restart.
        mActivityStopped = false;

        Log.i(LOG_TAG, "You.i Engine's activity # " + this.hashCode() + " started");

        CYIAppUtilities.EasyBlockBegin("Starting Android Activity (Java)");
        // A deferred stop left from an earlier cycle is dropped, because the activity is running
        // again.
        mStopRequestedBeforeEngineInitialized = false;

        // Legacy mode must keep flags that were set on the window outside this class. They are
        // captured at the first onStart that finds Legacy mode, and later starts reapply the
        // captured values.
        if (!mSurfaceSizingInfoLegacyInitialized &&
                mGlobalState.mSurfaceSizingMode == SurfaceSizingMode.Legacy) {
            surfaceSizingInfoLegacy.layoutInScreen =
                    (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN) != 0;
            surfaceSizingInfoLegacy.layoutNoLimits =
                    (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0;
            surfaceSizingInfoLegacy.drawSystemBarBackgrounds =
                    (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0;
            surfaceSizingInfoLegacy.layoutHideNavigation =
                    (getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) != 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The cutout-mode field exists only from API 28, hence the version check.
                surfaceSizingInfoLegacy.layoutInDisplayCutoutMode = ErrorReporter.getLayoutInDisplayCutoutMode(getWindow().getAttributes());
            }
        }
        // Set whatever the mode is, so the capture is tried only at the first onStart of this
        // instance.
        mSurfaceSizingInfoLegacyInitialized = true;

        // Reapplies the global bar state and sizing mode to this window. The two visibility
        // setters post to the Android main thread, while setSurfaceSizingMode applies at once.
        setStatusBarVisibility(mGlobalState.mStatusBarVisible);
        setSurfaceSizingMode(mGlobalState.mSurfaceSizingMode);
        setNavigationBarVisibility(mGlobalState.mNavigationBarVisible);

        synchronized (mGlobalState.mLifecycleListeners) {
            for (LifecycleListener listener : mGlobalState.mLifecycleListeners) {
                listener.onActivityStarted(this);
            }
        }

        // The views are added only once per instance; checking for the engine view keeps a restart
        // from adding them again. The text field goes in first, so it lies under the engine view
        // and above the platform views layout at index 0.
        if(mMainLayout.indexOfChild(mEngineViewHolder.getView()) < 0)
        {
            mMainLayout.addView(mEditText);
            mMainLayout.addView(mEngineViewHolder.getView());

            // Gives the engine view focus, so key events reach it rather than the hidden text
            // field.
            requestAppropriateFocus();
        }

        // Register for surface lifecycle events.
        mEngineViewHolder.setSurfaceListener(this);

        // Captured because inside the anonymous Runnable, this would refer to the Runnable.
        final Choreographer.FrameCallback choregrapherFrameCallback = this;
        // nativeOnStart runs on the engine thread. Only after it returns is the frame callback
        // posted, from the Android main thread, because Choreographer.getInstance returns the
        // choreographer of the calling thread's looper.
        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
                nativeOnStart();

                CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
                    public void run() {
                        // Register for the frame callback.
                        Choreographer.getInstance().postFrameCallback(choregrapherFrameCallback);
                    }
                });
            }
        }, CYIThreadUtilities.EnginePriority.High);

        CYIAppUtilities.EasyBlockEnd();
    }

    @Override
    public void onStop() {
        Log.i(LOG_TAG, "Activity #" + this.hashCode() + " onStop()");

        // stopActivity waits for nativeOnStop on the engine thread. Before initialization the stop
        // is only recorded, and _onEngineInitialized carries it out later.
        if (mEngineInitialized) {
            stopActivity();
        } else {
            // Engine was not initialized yet, stop when engine initialized.
            mStopRequestedBeforeEngineInitialized = true;
        }

        synchronized (mGlobalState.mLifecycleListeners) {
            for (LifecycleListener listener : mGlobalState.mLifecycleListeners) {
                listener.onActivityStopped(this);
            }
        }

        super.onStop();
    }

    private void stopActivity() {
        // A repeated call, from onStop, from _onEngineInitialized or from a newer instance's
        // onCreate, only logs.
        if (mActivityStopped) {
            Log.i(LOG_TAG, "Activity #" + this.hashCode() + " already stopped");
            return;
        }

        CYIAppUtilities.EasyBlockBegin("Stopping Android Activity (Java)");

        Log.i(LOG_TAG, "You.i Engine's activity #" + this.hashCode() + " stopped");
        mActivityStopped = true;

        // Stop redrawing the surfaces.
        Choreographer.getInstance().removeFrameCallback(this);

        // Blocks until nativeOnStop has run at Normal priority, so the engine is stopped before
        // onStop reaches super.onStop.
        CYIThreadUtilities.runSyncOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
                nativeOnStop();
            }
        }, CYIThreadUtilities.EnginePriority.Normal);

        // Cleared after the stop so _onEngineInitialized does not perform it again.
        mStopRequestedBeforeEngineInitialized = false;

        CYIAppUtilities.EasyBlockEnd();
    }

    @Override
    public void onDestroy() {
        Log.i(LOG_TAG, "Activity #" + this.hashCode() + " onDestroy()");
        // Shares its guard with the call from a newer instance's onCreate, which may already have
        // destroyed this one.
        destroyActivity();

        super.onDestroy();
    }

    private void destroyActivity() {
        if (mActivityDestroyed) {
            Log.i(LOG_TAG, "Activity #" + this.hashCode() + " already destroyed");
            return;
        }

        Log.i(LOG_TAG, "You.i Engine's activity #" + this.hashCode() + " destroyed");
        mActivityDestroyed = true;

        // Synchronous and at Immediate priority. The surface is torn down before nativeOnDestroy,
        // and both finish before the listener, the owner registration and the views are released
        // below.
        CYIThreadUtilities.runSyncOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
                // Ensure surface has been destroyed prior to shutting down.
                nativeSurfaceDestroyed();

                nativeOnDestroy();
            }
        }, CYIThreadUtilities.EnginePriority.Immediate);

        // Clean up previous activity's surface listeners
        mEngineViewHolder.setSurfaceListener(null);

        // Tell global state we're going away so we can destroy data
        // when no more activities exist.
        mGlobalState.unregisterStateOwner(this);

        // Set to null for reference counting
        mEditText = null;
        // Together with the edit text, drops this instance's view references after destruction.
        mMainLayout = null;

        // The handler saved in onCreate is reinstated, so a later activity chains to it.
        Thread.setDefaultUncaughtExceptionHandler(mPreviousUncaughtExceptionHandler);

        // The closed-captions bridge is destroyed with each activity. The accessibility utilities
        // are cleaned only when the global state goes away.
        CYIClosedCaptionsStatusBridge.destroy();
        // The frame callback is posted asynchronously after nativeOnStart, so it may have been
        // registered after stopActivity removed it; removing it again here covers that case.
        Choreographer.getInstance().removeFrameCallback(this);


        // Cleared last, so a later onCreate does not find this instance to terminate.
        mCurrentActivity = null;
    }

    /**
     * You.i Engine's redraw logic
     */
    @Override
    public void doFrame(final long frameTimeNanos) {
        // Only execute frame update if:
        // 1. Global state is valid
        // 2. Our engine thread is valid
        // 3. Engine thread still has time to render previous updates
        if (mGlobalState != null &&
            mGlobalState.mEngineThread != null &&
            mGlobalState.mEngineThread.getQueueSize() < 3) {
            // Throttling: an update is queued only while fewer than three tasks are waiting on the
            // engine thread. For example, with a queue size of 3 this frame is skipped, and the
            // next vsync checks again.
            CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
                public void run() {
                    // Platform views are synced right before each drawing update, in the same
                    // engine-thread task.
                    updatePlatformViews();
                    // nativeUpdate returns false when the app is shutting down.
                    if (!nativeUpdate(true)) {
                        // Ends the activity and removes its task from the recent tasks list.
                        finishAndRemoveTask();
                    }
                }
            });
        }

        // Re-posted every time, because a Choreographer frame callback fires only once. The loop
        // runs until stopActivity or destroyActivity removes the callback.
        Choreographer.getInstance().postFrameCallback(this);
    }

    private void initBreakPad() {
        // The dump directory sits under the app's internal files directory. It is chosen once per
        // instance and created if it does not exist.
        if (externalReportPath == null) {
            //setup where we should save the crashes
            externalReportPath = new File(getFilesDir(), "crashDump");
            if (!externalReportPath.exists()) {
                externalReportPath.mkdirs();
            }
        }

        Log.i(LOG_TAG, "Breakpad dump path: " + externalReportPath.getAbsolutePath());

        // Native crash handling receives the absolute directory path.
        initBreakpadNative(externalReportPath.getAbsolutePath());
    }

    private File externalReportPath;
    private native void initBreakpadNative(String dumpPath);

    private boolean isSoftKeyboardShown()
    {
        return mKeyboardShown;
    }

    private void setSoftKeyboardShown(boolean shown)
    {
        mKeyboardShown = shown;
    }

    /// surfaceSizingInfoLegacy is initialized in the onStart lifecycle event to save the current
    /// window flags, in case it was set outside of this class. Otherwise, these flags will be lost.
    private boolean mSurfaceSizingInfoLegacyInitialized = false;

    /**
     * Window settings for one sizing mode. The setSurfaceSizingMode overload that takes this type
     * sets or clears each flag and attaches or detaches the insets listener according to these
     * fields.
     */
    public class SurfaceSizingInfo {
        public boolean layoutNoLimits;
        public boolean layoutInScreen;
        public boolean drawSystemBarBackgrounds;
        public boolean layoutHideNavigation;
        public boolean enableWindowInsetsListener;
        public int layoutInDisplayCutoutMode;

        public SurfaceSizingInfo(boolean layoutNoLimits,
                                 boolean layoutInScreen,
                                 boolean drawSystemBarBackgrounds,
                                 boolean layoutHideNavigation,
                                 boolean enableWindowInsetsListener,
                                 int layoutInDisplayCutoutMode) {
            this.layoutNoLimits = layoutNoLimits;
            this.layoutInScreen = layoutInScreen;
            this.drawSystemBarBackgrounds = drawSystemBarBackgrounds;
            this.layoutHideNavigation = layoutHideNavigation;
            this.enableWindowInsetsListener = enableWindowInsetsListener;
            this.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
        }
    }

    /**
     * Draws under the system bars with transparent bar backgrounds and lays out under the
     * navigation bar. It listens for insets so the engine can keep content in the safe area, and
     * lets content reach into short-edge cutouts.
     */
    private SurfaceSizingInfo surfaceSizingInfoUnderScreenElements =
        new SurfaceSizingInfo(
            false, // layoutNoLimits
            false, // layoutInScreen
            true, // drawSystemBarBackgrounds
            true, // layoutHideNavigation
            true, // enableWindowInsetsListener
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);

    /**
     * Clears every layout flag and detaches the insets listener, so the surface stays inside the
     * system bars; reportSafeAreaInsets then sends zeros.
     */
    private SurfaceSizingInfo surfaceSizingInfoOutsideScreenElements =
        new SurfaceSizingInfo(
            false, // layoutNoLimits
            false, // layoutInScreen
            false, // drawSystemBarBackgrounds
            false, // layoutHideNavigation
            false, // enableWindowInsetsListener
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);

    /**
     * Placeholder values until onCreate and onStart copy the window's own flags. The insets
     * listener stays off in this mode.
     */
    private SurfaceSizingInfo surfaceSizingInfoLegacy = new SurfaceSizingInfo(
            true, // layoutNoLimits - will be initialized in the onStart
            true, // layoutInScreen - will be initialized in the onStart
            false, // drawSystemBarBackgrounds - will be initialized in the onCreate and onStart
            false, // layoutHideNavigation - will be initialized in the onCreate and onStart
            false, // enableWindowInsetsListener
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT); // will be initialized in the onCreate and onStart

    /**
     * Display cutouts and their safe insets are available from API 28.
     */
    private static boolean isDisplayCutoutSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Returns true unconditionally, so the branches that depend on it always run.
     */
    private static boolean isSystemWindowInsetSupported() {
        return true;
    }

    /**
     * Guards the eight inset fields and every reportSafeAreaInsets call. Those calls can come from
     * the insets callback, the visibility setters, sizing changes and nativeOnCreate's task on the
     * engine thread.
     */
    private final Object mSafeAreaInsetsLocker = new Object();
    // When the status bar or navigation bar is hidden, the safe area inset on that side
    // is the cutout inset; otherwise it is the stable inset.
    private int stableInsetLeft = 0;
    private int stableInsetTop = 0;
    private int stableInsetRight = 0;
    private int stableInsetBottom = 0;
    private int cutoutInsetLeft = 0;
    private int cutoutInsetTop = 0;
    private int cutoutInsetRight = 0;
    private int cutoutInsetBottom = 0;

    /**
     * Installed on the decor view in onCreate. setSurfaceSizingMode then keeps or removes it
     * according to enableWindowInsetsListener.
     */
    View.OnApplyWindowInsetsListener windowInsetsListener = new View.OnApplyWindowInsetsListener() {
        @Override
        public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets)
        {
            synchronized (mSafeAreaInsetsLocker) {
                // Stable insets give the system-bar sizes as if the bars were shown, whether or
                // not they currently are.
                stableInsetLeft = windowInsets.getStableInsetLeft();
                stableInsetTop = windowInsets.getStableInsetTop();
                stableInsetRight = windowInsets.getStableInsetRight();
                stableInsetBottom = windowInsets.getStableInsetBottom();

                if (isDisplayCutoutSupported()) {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    // Without a cutout, the previous cutout values are kept rather than reset to
                    // zero.
                    if (displayCutout != null) {
                        cutoutInsetLeft = displayCutout.getSafeInsetLeft();
                        cutoutInsetTop = displayCutout.getSafeInsetTop();
                        cutoutInsetRight = displayCutout.getSafeInsetRight();
                        cutoutInsetBottom = displayCutout.getSafeInsetBottom();
                    }
                }

                // Reported while the lock is still held, so native code gets the eight values from
                // one consistent update.
                reportSafeAreaInsets();
            }
            // Passes on to the view's own handling, so the usual inset dispatch still takes place.
            return view.onApplyWindowInsets(windowInsets);
        }
    };

    private void reportSafeAreaInsets() {
        // Example: status bar hidden, navigation bar shown, stable insets (0,63,0,126) and cutout
        // insets (0,80,0,0). The top inset comes from the cutout (80), and left, right and bottom
        // come from the stable insets, so native code gets (0,80,0,126).
        if (mGlobalState.mSurfaceSizingMode == SurfaceSizingMode.UnderScreenElements) {
            int safeAreaInsetLeft;
            int safeAreaInsetTop;
            int safeAreaInsetRight;
            int safeAreaInsetBottom;

            safeAreaInsetTop = mGlobalState.mStatusBarVisible ? stableInsetTop : cutoutInsetTop;

            if (mGlobalState.mNavigationBarVisible) {
                safeAreaInsetLeft = stableInsetLeft;
                safeAreaInsetRight = stableInsetRight;
                safeAreaInsetBottom = stableInsetBottom;
            }
            else {
                safeAreaInsetLeft = cutoutInsetLeft;
                safeAreaInsetRight = cutoutInsetRight;
                safeAreaInsetBottom = cutoutInsetBottom;
            }

            nativeSafeAreaInsetsChanged(safeAreaInsetLeft, safeAreaInsetTop, safeAreaInsetRight, safeAreaInsetBottom);
        }
        else {
            // In the other modes the surface stays inside the system bars, so zero insets are
            // reported.
            nativeSafeAreaInsetsChanged(0, 0, 0, 0);
        }
    }

    /**
     * Computed on the first getScreenDPI call for the device's natural orientation. It is cached
     * for the life of the instance and never recomputed.
     */
    ScreenDPI mNaturalOrientationScreenDPI = null;


    /**
     * The window check runs on the Android main thread while the caller blocks on task.get. The
     * mode is inferred from three flags: DRAWS_SYSTEM_BAR_BACKGROUNDS alone gives
     * UnderScreenElements, none of them gives OutsideScreenElements, and both layout flags without
     * backgrounds give Legacy. Any other mix is logged and treated as Legacy.
     */
    private int _getSurfaceSizingMode() {
        FutureTask<Integer> task = new FutureTask<>(new Callable<Integer>() {
            public Integer call() throws Exception {
                Window window = getWindow();
                if (window == null)
                {
                    Log.w(LOG_TAG, "Application window is not available, assume surface sizing mode is Legacy.");
                    return SurfaceSizingMode.Legacy.ordinal();
                }

                int flags = window.getAttributes().flags;

                boolean layoutNoLimits = (flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0;
                boolean layoutInScreen = (flags & WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN) != 0;
                boolean drawSystemBarBackgrounds = (flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0;

                if (!layoutNoLimits && !layoutInScreen && drawSystemBarBackgrounds) {
                    return SurfaceSizingMode.UnderScreenElements.ordinal();
                }
                if (!layoutNoLimits && !layoutInScreen && !drawSystemBarBackgrounds) {
                    return SurfaceSizingMode.OutsideScreenElements.ordinal();
                }
                if (layoutNoLimits && layoutInScreen && !drawSystemBarBackgrounds) {
                    return SurfaceSizingMode.Legacy.ordinal();
                }

                Log.w(LOG_TAG, "Application surface sizing mode could not be determined, " +
                        "assuming legacy mode.");
                return SurfaceSizingMode.Legacy.ordinal();
            }
        });

        CYIThreadUtilities.runOnAndroidMainThread(task);

        // Fallback returned when task.get throws, for example when it is interrupted or the
        // callable failed.
        int sizingMode = SurfaceSizingMode.Legacy.ordinal();

        try {
            sizingMode = (int)task.get();
        } catch (Exception e) {
            Log.e(LOG_TAG, "CYIActivity._getSurfaceSizingMode() FutureTask failed, " + e.toString());
        }

        return sizingMode;
    }

    /**
     * The mode is recorded globally first because the overload below calls reportSafeAreaInsets,
     * which reads it.
     */
    private void setSurfaceSizingMode(SurfaceSizingMode mode) {
        mGlobalState.mSurfaceSizingMode = mode;

        switch (mGlobalState.mSurfaceSizingMode) {
            case UnderScreenElements:
                setSurfaceSizingMode(surfaceSizingInfoUnderScreenElements);
                break;
            case OutsideScreenElements:
                setSurfaceSizingMode(surfaceSizingInfoOutsideScreenElements);
                break;
            case Legacy:
                setSurfaceSizingMode(surfaceSizingInfoLegacy);
                break;
            default:
                break;
        }
    }

    /**
     * Each flag is explicitly set or cleared, so switching modes fully replaces the window flags
     * of the previous mode.
     */
    private void setSurfaceSizingMode(SurfaceSizingInfo sizingInfo) {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        if (sizingInfo.layoutNoLimits) {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        if (sizingInfo.layoutInScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }

        if (sizingInfo.drawSystemBarBackgrounds) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // Transparent bar colors let the surface show through the bars it is drawn under.
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        if (sizingInfo.layoutHideNavigation) {
            mGlobalState.mSystemUiVisibilityFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        } else {
            mGlobalState.mSystemUiVisibilityFlags &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }

        // Writes the whole accumulated flag set, which also carries the navigation bits from
        // setNavigationBarVisibility.
        window.getDecorView().setSystemUiVisibility(mGlobalState.mSystemUiVisibilityFlags);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attrib = window.getAttributes();
            // The window's attributes are changed by DisplayCutoutHelper and written back with
            // setAttributes so the window applies the change.
            DisplayCutoutHelper.setCutoutMode(attrib, sizingInfo.layoutInDisplayCutoutMode);
            window.setAttributes(attrib);
        }

        if (isSystemWindowInsetSupported()) {
            synchronized (mSafeAreaInsetsLocker) {
                // Only UnderScreenElements enables the listener. The other presets detach it, and
                // reportSafeAreaInsets then sends zeros.
                View.OnApplyWindowInsetsListener listener = sizingInfo.enableWindowInsetsListener ? windowInsetsListener : null;
                window.getDecorView().setOnApplyWindowInsetsListener(listener);

                reportSafeAreaInsets();
            }
        }
    }

    /**
     * Maps a mode ordinal (0, 1 or 2) onto the Android main thread; any other value is only logged
     * and changes nothing.
     */
    private void _setSurfaceSizingMode(final int surfaceSizingMode) {
        Log.i(LOG_TAG, "Application requested to change the status bar surface sizing mode: " + surfaceSizingMode);

        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            public void run() {
                if (surfaceSizingMode == SurfaceSizingMode.UnderScreenElements.ordinal()) {
                    setSurfaceSizingMode(SurfaceSizingMode.UnderScreenElements);
                }
                else if (surfaceSizingMode == SurfaceSizingMode.OutsideScreenElements.ordinal()) {
                    setSurfaceSizingMode(SurfaceSizingMode.OutsideScreenElements);
                }
                else if (surfaceSizingMode == SurfaceSizingMode.Legacy.ordinal()) {
                    setSurfaceSizingMode(SurfaceSizingMode.Legacy);
                }
            }
        });
    }

    /**
     * The request is stored globally before the window is touched, so even without a window it
     * reaches onStart's reapply and the inset reporting.
     */
    private void setStatusBarVisibility(final boolean statusBarVisible) {
        Log.i(LOG_TAG, "Application requested to change the status bar visibility: " + statusBarVisible);

        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            public void run() {
                mGlobalState.mStatusBarVisible = statusBarVisible;

                Window window = getWindow();

                if (window != null) {
                    // FULLSCREEN and FORCE_NOT_FULLSCREEN are switched as a pair, so this method
                    // never leaves both set.
                    if (mGlobalState.mStatusBarVisible) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    } else {
                        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    }
                }

                // The top safe-area inset depends on status bar visibility, so the insets are
                // reported again.
                synchronized (mSafeAreaInsetsLocker) {
                    reportSafeAreaInsets();
                }
            }
        });
    }

    /**
     * Blocks the caller until the main thread answers. It returns false when there is no window or
     * when the task fails.
     */
    private boolean getStatusBarVisibility() {
        FutureTask<Boolean> task = new FutureTask<>(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                if (getWindow() == null) {
                    return false;
                }

                return mGlobalState.mStatusBarVisible;
            }
        });

        CYIThreadUtilities.runOnAndroidMainThread(task);

        boolean statusBarVisible = false;

        try {
            statusBarVisible = task.get();
        } catch (Exception e) {
            Log.e(LOG_TAG, "CYIActivity.getStatusBarVisibility() FutureTask failed, " + e.toString());
        }

        return statusBarVisible;
    }

    /**
     * Fallback chain: the physical xdpi and ydpi; then densityDpi for both if either is below
     * 0.01; then, if that is below 1, 213 in television UI mode or 160 otherwise. Example: xdpi 0
     * with densityDpi 320 gives 320 on both axes.
     */
    public ScreenDPI getScreenDPI() {
        if (mNaturalOrientationScreenDPI == null) {
            float dpiX = 0.0f;
            float dpiY = 0.0f;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            dpiX = displayMetrics.xdpi;
            dpiY = displayMetrics.ydpi;

            if ((Math.abs(dpiX) < 0.01f) || (Math.abs(dpiY) < 0.01f)) {
                dpiX = dpiY = (float)displayMetrics.densityDpi;

                if ((Math.abs(dpiX) < 1.0f) || (Math.abs(dpiY) < 1.0f)) {
                    // As a last resort, use a default density depending on the device type.
                    UiModeManager uiModeManager =
                            (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);

                    // If we are running on a TV.
                    if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                        dpiX = dpiY = 213.0f;
                    }
                    else {
                        dpiX = dpiY = 160.0f;
                    }
                }
            }

            mNaturalOrientationScreenDPI = new ScreenDPI(dpiX, dpiY);
        }

        // if dpi in x and y are not equal we need to swap them when the display is rotated
        if (!mNaturalOrientationScreenDPI.valuesEqual()) {
            // Example: natural values (401, 403) at ROTATION_90 return a new object holding (403,
            // 401); the cached object is never swapped in place.
            int currentRotation = getWindowManager().getDefaultDisplay().getRotation();
            if (currentRotation == Surface.ROTATION_90 ||
                currentRotation == Surface.ROTATION_270) {
                return mNaturalOrientationScreenDPI.toUnnaturalOrientationDPI();
            }
        }

        return mNaturalOrientationScreenDPI;
    }

    /**
     * Public mutable fields. toUnnaturalOrientationDPI returns a swapped copy and leaves this
     * object unchanged.
     */
    public class ScreenDPI {
        public float x;
        public float y;

        public ScreenDPI(float xdpi, float ydpi) {
            x = xdpi;
            y = ydpi;
        }

        public ScreenDPI toUnnaturalOrientationDPI() {
            return new ScreenDPI(y, x);
        }

        public boolean valuesEqual() {
            // A tolerance of 1e-9 is far below float spacing at normal DPI values, so in practice
            // this tests for exact equality.
            return (Math.abs(x - y) < 0.000000001f);
        }
    }

    /**
     * Runs on the Timer's thread and posts to the Android main thread. It writes only
     * HIDE_NAVIGATION to the decor view, replacing the flags instead of merging them with the
     * accumulated global ones.
     */
    public class NavigationHideTimerTask extends TimerTask {
        public void run() {
            CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
                public void run() {
                    Window window = getWindow();

                    if (window != null) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }
                }
            });
        }
    }

    NavigationHideTimerTask mNavHideTask;
    /**
     * A Timer uses one background thread, so all hide tasks of this instance run in order on that
     * thread.
     */
    Timer mNavigationAutoHideTimer = new Timer();
    /**
     * Delay before the navigation bar is hidden again, after it reappears or after user
     * interaction.
     */
    private static final long NAV_BAR_LEGACY_AUTO_HIDE_MS = 3000; // 3 seconds.

    /**
     * If the bar appears while the app wants it hidden, a new hide is scheduled 3000 ms later and
     * replaces any pending one. If the bar is hidden, any pending hide is cancelled, and purge
     * drops cancelled tasks from the timer queue.
     */
    View.OnSystemUiVisibilityChangeListener navBarListener = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            boolean navBarVisible = (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;

            if (navBarVisible) {
                if (!mGlobalState.mNavigationBarVisible) {
                    if (mNavHideTask != null) {
                        mNavHideTask.cancel();
                        mNavHideTask = null;
                    }

                    mNavHideTask = new NavigationHideTimerTask();
                    mNavigationAutoHideTimer.schedule(mNavHideTask, NAV_BAR_LEGACY_AUTO_HIDE_MS);
                }
            }
            else {
                if (mNavHideTask != null) {
                    mNavHideTask.cancel();
                    mNavHideTask = null;
                }

                mNavigationAutoHideTimer.purge();
            }
        }
    };

    /**
     * Runs inside doFrame's engine-thread task and asks each CYIAndroidProxyView child to update;
     * any other child is only logged.
     */
    private void updatePlatformViews()
    {
        for(int childViewIndex = 0; childViewIndex < mGlobalState.mPlatformViewsLayout.getChildCount(); childViewIndex++)
        {
            View childView = mGlobalState.mPlatformViewsLayout.getChildAt(childViewIndex);

            if(childView instanceof CYIAndroidProxyView)
            {
                ((CYIAndroidProxyView)childView).update();
            }
            else
            {
                Log.w(LOG_TAG, "Platform view layout contains a view that is not a platform view! This should not happen.");
            }
        }
    }

    /**
     * Keeps mKeyboardShown in line with what the input method reports. A hidden result while the
     * flag says shown runs _hideKeyboard, and a shown result while it says hidden runs
     * showKeyboard. With a null handler the result arrives on the delivering binder thread, so
     * both paths post their work to the Android main thread.
     */
    public class KeyboardResultReceiver extends ResultReceiver
    {
        public KeyboardResultReceiver(Handler handler)
        {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData)
        {
            if (resultCode == InputMethodManager.RESULT_HIDDEN ||
                resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN)
            {
                if (isSoftKeyboardShown())
                {
                    _hideKeyboard();
                }
            }
            else if (resultCode == InputMethodManager.RESULT_SHOWN ||
                     resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN)
            {
                if (!isSoftKeyboardShown())
                {
                    showKeyboard();
                }
            }
        }
    }

    private KeyboardResultReceiver mKBResultReceiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only one instance drives the engine at a time, so a predecessor that is still set is
        // stopped and destroyed first. If it was the only owner, that tears down the global state,
        // and the null check below builds a new state with a new engine thread.
        if (mCurrentActivity != null) {
            Log.i(LOG_TAG, "You.i Engine's previous Android activity #" + mCurrentActivity.hashCode() + " not yet terminated! Stopping and destroying previous activity.");

            // Terminate the old application activity.
            mCurrentActivity.stopActivity();
            mCurrentActivity.destroyActivity();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the back gesture arrives through this callback, while older versions use
            // onBackPressed; both lead to handleBackPressed.
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT, new OnBackInvokedCallback() {
                        public void onBackInvoked() { handleBackPressed(); }
                    });
        }

        Log.i(LOG_TAG, "You.i Engine's activity #" + this.hashCode() + " created");

        // Assign a default UncaughtExceptionHandler that reports the exception to the native side
        // before forwarding it to the previous default handler.
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler =
                Thread.getDefaultUncaughtExceptionHandler();
        mPreviousUncaughtExceptionHandler = defaultUncaughtExceptionHandler;

        // Formats the thread name and stack trace into one string for nativeOnException, then
        // always forwards the error to the handler captured above.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {

                try {
                    // Convert exception stack trace to a Java string.
                    StringWriter stringWriter = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(stringWriter);

                    printWriter.print("Uncaught exception in thread: " + thread.getName() + "\n");

                    throwable.printStackTrace(printWriter);

                    String message = stringWriter.toString();

                    nativeOnException(message);
                }
                catch (OutOfMemoryError ex) {
                    // If building the trace runs out of memory, native code is still notified, but
                    // without trace text.
                    nativeOnException("");
                    Log.e(LOG_TAG, "OutOfMemoryError occurred during stack trace generation in UncaughtExceptionHander.");
                }

                defaultUncaughtExceptionHandler.uncaughtException(thread, throwable);
            }
        });

        // Reused when an earlier activity still owns the state.
        if (mGlobalState == null) {
            mGlobalState = new StateHolder();
        }

        mGlobalState.registerStateOwner(this);

        mCurrentActivity = this;

        //Checks for library name in manifest file
        String lib_name = "";
        // If the component cannot be found, NameNotFoundException is rethrown as a
        // RuntimeException, which ends onCreate.
        try {
            ActivityInfo activityInfo = this.getPackageManager().getActivityInfo(
                    getIntent().getComponent(), PackageManager.GET_META_DATA);
            if (activityInfo.metaData != null) {
                lib_name = activityInfo.metaData.getString(META_DATA_LIB_NAME);
                if (lib_name == null) {
                    lib_name = "";
                }
            }

            // Make sure that we don't restart main activity when screen rotation is performed.
            if ((activityInfo.configChanges & ActivityInfo.CONFIG_ORIENTATION) != ActivityInfo.CONFIG_ORIENTATION) {
                // These manifest checks only log; a missing configChanges entry does not stop
                // startup.
                Log.w(LOG_TAG,
                      "Activity #" + this.hashCode() + " not configured to handle orientation changes, " +
                      "add 'orientation' to 'android:configChanges' in the activity tag " +
                      "corresponding to CYIActivity in AndroidManifest.xml.");
            }

            // Make sure that we don't restart main activity when screen size changes.
            if ((activityInfo.configChanges & ActivityInfo.CONFIG_SCREEN_SIZE) != ActivityInfo.CONFIG_SCREEN_SIZE) {
                Log.w(LOG_TAG,
                      "Activity # " + this.hashCode() + " not configured to handle screen size changes, " +
                      "add 'screenSize' to 'android:configChanges' in the activity tag " +
                      "corresponding to CYIActivity in AndroidManifest.xml.");
            }

            // Make sure that we don't restart main activity when screen layout changes.
            if ((activityInfo.configChanges & ActivityInfo.CONFIG_SCREEN_LAYOUT) != ActivityInfo.CONFIG_SCREEN_LAYOUT) {
                Log.w(LOG_TAG,
                      "Activity # " + this.hashCode() + " not configured to handle screen layout changes, " +
                      "add 'screenLayout' to 'android:configChanges' in the activity tag " +
                      "corresponding to CYIActivity in AndroidManifest.xml.");
            }

            // Make sure that we don't restart main activity when keyboard changes (type).
            if ((activityInfo.configChanges & ActivityInfo.CONFIG_KEYBOARD) != ActivityInfo.CONFIG_KEYBOARD) {
                Log.w(LOG_TAG,
                      "Activity # " + this.hashCode() + " not configured to handle keyboard type changes, " +
                      "add 'keyboard' to 'android:configChanges' in the activity tag " +
                      "corresponding to CYIActivity in AndroidManifest.xml.");
            }

            // Make sure that we don't restart main activity when keyboard changes (availability).
            if ((activityInfo.configChanges & ActivityInfo.CONFIG_KEYBOARD_HIDDEN) != ActivityInfo.CONFIG_KEYBOARD_HIDDEN) {
                Log.w(LOG_TAG,
                      "Activity # " + this.hashCode() + " not configured to handle keyboard availability changes, " +
                      "add 'keyboardHidden' to 'android:configChanges' in the activity tag " +
                      "corresponding to CYIActivity in AndroidManifest.xml.");
            }

            // The permission check only warns; nothing here requests the permission.
            if (checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED) {
                Log.w(LOG_TAG,
                      "WRITE_EXTERNAL_STORAGE permission is not present but is required to read or write to CYIApp::GetExternalPath(). " +
                      "Please update the manifest file if this is required.");
            }

        } catch (PackageManager.NameNotFoundException nNFE) {
            throw new RuntimeException("Error getting activity information for the You.i Engine application", nNFE);
        }

        // When the meta-data or the key is missing, the name is empty, loading is skipped and only
        // an error is logged; startup goes on.
        if (lib_name.length() != 0) {
            CYIAppUtilities.LoadLibraryWithProfiling(lib_name);
        } else {
            Log.e(LOG_TAG, "Library " + lib_name + " not found; check the manifest file");
        }

        CYIAppUtilities.EasyBlockBegin("Initializing Android Framework");

        // Must run here, on the main thread, because initPlatformBridges throws on any other
        // thread.
        initPlatformBridges(this);

        initBreakPad();

        //Setup the activity window
        getWindow().requestFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        if (isSystemWindowInsetSupported()) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(windowInsetsListener);
        }

        // Seeds the Legacy preset from the window's current flags, so applying Legacy below keeps
        // these three values. layoutNoLimits and layoutInScreen keep their preset true until
        // onStart captures them.
        surfaceSizingInfoLegacy.drawSystemBarBackgrounds =
                (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0;
        surfaceSizingInfoLegacy.layoutHideNavigation =
                (getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) != 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            surfaceSizingInfoLegacy.layoutInDisplayCutoutMode =
                ErrorReporter.getLayoutInDisplayCutoutMode(getWindow().getAttributes());
        }

        // This also overwrites the global mode, so a mode set under an earlier activity does not
        // carry over to this one.
        setSurfaceSizingMode(SurfaceSizingMode.Legacy);

        // New main layout, we will be wiping this on destroy
        if (mMainLayout == null) {
            mMainLayout = new FrameLayout(this);
            setContentView(mMainLayout);

            mMainLayout.setBackgroundColor(Color.BLACK);
            // Touches are dropped while another window covers this layout.
            mMainLayout.setFilterTouchesWhenObscured(true);
        }

        //Platform Views Layout
        if (mGlobalState.mPlatformViewsLayout == null) {
            // The platform views layout lives in the global state. It is built with the first
            // activity as its context and added at index 0 of each new main layout, behind the
            // engine view.
            mGlobalState.mPlatformViewsLayout = new FrameLayout(this);
        }
        if (mMainLayout.indexOfChild(mGlobalState.mPlatformViewsLayout) < 0) {
            mMainLayout.addView(mGlobalState.mPlatformViewsLayout, 0);
        }

        // New engine view holder, we will be wiping this on destroy
        if (mEngineViewHolder == null) {
            // The override flag is read only here, when the holder is created.
            CYIEngineViewHolder.ViewType engineViewType =
                mUseSurfaceViewOverride ?
                CYIEngineViewHolder.ViewType.SURFACE :
                CYIEngineViewHolder.ViewType.TEXTURE;
            mEngineViewHolder = new CYIEngineViewHolder(this, engineViewType);

            // Used to verify that hardware acceleration is available in this runtime.
            mEngineViewHolder.getView().addOnAttachStateChangeListener(this);
        }

        if (mEditText == null) {
            //New EditText view
            mEditText = new CYIEditText(this, mEngineViewHolder);
            mEditText.setFocusableInTouchMode(true);
            // Kept out of accessibility until _showKeyboard opts it in, on devices where isFireTV
            // is false.
            mEditText.setImportantForAccessibility(false);
            // A 1x1 view shifted to -1,-1 stays in the hierarchy and can take focus and input
            // while showing nothing. _setPlatformTextViewVisibility switches between this and a
            // visible bar.
            mEditText.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
            mEditText.setTranslationX(-1.0f);
            mEditText.setTranslationY(-1.0f);
        }

        // Engine Thread (shared across activities through the global state)
        if (mGlobalState.mEngineThread == null) {
            // Created only when no engine thread exists, so later activities reuse the one already
            // running.
            mGlobalState.mEngineThread = new CYIEngineThread();

            // Runs after the engine thread has stopped.
            mGlobalState.mEngineThread.setShutdownRunnable(new Runnable() {
                @Override
                public void run() {
                    nativeOnGlobalStateDestroyed();
                }
            });

            // Started before nativeOnCreate is handed to it, because that call runs synchronously
            // on this thread.
            mGlobalState.mEngineThread.startThread();
        }

        // Graph Threading bracket these inits with a block
        CYIAppUtilities.EasyBlockBegin("Running nativeOnCreate Sync");

        // Run nativeOnCreate synchronously on the engine thread
        CYIThreadUtilities.runSyncOnYouiEngineMainThread(new Runnable() {
            public void run() {
                // Get external storage directory path
                String absoluteExternalFilesDirectoryPath = "";
                // getExternalFilesDir returns null when shared storage is unavailable; then no
                // external path is filled in.
                File externalFilesDir = getExternalFilesDir(null);
                if (externalFilesDir != null) {
                    absoluteExternalFilesDirectoryPath = externalFilesDir.toString();
                }

                // A false result raises an EngineLoad error. On success, the insets captured so
                // far are reported, but only in UnderScreenElements mode.
                if (!nativeOnCreate(getAssets(),
                        getFilesDir().toString(),
                        absoluteExternalFilesDirectoryPath,
                        Build.VERSION.SDK_INT,
                        CYIAppUtilities.getVersionName(CYIActivity.this))) {
                    nativeRaiseInitializationError(InitializationStage.EngineLoad.ordinal());
                }
                else {
                    synchronized (mSafeAreaInsetsLocker) {
                        if (mGlobalState.mSurfaceSizingMode == SurfaceSizingMode.UnderScreenElements) {
                            reportSafeAreaInsets();
                        }
                    }
                }
            }
        }, CYIThreadUtilities.EnginePriority.Immediate);

        CYIAppUtilities.EasyBlockEnd(); // End Engine Thread Block

        CYIAppUtilities.EasySetThreadName("Activity");

        //Register Dream Broadcast Receiver
        CYIDreamBroadcastReceiver.registerDreamBroadcastReceiver(this);

        // Init keyboard result receiver only once
        if (mKBResultReceiver == null) {
            // Created once per instance; see KeyboardResultReceiver for the thread its results
            // arrive on.
            mKBResultReceiver = new KeyboardResultReceiver(null);
            mImManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        // Update current configuration
        mConfiguration.mIsPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // Set the stream source for band volume change feature.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Intent intent = getIntent();
        // if activity is started via a URL then mark it as the first
        // launch and store the url in native memory
        if(intent != null && intent.getAction() != null && intent.getDataString() != null) {
            // Only a launch that has both an action and a data string counts as a URL launch. Its
            // URL is stored as the first launch URL and is also delivered as an incoming URL, both
            // from the Android main thread.
            nativeSetFirstLaunchUrl(intent.getDataString());
            nativeIncomingUrlReceived(intent.getDataString());
        }

        CYIAppUtilities.EasyBlockEnd();
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        Log.i(LOG_TAG, "You.i Engine's activity # " + this.hashCode() + " has a new intent");

        if (intent != null &&
            intent.getAction() != null &&
            intent.getDataString() != null) {

            // On later intents, the first launch URL is replaced only when the boolean extra
            // forceFirstLaunchURL is true; the URL is always delivered as an incoming URL.
            if (intent.getExtras() != null &&
                intent.getExtras().getBoolean("forceFirstLaunchURL")) {
                nativeSetFirstLaunchUrl(intent.getDataString());
            }

            nativeIncomingUrlReceived(intent.getDataString());
        }

        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed()
    {
        // Does not call super here; the default back behavior happens only if native code declines
        // the event.
        handleBackPressed();
    }

    private void handleBackPressed() {
        Log.i(LOG_TAG, "You.i Engine received a back button pressed event");

        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
                // Native code decides on the engine thread; if it returns false, the fallback runs
                // on the Android main thread.
                boolean backPressedHandled = nativeHandleBackPressed();

                if (backPressedHandled) {
                    Log.i(LOG_TAG, "Application handled the back button pressed event");
                } else {
                    CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(LOG_TAG, "Application did not handle the back button pressed event");

                            // From API 33 the fallback moves the task to the back instead of
                            // calling the framework's back handling.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                moveTaskToBack(true);
                            } else {
                                CYIActivity.super.onBackPressed();
                            }
                        }
                    });
                }
            }
        }, CYIThreadUtilities.EnginePriority.High);
    }

    @Override
    public void onLowMemory() {
        Log.w(LOG_TAG, "You.i Engine's activity #" + this.hashCode() + " low memory warning");
        // onLowMemory has no level, so a fixed 80 is passed, the same value as
        // ComponentCallbacks2.TRIM_MEMORY_COMPLETE. onTrimMemory passes the framework's level
        // unchanged.
        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            public void run() {
                // Notify the engine that the device is low on memory.
                nativeOnLowMemory(80); // Assume high (80-100)
            }
        }, CYIThreadUtilities.EnginePriority.High);
    }

    @Override
    public void onTrimMemory(final int level) {
        Log.w(LOG_TAG, "You.i Engine's activity #" + this.hashCode() + " trim memory warning: " + level);
        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            public void run() {
                // Notify the engine that the device is low on memory.
                nativeOnLowMemory(level);
            }
        }, CYIThreadUtilities.EnginePriority.High);
    }

    /**
     * Empty hook. _onEngineInitialized calls it on the engine thread before the first updates.
     */
    public void trySetBootCompleted() {
        // Subclasses may override this method.
    }

    // This callback is always executed on the main Android thread
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(LOG_TAG, "You.i Engine's activity #" + this.hashCode() + " configuration changed");

        // Orientation is read from the resources' configuration. Native code is told only when
        // portrait and landscape actually flip.
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortrait != mConfiguration.mIsPortrait) {
            nativeOnOrientationChanged(isPortrait);
            mConfiguration.mIsPortrait = isPortrait;
        }

        // Iterated without the lock that the lifecycle listener set uses.
        for (ConfigurationListener listener : mGlobalState.mConfigurationListeners) {
            listener.onConfigurationChanged(newConfig);
        }

        super.onConfigurationChanged(newConfig);
    }

    public void pasteText(String text) {
        Log.i(LOG_TAG, "You.i Engine's activity #" + this.hashCode() + " requested to paste text");
        // Needs the text field that onCreate built; destroyActivity clears it.
        mEditText.pasteText(text);
    }

    public void addConfigurationListener(ConfigurationListener listener) {
        // Does nothing when no global state exists, so a registration before the first onCreate or
        // after teardown is lost.
        if (mGlobalState != null) {
            mGlobalState.mConfigurationListeners.add(listener);
        }
    }

    public void removeConfigurationListener(ConfigurationListener listener) {
        if (mGlobalState != null) {
            mGlobalState.mConfigurationListeners.remove(listener);
        }
    }

    public void addLifecycleListener(LifecycleListener listener) {
        if (mGlobalState != null) {
            // Locked because the lifecycle callbacks iterate this same set under this lock.
            synchronized (mGlobalState.mLifecycleListeners) {
                mGlobalState.mLifecycleListeners.add(listener);
            }
        }
    }

    public void removeLifecycleListener(LifecycleListener listener) {
        if (mGlobalState != null) {
            synchronized (mGlobalState.mLifecycleListeners) {
                mGlobalState.mLifecycleListeners.remove(listener);
            }
        }
    }

    /**
     * Views go into the shared layout, so they stay across activity instances, and
     * updatePlatformViews updates them every frame.
     */
    public void addPlatformView(CYIAndroidProxyView view) {
        if ( mGlobalState != null ) {
            mGlobalState.mPlatformViewsLayout.addView(view);
        }
    }

    public void removePlatformView(CYIAndroidProxyView view) {
        if (mGlobalState != null) {
            mGlobalState.mPlatformViewsLayout.removeView(view);
        }
    }

    public CYIEngineViewHolder getEngineViewHolder() {
        return mEngineViewHolder;
    }

    public ViewGroup getMainLayout() {
        return mMainLayout;
    }

    /**
     * You.i Engine's surface management
     */
    @Override
    public void onSurfaceCreated(final Surface surface) {
        Log.i(LOG_TAG, "Activity #" + this.hashCode() + " onSurfaceCreated.");

        // Notify the Engine thread that the surface is ready to be acted upon.
        mGlobalState.mEngineThread.setSurfaceReady(true);

        // Mark that engine has not been initialized on a surface yet.
        mEngineInitialized = false;

        // Resetting mEngineInitialized first defers any onStop during surface setup until
        // _onEngineInitialized. The native call is queued, and it is skipped if the surface is no
        // longer valid when it runs.
        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
                // Ensures surface is valid before making the call
                if(surface.isValid()) {
                    ScreenDPI dpi = getScreenDPI();
                    nativeSurfaceCreated(surface, dpi.x, dpi.y);
                }
            }
        }, CYIThreadUtilities.EnginePriority.High);
    }

    @Override
    public void onSurfaceDestroyed() {
        Log.d(LOG_TAG, "Activity #" + this.hashCode() + " onSurfaceDestroyed()");

        // Run synchronously on the engine thread, where the other native calls that use
        // the surface also run, so the surface is not in use while it is destroyed.
        CYIThreadUtilities.runSyncOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
                nativeSurfaceDestroyed();
            }
        });
    }

    @Override
    public void onSurfaceChanged(final Surface surface, final int width, final int height) {
        Log.d(LOG_TAG, "Activity #" + this.hashCode() + " onSurfaceChanged(" + width + "x" + height + ")");

        // _onBootCompleted also runs after every valid size change, not only the first.
        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            public void run() {
                // Ensures surface is valid before making the call
                if (surface.isValid()) {
                    ScreenDPI dpi = getScreenDPI();
                    nativeSurfaceChanged(surface, width, height, dpi.x, dpi.y);
                    _onBootCompleted();
                }
            }
        }, CYIThreadUtilities.EnginePriority.High);
    }

    /**
     * Empty hook, called after surface changes and after the first engine updates.
     */
    public void _onBootCompleted() {}


    /**
     * Sets the initialized flag, carries out a deferred stop, then queues trySetBootCompleted, an
     * optional SurfaceCreate error, two updates without drawing, and _onBootCompleted, in that
     * order.
     */
    private void _onEngineInitialized(final boolean hasError)
    {
        // Mark engine as initialized.
        mEngineInitialized = true;

        // A stop was requested before the engine was initialized; stop now.
        if (mStopRequestedBeforeEngineInitialized)
        {
            // Must be called on android thread.
            CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
                @Override
                public void run()
                {
                    // Posted to the Android main thread because stopActivity removes the
                    // Choreographer callback, which belongs to that thread's looper.
                    stopActivity();
                }
            });
        }

        // Run the first engine updates without drawing.
        CYIThreadUtilities.runAsyncOnYouiEngineMainThread(new Runnable() {
                @Override
                public void run() {
                    // Runs before the error is raised, so the boot hook is called even when
                    // hasError is true.
                    trySetBootCompleted();
                    // If an error occurred, raise an init error stage.
                    if (hasError) {
                        nativeRaiseInitializationError(InitializationStage.SurfaceCreate.ordinal());
                    }

                    // Update (do not draw).
                    nativeUpdate(false);

                    // Update (do not draw) again.
                    nativeUpdate(false);

                    _onBootCompleted();
                }
            }, CYIThreadUtilities.EnginePriority.High);
     }

    @Override
    public void onViewAttachedToWindow(View view)
    {
        // Use mEngineViewHolder as the OnAttach listener is only ever attached to it.
        if (mEngineViewHolder != null && view == mEngineViewHolder.getView())
        {
            // If hardware acceleration is not available, raise an init error.
            if (!view.isHardwareAccelerated())
            {
                // Without hardware acceleration the engine view cannot render, so initialization
                // fails at the SurfaceInitialize stage.
                Log.e(LOG_TAG, "Hardware acceleration is not available for TextureView instances! Cannot render.");
                nativeRaiseInitializationError(InitializationStage.SurfaceInitialize.ordinal());
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {}

    /**
     * The flag passed to showSoftInput is SHOW_FORCED in television UI mode and SHOW_IMPLICIT
     * otherwise.
     */
    public void _showKeyboard(int finalMaxCharacters) {
        int resultCode = InputMethodManager.SHOW_IMPLICIT;

        // Check if we are running on android TV.
        UiModeManager uiModeManager = (UiModeManager)getSystemService(UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            resultCode = InputMethodManager.SHOW_FORCED;
        }

        final int resultCode1 = resultCode;

        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            public void run() {
                // mKeyboardShown is set before the delayed show, so another request made in the
                // meantime is ignored.
                if(mImManager != null && !mKeyboardShown) {
                    mKeyboardShown = true;

                    if (!CYIDeviceTypeBridge.isFireTV()) {
                        mEditText.setImportantForAccessibility(true);
                    }

                    mEditText.setMaxCharacters(finalMaxCharacters);
                    mEditText.requestFocus();

                    // Small delay before showSoftInput.
                    mEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Timeline: focus is requested at 0 ms; at 100 ms updates are ignored
                            // and showSoftInput is called; at 200 ms updates are accepted again.
                            // The result of the show goes to mKBResultReceiver.
                            mEditText.setIgnoreUpdates(true);

                            mImManager.showSoftInput(mEditText, resultCode1, mKBResultReceiver);

                            // On TV devices, make the engine view non-focusable while the keyboard is shown.
                            if (CYIDeviceTypeBridge.isDeviceTV()) {
                                // requestAppropriateFocus makes the view focusable again once the
                                // keyboard hides.
                                mEngineViewHolder.getView().setFocusable(false);
                            }

                            // Gap
                            mEditText.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mEditText.setIgnoreUpdates(false);
                                }
                            }, 100);
                        }
                    }, 100);
                }
            }
        });
    }

    public void _hideKeyboard() {
        // HIDE_IMPLICIT_ONLY is used outside television mode. In television mode no flags are
        // passed, so a keyboard shown with SHOW_FORCED can still be hidden.
        int resultCode = InputMethodManager.HIDE_IMPLICIT_ONLY;

        // Check if we are running on android TV.
        UiModeManager uiModeManager = (UiModeManager)getSystemService(UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            resultCode = 0;
        }

        final int resultCode1 = resultCode;

        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            public void run() {
                // The flag is cleared before the hide call, so KeyboardResultReceiver sees the
                // intended state and does not call back into this method.
                if(mImManager != null && mKeyboardShown) {
                    mKeyboardShown = false;
                    mImManager.hideSoftInputFromWindow(mEditText.getWindowToken(), resultCode1, mKBResultReceiver);
                    if (CYIAccessibilityUtilities.isTouchExplorationEnabled()) {
                        // added delay of 200ms so that requestAppropriateFocus() is not called before
                        // focus has moved away from the text input.
                        mEditText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onKeyboardHidden();
                            }
                        }, 200);
                    } else {
                        onKeyboardHidden();
                    }
                }
            }
        });
    }

    /**
     * Gives focus back to the engine view, reapplies the wanted navigation bar visibility and
     * takes the text field out of accessibility again.
     */
    public void onKeyboardHidden() {
        requestAppropriateFocus();
        setNavigationBarVisibility(mGlobalState.mNavigationBarVisible);
        mEditText.setImportantForAccessibility(false);
    }

    public void onFatalErrorDialogRequested(String title, String message) {}

    public boolean _isHardwareKeyboardAvailable() {
        // True only when a hardware keyboard is present and exposed.
        return getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
    }

    public void _resetKeyboard() {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            @Override
            public void run() {
                // Makes the input method restart its connection to the text field.
                mImManager.restartInput(mEditText);
            }
        });
    }

    /**
     * Returns true at once; the selection is applied later on the main thread, so the result does
     * not report whether it succeeded.
     */
    public boolean _setSelection(final int start, final int end) {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            @Override
            public void run() {
                mEditText.setSelectionFromNative(start, end);
            }
        });
        return true;
    }

    public void _setPlatformTextViewVisibility(final boolean bVisible) {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            public void run() {
                // Visible: the field is brought to the front at full width and 150 pixels high.
                // Hidden: it is re-added at index 0, behind every other child including the
                // platform views layout, and goes back to 1x1 off screen.
                if(bVisible) {
                    mMainLayout.bringChildToFront(mEditText);
                    mEditText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 150));
                    mEditText.setTranslationX(0.0f);
                    mEditText.setTranslationY(0.0f);
                } else {
                    mMainLayout.removeView(mEditText);
                    mMainLayout.addView(mEditText, 0);
                    mEditText.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
                    mEditText.setTranslationX(-1.0f);
                    mEditText.setTranslationY(-1.0f);
                }
            }
        });
    }

    public void _showSelectionMenu(final boolean isEditText) {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            public void run() {
                // Guard so that at most one selection menu is open at a time.
                if (mActionMode == null) {
                    mActionMode = startActionMode(new CYITextMenuCallback());
                }
            }
        });
    }

    @SuppressWarnings("unused")
    public void _hideSelectionMenu() {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            public void run() {
                if (mActionMode != null) {
                    clearActionMode();
                }
            }
        });
    }

    @SuppressWarnings("unused")
    public void _invokeDefaultBackHandler() {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            public void run() {
                CYIActivity.super.onBackPressed();
            }
        });
    }

    public void showKeyboard() {
        // Reuses the text field's current character limit.
        _showKeyboard(mEditText.getMaxCharacters());
    }

    @Override
    public void onUserInteraction() {
        // Restarts the 3000 ms hide only while the app wants the bar hidden and a hide is already
        // pending; without a pending task nothing is scheduled.
        if (mGlobalState != null) {
            if (!mGlobalState.mNavigationBarVisible) {
                if (mNavHideTask != null) {
                    mNavHideTask.cancel();
                    mNavHideTask = null;

                    mNavHideTask = new NavigationHideTimerTask();
                    mNavigationAutoHideTimer.schedule(mNavHideTask, NAV_BAR_LEGACY_AUTO_HIDE_MS);
                }
            }
        }
    }

    // Sets the accessibility delegate on the engine view and returns that view.
    public View setAccessibilityDelegate(AccessibilityDelegateCompat eventBatchMapper) {
        // Puts the delegate on the engine view and returns that view to the caller.
        ViewCompat.setAccessibilityDelegate(mEngineViewHolder.getView(), eventBatchMapper);
        return mEngineViewHolder.getView();
    }

    //----------------------------------------------------------------------------------------------
    // mActionMode clears
    //----------------------------------------------------------------------------------------------
    public void clearActionMode() {
        // Precondition: mActionMode must be non-null; _hideSelectionMenu checks this before
        // calling.
        mActionMode.finish();

        mActionMode = null;
    }

    /**
     * Makes the engine view focusable again each time, since _showKeyboard can make it
     * non-focusable on TV devices.
     */
    public void requestAppropriateFocus() {
        // We want the rendering root view to be always the target even during
        // the case a Native View is the element in focus.
        View hostView = mEngineViewHolder.getView();

        // Make sure the view can receive focus.
        hostView.setFocusable(true);
        hostView.setFocusableInTouchMode(true);

        hostView.requestFocus();
    }

    private void setNavigationBarVisibility(final boolean navigationBarVisible) {
        Log.i(LOG_TAG, "Application requested to change the navigation bar visibility: " + navigationBarVisible);

        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            public void run() {
                mGlobalState.mNavigationBarVisible = navigationBarVisible;

                Window window = getWindow();

                if (window != null) {
                    View decorView = window.getDecorView();

                    if (mGlobalState.mNavigationBarVisible) {
                        // Showing clears both HIDE_NAVIGATION and IMMERSIVE_STICKY, and hiding
                        // sets both, so a swipe reveals the bar only temporarily.
                        mGlobalState.mSystemUiVisibilityFlags &= ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        decorView.setSystemUiVisibility(mGlobalState.mSystemUiVisibilityFlags);
                    } else {
                        mGlobalState.mSystemUiVisibilityFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                        decorView.setSystemUiVisibility(mGlobalState.mSystemUiVisibilityFlags);
                    }
                }

                // The left, right and bottom insets switch between stable and cutout values with
                // this visibility, so they are reported again.
                synchronized (mSafeAreaInsetsLocker) {
                    reportSafeAreaInsets();
                }
            }
        });
    }

    /**
     * Reads the HIDE_NAVIGATION bit of the accumulated flags rather than mNavigationBarVisible. It
     * blocks until the main thread answers and returns false when there is no window or the task
     * fails.
     */
    private boolean getNavigationBarVisibility() {
        FutureTask<Boolean> task = new FutureTask<>(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                if (getWindow() == null) {
                    return false;
                }

                return (mGlobalState.mSystemUiVisibilityFlags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
            }
        });

        CYIThreadUtilities.runOnAndroidMainThread(task);

        boolean navigationBarVisible = false;

        try {
            navigationBarVisible = task.get();
        } catch (Exception e) {
            Log.e(LOG_TAG, "CYIActivity.getNavigationBarVisibility() FutureTask failed, " + e.toString());
        }

        return navigationBarVisible;
    }

    @SuppressWarnings("unused")
    public String getCurrentText() {
        return mCurrentKeyboardText;
    }

    @SuppressWarnings("unused")
    public void _setCurrentText(final String newText, final int newCursorPosition) {
        // Update the text on the Android main thread
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            @Override
            public void run() {
                // The new text and cursor position are applied to the text field through
                // CYIEditText.setCurrentText on the Android main thread.
                mEditText.setCurrentText(newText, newCursorPosition);
            }
        });
    }
}
