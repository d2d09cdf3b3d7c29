/*
 * Forwards phone call state changes from the Android telephony service to native code.
 * _startCallStateListener starts a CallStateListenerThread, blocks until that thread's looper has
 * built a CallStateListener, and registers it with the TelephonyManager. _stopCallStateListener
 * unregisters the listener and quits the thread. Both methods keep the listener and the thread in
 * ThreadLocal fields, so a stop only finds what a start made on the same calling thread. The
 * static mStartingCallStateListener flag is shared by the bridge and every listener, and it makes
 * the first callback after a start be skipped.
 */
package tv.milevex.youiengine.platform;

import android.content.Context;
import android.os.HandlerThread;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CYITelephonyInformationBridge
{
    /**
     * Only ordinals reach native code: RINGING is 0, OFF_HOOK is 1 and IDLE is 2, so reordering
     * these constants changes what the native side receives.
     */
    public enum CallState
    {
        RINGING,
        OFF_HOOK,
        IDLE
    }

    /**
     * Handler thread whose looper hosts the listener; a PhoneStateListener built with no arguments
     * delivers its callbacks on the looper of the thread that created it, so creating it in
     * onLooperPrepared keeps those callbacks on this thread.
     */
    public static class CallStateListenerThread extends HandlerThread
    {
        /**
         * Written on the looper thread and read by the caller, and both sides guard it with this
         * object's monitor.
         */
        private CallStateListener mCallStateListener = null;

        public CallStateListenerThread(String name)
        {
            super(name);
        }
        
        /**
         * Blocks the caller until onLooperPrepared has set the listener, so call it only after
         * start(). An interrupt is logged and the wait resumes, so this method never returns null.
         */
        public CallStateListener getCallStateListener()
        {
            synchronized(this)
            {
                while(mCallStateListener == null)
                {
                    try
                    {
                        wait();
                    }
                    catch (InterruptedException e)
                    {
                        Log.e(LOG_TAG, "Unable to create a CallStateListener");
                    }
                }
                
                notifyAll();
            }
            
            return mCallStateListener;
        }

        @Override
        public void onLooperPrepared()
        {
            synchronized(this)
            {
                if(mCallStateListener == null)
                    mCallStateListener = new CallStateListener();
            
                // Notifying while holding the monitor wakes a caller already blocked in
                // getCallStateListener.
                notifyAll();
            }
        }
    }

    public static class CallStateListener extends PhoneStateListener
    {
        /**
         * Private, so listeners are only built inside this bridge, by CallStateListenerThread.
         */
        private CallStateListener()
        {
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber)
        {
            // The first callback after _startCallStateListener sets the flag is dropped and only
            // clears the flag. Later callbacks are mapped to CallState ordinals; for example,
            // CALL_STATE_RINGING becomes 0. A state value outside the three cases falls through
            // and sends nothing.
            if(!mStartingCallStateListener)
            {
                super.onCallStateChanged(state, phoneNumber);

                switch (state)
                {
                    case TelephonyManager.CALL_STATE_IDLE:
                    {
                        nativeCallStateChanged(CallState.IDLE.ordinal());
                        break;
                    }
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    {
                        nativeCallStateChanged(CallState.OFF_HOOK.ordinal());
                        break;
                    }
                    case TelephonyManager.CALL_STATE_RINGING:
                    {
                        nativeCallStateChanged(CallState.RINGING.ordinal());
                        break;
                    }
                }
            }
            else
                mStartingCallStateListener = false;
        }
    }

    private static final String LOG_TAG = "CYITelephonyInformationBridge";

    /**
     * Kept per calling thread, so start and stop must run on the same thread to see the same
     * listener and looper thread.
     */
    private static ThreadLocal<CallStateListener> mCallStateListener = new ThreadLocal<CallStateListener>();
    private static ThreadLocal<CallStateListenerThread> mCallStateListenerThread = new ThreadLocal<CallStateListenerThread>();
    /**
     * Shared by all threads and listeners; it is set before registration so that the first
     * callback after registering is skipped.
     */
    private static boolean mStartingCallStateListener = false;

    private static void _startCallStateListener(Context context)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        mStartingCallStateListener = true;

        if (telephonyManager != null)
        {
            // A repeated start on a thread that already has a listener skips thread creation and
            // only registers that listener again.
            if (mCallStateListener.get() == null)
            {
                if (mCallStateListenerThread.get() == null)
                    mCallStateListenerThread.set(new CallStateListenerThread("CallStateListenerThread"));

                mCallStateListenerThread.get().start();
                // Blocks until the new looper thread has built its listener.
                mCallStateListener.set(mCallStateListenerThread.get().getCallStateListener());
            }

            telephonyManager.listen(mCallStateListener.get(), CallStateListener.LISTEN_CALL_STATE);
        }
        else
            Log.w(LOG_TAG, "Failed to retrieve system telephony service");
    }

    private static void _stopCallStateListener(Context context)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null)
        {
            // Nothing is torn down unless this thread made a listener in an earlier start. The
            // listener is unregistered before its looper thread quits.
            if (mCallStateListener.get() != null)
            {
                telephonyManager.listen(mCallStateListener.get(), CallStateListener.LISTEN_NONE);
                mCallStateListener.set(null);

                if (mCallStateListenerThread.get() != null)
                {
                    mCallStateListenerThread.get().quit();
                    mCallStateListenerThread.set(null);
                }
            }
        }
        else
            Log.e(LOG_TAG, "Failed to retrieve system telephony service");
    }

    //native methods
    private static native void nativeCallStateChanged(int callState);
}
