package tv.milevex.youiengine.accessibility;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CYIAccessibilityUtilities
{
    private CYIAccessibilityUtilities(){}

    /**
     * Tracks the last known state of TalkBack. For signaling the accessibility codes in the engine
     * need to do work.
     */
    private static AtomicBoolean sTouchExplorationEnabled = new AtomicBoolean(false);

    private static AtomicBoolean sSamsungVoiceAssistantEnabled = new AtomicBoolean(false);

    private static AccessibilityManager sAccessibilityManager = null;
    private static TouchExplorationStateChangeListener sTouchExplorationStateChangedListener = null;

    /**
     * Reads sAccessibilityManager without a null check, so it may only run between init and
     * cleanup. The listener calls it too, and cleanup removes the listener.
     */
    private static void checkIfSamsungVoiceAssistantIsEnabled(){

        //Only check for samsungvoice if the OS version is lower than 11
        boolean temp = false;
        List<AccessibilityServiceInfo> enabledServices = sAccessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_AUDIBLE);
        for(AccessibilityServiceInfo enabledService: enabledServices){
            String id = enabledService.getId();
            if(id.contains("samsung") && id.contains("talkback")){
                // The flag is set only below API level R (Android 11). On newer versions it stays
                // false even when a matching audible service is enabled.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
                    temp = true;
                    break;
                }
            }
        }
        sSamsungVoiceAssistantEnabled.set(temp);

    }

    /**
     * Removes the accessibility state change listener and nulls the singleton.
     */
    public static void cleanup()
    {
        // When no listener was registered, only the manager reference is dropped.
        if (sTouchExplorationStateChangedListener != null)
        {
            sAccessibilityManager.removeTouchExplorationStateChangeListener(sTouchExplorationStateChangedListener);

            sAccessibilityManager = null;
            sTouchExplorationStateChangedListener = null;
        }
        else
        {
            sAccessibilityManager = null;
        }
    }

    /** Initializes the Accessibility System with a Context object. */
    public static void init(Context context)
    {
        // Clean it up before re-instating it if it is already active.
        if ((sTouchExplorationStateChangedListener != null) || (sAccessibilityManager != null))
        {
            cleanup();
        }

        sTouchExplorationStateChangedListener = new TouchExplorationStateChangeListener();
        sAccessibilityManager = (AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        sAccessibilityManager.addTouchExplorationStateChangeListener(sTouchExplorationStateChangedListener);
        // Seeds the cached state from a live query, because the listener reports only later
        // changes.
        sTouchExplorationEnabled.set(isTouchExplorationEnabled(context));
        checkIfSamsungVoiceAssistantIsEnabled();

    }

    public static boolean isSamsungVoiceAssistantEnabled(){return sSamsungVoiceAssistantEnabled.get();}

    /** Returns whether touch exploration state has been enabled. */
    public static boolean isTouchExplorationEnabled()
    {
        // Cached value; reflects the last init or listener callback, not a fresh system query.
        return sTouchExplorationEnabled.get();
    }

    /** Returns whether touch exploration is currently enabled in the system. */
    public static boolean isTouchExplorationEnabled(Context context)
    {
        AccessibilityManager accessibilityManager = (AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // False when the system has no accessibility manager.
        return ((accessibilityManager != null) && (accessibilityManager.isTouchExplorationEnabled()));
    }

    /** Listens for touch exploration mode changes */
    public static class TouchExplorationStateChangeListener
            implements android.view.accessibility.AccessibilityManager.TouchExplorationStateChangeListener
    {
        private TouchExplorationStateChangeListener() {}

        /** Records the new touch exploration state and rechecks the Samsung voice assistant. */
        @Override
        public void onTouchExplorationStateChanged(boolean enabled)
        {
            sTouchExplorationEnabled.set(enabled);
            checkIfSamsungVoiceAssistantIsEnabled();
        }
    }
}
