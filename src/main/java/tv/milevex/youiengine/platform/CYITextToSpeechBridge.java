/*
 * Wraps Android's TextToSpeech engine for native code, which passes in an opaque listener object
 * that every event is reported against. _initTextToSpeech creates the engine once. The engine's
 * asynchronous init result, and later utterance completion and errors, are posted to the engine
 * main thread and forwarded only if a listener is still set when they run. _speak and _stop act
 * only while an engine exists. Clearing the listener with null shuts the engine down, so another
 * _initTextToSpeech call is needed before speaking again.
 */
package tv.milevex.youiengine.platform;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import tv.milevex.youiengine.CYIThreadUtilities;

public class CYITextToSpeechBridge
{
    /**
     * Opaque handle from native code, passed back unchanged in every native event; null means no
     * events are delivered.
     */
    private Object mNativeListener = null;
    private TextToSpeech mTextToSpeechManager = null;
    private static final String LOG_TAG = "CYITextToSpeechBridge";
    /**
     * Every utterance uses this same ID, so progress callbacks can't tell one utterance from
     * another.
     */
    private static final String mUtteranceID = "YouiEngineUtterance";

    /**
     * Each callback is posted to the engine main thread and reads mNativeListener only when it
     * runs, so events arriving after the listener is cleared are dropped.
     */
    public class ProgressListener extends UtteranceProgressListener
    {
        /**
         * The start of speech is not reported to native code.
         */
        @Override
        public void onStart(String utteranceId)
        {
        }

        @Override
        public void onDone(String utteranceId)
        {
            CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mNativeListener != null)
                        nativeDoneSpeakingEvent(mNativeListener);
                }
            });
        }

        @Override
        public void onError(String utteranceId)
        {
            CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mNativeListener != null)
                        nativeErrorEvent(mNativeListener, "");
                }
            });
        }

        @Override
        public void onError(String utteranceId, int errorCode)
        {
            // The message is built before posting; for example, errorCode 5 gives "Error code: 5",
            // while the older overload sends an empty string.
            final String error = "Error code: " + errorCode;
            CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mNativeListener != null)
                        nativeErrorEvent(mNativeListener, error);
                }
            });
        }
    }

    public void _initTextToSpeech(Context context)
    {
        // A second call while an engine exists does nothing, even if that engine's initialization
        // is still pending.
        if (mTextToSpeechManager == null)
        {
            // The engine is given the application context rather than the passed context.
            mTextToSpeechManager = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener()
            {
                @Override
                public void onInit(int status)
                {
                    if (status == TextToSpeech.SUCCESS)
                    {
                        // The null check covers a shutdown through _setNativeListener(null) that
                        // happened before init completed.
                        if (mTextToSpeechManager != null)
                            mTextToSpeechManager.setOnUtteranceProgressListener(new ProgressListener());
                        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (mNativeListener != null)
                                    nativeInitializeEvent(mNativeListener);
                            }
                        });
                    }
                    else
                    {
                        Log.e(LOG_TAG, "Initilization failed!");
                        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (mNativeListener != null)
                                    nativeErrorEvent(mNativeListener, "");
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Passing null both stops events and releases the engine; any non-null value only changes
     * which handle receives events.
     */
    public void _setNativeListener(Object nativeListener)
    {
        mNativeListener = nativeListener;
        if (nativeListener == null)
        {
            if (mTextToSpeechManager != null)
                mTextToSpeechManager.shutdown();
            mTextToSpeechManager = null;
        }
    }

    public void _speak(String content)
    {
        // QUEUE_FLUSH drops anything still queued or playing, so each call replaces the current
        // speech; the null params bundle leaves the engine defaults in place.
        if (mTextToSpeechManager != null)
            mTextToSpeechManager.speak(content, TextToSpeech.QUEUE_FLUSH, null, mUtteranceID);
    }

    public void _stop()
    {
        if (mTextToSpeechManager != null)
            mTextToSpeechManager.stop();
    }

    private native void nativeInitializeEvent(Object nativeListener);
    private native void nativeDoneSpeakingEvent(Object nativeListener);
    private native void nativeErrorEvent(Object nativeListener, String error);
}
