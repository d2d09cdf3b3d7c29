package tv.milevex.youiengine.accessibility;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import tv.milevex.youiengine.CYIActivity;
import tv.milevex.youiengine.CYIThreadUtilities;

public class CYIDirectionalAccessibilityDelegate extends AccessibilityDelegateCompat
    implements View.OnFocusChangeListener
{
    /**
     * Exposes simulated directional buttons to Accessibility services (such as TalkBack).
     */
    public class DirectionalNodeProvider extends AccessibilityNodeProviderCompat {

        private Rect[] mBoxes = new Rect[5]; // This is the real screen boundaries for each directional button

        /**
         * Internally add the bounds to for the simulated virtual buttons.
         * Since we are trying to emulate buttons, they need dimension and bounds.
         * These are fake values since we are not changing what is on the screen.
         * However, the Accessibility has to have this data in order to convince the user
         * that it is real and to track interaction.
         */
        public DirectionalNodeProvider(){
            // The index order must match virtualViewIdToKeyCode: 0 center, 1 up, 2 left, 3 right,
            // 4 down. All x values are negative, so the boxes lie off the visible screen.
            mBoxes[0] = new Rect(-5, 4, -4, 5);
            mBoxes[1] = new Rect(-6, 1, -3, 2);
            mBoxes[2] = new Rect(-8, 3, -7, 6);
            mBoxes[3] = new Rect(-2, 3, -1, 6);
            mBoxes[4] = new Rect(-6, 7, -3, 8);
        }

        /**
         * Converts the self-assigned virtual view ID to a D-Pad keyCode. The view IDs are assigned
         * in a specific order, this function relies on that order to reduce the code. If the order
         * of these values changes, the switch() here will need updating.
         * See {~createAccessibilityNodeInfo | creation code for all buttons}.
         * @param virtualViewId - the ID of the simulated button clicked
         * @return the value of the keycode to simulate the button
         */
        private int virtualViewIdToKeyCode(int virtualViewId)
        {
            switch(virtualViewId)
            {
                case 0:
                    return KeyEvent.KEYCODE_DPAD_CENTER;
                case 1:
                    return KeyEvent.KEYCODE_DPAD_UP;
                case 2:
                    return KeyEvent.KEYCODE_DPAD_LEFT;
                case 3:
                    return KeyEvent.KEYCODE_DPAD_RIGHT;
                case 4:
                    return KeyEvent.KEYCODE_DPAD_DOWN;
            }
            // IDs outside 0..4 map to -1, which reaches native code unchanged on a long click.
            return -1; // Basically nothing.
        }

        @Override
        public AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int virtualId) {
            // The -1 requests the node of the host view itself
            if(virtualId == -1){
                AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain(mHost);

                AccessibilityNodeInfoCompat wrapper = AccessibilityNodeInfoCompat.wrap(info);

                // Add buttons as children to the host view
                for (int i=0; i<mBoxes.length; i++) {
                    // Child IDs 0..4 come from the array length, so adding a box adds a child
                    // automatically.
                    wrapper.addChild(mHost, i);
                }

                return wrapper;
            }

            // Create a new node
            AccessibilityNodeInfo info =
                    AccessibilityNodeInfo.obtain(mHost, virtualId);

            AccessibilityNodeInfoCompat wrapper = null;
            if (info != null)
            {
                wrapper = AccessibilityNodeInfoCompat.wrap(info);
            }

            // Enable and set the dimensions
            if (virtualId >= 0 && virtualId < 5)
            {
                Rect newBox = mBoxes[virtualId];
                wrapper.unwrap().setBoundsInScreen(newBox);
                wrapper.unwrap().setParent(mHost);
                wrapper.mParentVirtualDescendantId = View.NO_ID;

                wrapper.addAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS);
                wrapper.addAction(AccessibilityNodeInfo.ACTION_CLICK);
                wrapper.setVisibleToUser(true);
                wrapper.unwrap().setEnabled(true);
            }

            // Set the content description. We will never set this to blank, so if this is blank, it
            // needs to be set before returning.
            if(wrapper.unwrap().getContentDescription() == null)
            {
                // A zero-width space gives a non-null description that shows nothing.
                wrapper.unwrap().setContentDescription("\u200b");
            }
            return wrapper;
        }

        @Override
        public boolean performAction(int virtualViewId, int action, Bundle arguments) {
            switch (action) {
                case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS: {
                    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED, virtualViewId);
                    return true;
                }
                case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS: {
                    // Focusing a direction button presses that direction. Focus then returns to
                    // the center, so the next swipe lands on a direction again. The center (0) is
                    // skipped here so focusing it does not press select.
                    if (virtualViewId > 0) {
                        // Simulate a key press. Condition is there to handle the virtualViewId = 0 case.
                        simulateKeyPress(virtualViewIdToKeyCode(virtualViewId));
                    }
                    // Send accessibility focus back to the center
                    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED, 0);
                    return true;
                }
                case AccessibilityNodeInfo.ACTION_LONG_CLICK: {
                    // Simulate a long click
                     onAccessibilityLongKeyPress(virtualViewIdToKeyCode(virtualViewId));
                    return true;
                }
                case AccessibilityNodeInfo.ACTION_CLICK: {
                    // A click always sends center, whichever virtual button was targeted.
                    simulateKeyPress(KeyEvent.KEYCODE_DPAD_CENTER);
                    return true;
                }
            }
            return false;
        }
    }

    private View mHost;

    private DirectionalNodeProvider mAccessibilityNodeProvider;

    /**
     * Returns this instance's NodeProvider if it exists. If it does not exist and the "mHost" View
     * exists, then it will be created, made to focus on the center, and returned. Otherwise it just
     * returns null.
     * @param host - View that we are overriding the Accessibility for.
     * @return the NodeProvider for this instance's host view.
     */
    @Override
    public AccessibilityNodeProviderCompat getAccessibilityNodeProvider(View host) {

        // Ignores the host argument and uses mHost, so this returns null after _cleanup. The first
        // creation also moves accessibility focus to the center button.
        if (mHost != null && mAccessibilityNodeProvider == null)
        {
            mAccessibilityNodeProvider = new DirectionalNodeProvider();
            resetFocusToDPadCenter();
        }
        return mAccessibilityNodeProvider;
    }

    /**
     * Called when the focus state of a view changes. Only acts if the focus was gained and the View matches the mHost.
     * Is instantiated in the constructor.
     *
     * @param view - the instance of the View to act on
     * @param b true if the View has focus, false otherwise.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if (view == mHost && b)
        {
            Runnable resetFocus = new Runnable()
            {
                @Override
                public void run()
                {
                    resetFocusToDPadCenter();
                }
            };
            // Posted rather than run inline, so the focus reset happens after the current focus
            // change finishes.
            CYIThreadUtilities.runAsyncOnAndroidMainThread(resetFocus);
        }
    }

    private CYIDirectionalAccessibilityDelegate(CYIActivity activity, long VoiceNativePointer){
        // mHost is whatever setAccessibilityDelegate returns. Every later method dereferences it
        // and needs it non-null.
        mHost = activity.setAccessibilityDelegate(this);
        mHost.setOnFocusChangeListener(this);
        mAccessibilityNodeProvider = null;
    }

    @SuppressWarnings("unused")
    private void _cleanup(CYIActivity activity)
    {
        if (activity != null) {
            activity.setAccessibilityDelegate(null);
        }
        mHost.setOnFocusChangeListener(null);
        mAccessibilityNodeProvider = null;
        mHost = null;
    }

    /**
     * Tells the engine that a key has been "long pressed"
     * @param keyCode
     */
    private void onAccessibilityLongKeyPress(final int keyCode)
    {
        Runnable onAccessibilityLongKeyPressRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                nativeOnAccessibilityLongKeyPress(keyCode);
            }
        };

        CYIThreadUtilities.runOnYouiEngineMainThread(onAccessibilityLongKeyPressRunnable);
    }

    /**
     * Resets the focus back to the D-Pad Center in TalkBack.
     */
    private void resetFocusToDPadCenter()
    {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED, 0);
    }

    /**
     * Sends an AccessibilityEvent from the parent of the component requested.
     * @param eventType - the event being sent.
     * @param virtualViewId - the ID of the View within the component being accessed.
     */
    private void sendAccessibilityEvent(final int eventType, final int virtualViewId)
    {
        // Detached from a parent, no event is sent and the call does nothing.
        if (mHost.getParent() != null)
        {
            AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
            // Uses an empty package name when the host has no context.
            event.setPackageName(mHost.getContext() == null ? "" : mHost.getContext().getPackageName());
            event.setSource(mHost, virtualViewId);
            mHost.getParent().requestSendAccessibilityEvent(mHost, event);
        }
    }

    /**
     * Tells the c++ side to simulate a key press that was triggered by a TalkBack interaction.
     * @param keyCode - the code to simulate
     */
    private void simulateKeyPress(final int keyCode)
    {
        Runnable simulateKeyPressRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                nativeSimulateKeyPress(keyCode);
            }
        };

        // From any thread other than the engine thread this only posts, so performAction returns
        // before native code handles the key.
        CYIThreadUtilities.runOnYouiEngineMainThread(simulateKeyPressRunnable);
    }

    /**
     * Native Methods:
     */
    private native void nativeOnAccessibilityLongKeyPress(int keyCode);
    private native void nativeSimulateKeyPress(int keyCode);
}
