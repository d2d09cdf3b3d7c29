/*
 * Builds an enforcement session when the activity is created, registers a fixed set of challenge
 * listeners and activity callbacks in that session's handler registry, and then shows the
 * session's challenge dialog fragment. The session key links the parts together:
 * HandlerRegistry.forKey uses it to find where the listeners go, and
 * EnforcementSession.challengeFragments uses it to find the fragment to show. Most callbacks are
 * built with this activity. Any exception during session setup is logged, and no challenge is
 * shown.
 */
package com.telvovan.sdk.activities;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import challenge.ChallengeFragment;
import handlers.HandlerRegistry;

import config.EnforcementConfig;

import java.util.HashMap;
import java.util.Objects;

import seltevia.callbacks.ChallengeCompletedListener;
import seltevia.callbacks.ChallengeErrorListener;
import seltevia.callbacks.ChallengeFailedListener;
import seltevia.callbacks.ChallengeResizeListener;
import seltevia.callbacks.ChallengeShownLogger;
import seltevia.callbacks.CloseActivityCallback;
import listeners.DestroyActivityCallback;
import seltevia.callbacks.HideActivityCallback;
import seltevia.callbacks.HideCallbackLogger;
import listeners.ResetActivityCallback;
import listeners.ShowActivityCallback;
import seltevia.callbacks.ShownActivityCallback;
import seltevia.callbacks.SuppressActivityCallback;
import seltevia.callbacks.SuppressCallbackLogger;

import logging.ArkoseLogger;

import app.sensor.EnforcementManager;
import app.sensor.ProximitySensorManager;

import challenge.EnforcementSession;
import challenge.SessionConfig;

// Creates a new enforcement session and shows its challenge fragment
public class ShowEnforcementActivity extends AppCompatActivity {

    /**
     * Setup runs in a fixed order: layout, intent check, sensor reset, session show, listener
     * registration, and finally fragment display. Everything from the config read through the last
     * registration sits in one try block, so any failure there leads to a null session.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set by numeric resource id before the intent check and the session setup,
        // so it is in place whether or not they succeed.
        setContentView(2131623965);

        // A callback handed over in the intent is rejected
        if (getIntent() != null && getIntent().hasExtra("callback") && getIntent().getSerializableExtra("callback") != null) {
            // This exception is not caught in onCreate, so it ends creation before any session is
            // made.
            throw new ClassCastException();
        }
        EnforcementSession enforcementSession;
        try {
            // The configuration is read from a static field and passed to show as is; no null
            // check is made here.
            SessionConfig config = EnforcementConfig.current;
            ProximitySensorManager proximitySensorManager = EnforcementManager.getInstance().proximitySensorManager;
            // The sensor manager on the shared EnforcementManager instance is optional. When it is
            // present, it is reset before the new session is shown.
            if (proximitySensorManager != null) {
                proximitySensorManager.reset();
            }
            enforcementSession = new EnforcementSession();
            // Listeners are registered only after show returns, so an event raised during show
            // itself reaches none of them.
            enforcementSession.show(config, this, Boolean.FALSE);
            // Each listener is registered with the handler registry of the session
            ChallengeCompletedListener completedListener = new ChallengeCompletedListener();
            // The registry is looked up again before every registration rather than reused. A null
            // result skips only that one listener, and setup continues with the next.
            HandlerRegistry registry = HandlerRegistry.forKey(enforcementSession.sessionKey);
            if (registry != null) {
                registry.completedListeners.put(null, completedListener);
            }
            ChallengeFailedListener failedListener = new ChallengeFailedListener();
            registry = HandlerRegistry.forKey(enforcementSession.sessionKey);
            if (registry != null) {
                registry.failedListeners.put(null, failedListener);
            }
            ChallengeErrorListener errorListener = new ChallengeErrorListener();
            registry = HandlerRegistry.forKey(enforcementSession.sessionKey);
            if (registry != null) {
                registry.errorListeners.put(null, errorListener);
            }
            ChallengeResizeListener resizeListener = new ChallengeResizeListener();
            registry = HandlerRegistry.forKey(enforcementSession.sessionKey);
            if (registry != null) {
                registry.resizeListeners.put(null, resizeListener);
            }
            // From here on, the callbacks are built with this activity, while the four challenge
            // listeners above take no arguments.
            ShowActivityCallback showCallback = new ShowActivityCallback(this);
            registry = HandlerRegistry.forKey(enforcementSession.sessionKey);
            if (registry != null) {
                registry.showListeners.put(null, showCallback);
            }
            CloseActivityCallback closeCallback = new CloseActivityCallback(this);
            registry = HandlerRegistry.forKey(enforcementSession.sessionKey);
            if (registry != null) {
                registry.closeListeners.put(null, closeCallback);
            }
            DestroyActivityCallback destroyCallback = new DestroyActivityCallback(this);
            registry = HandlerRegistry.forKey(enforcementSession.sessionKey);
            if (registry != null) {
                registry.destroyListeners.put(null, destroyCallback);
            }
            SuppressActivityCallback suppressCallback = new SuppressActivityCallback(this);
            registry = HandlerRegistry.forKey(enforcementSession.sessionKey);
            if (registry != null) {
                registry.suppressListeners.put(null, suppressCallback);
            }
            // Suppress events get two put calls on the same suppressListeners collection, both
            // with a null key: first the activity callback, then a logger. Hide and shown events
            // follow the same pattern.
            SuppressCallbackLogger suppressLogger = new SuppressCallbackLogger();
            registry = HandlerRegistry.forKey(enforcementSession.sessionKey);
            if (registry != null) {
                registry.suppressListeners.put(null, suppressLogger);
            }
            ResetActivityCallback resetCallback = new ResetActivityCallback(this);
            registry = HandlerRegistry.forKey(enforcementSession.sessionKey);
            if (registry != null) {
                registry.resetListeners.put(null, resetCallback);
            }
            HideActivityCallback hideCallback = new HideActivityCallback(this);
            registry = HandlerRegistry.forKey(enforcementSession.sessionKey);
            if (registry != null) {
                registry.hideListeners.put(null, hideCallback);
            }
            HideCallbackLogger hideLogger = new HideCallbackLogger();
            registry = HandlerRegistry.forKey(enforcementSession.sessionKey);
            if (registry != null) {
                registry.hideListeners.put(null, hideLogger);
            }
            ShownActivityCallback shownCallback = new ShownActivityCallback(this);
            registry = HandlerRegistry.forKey(enforcementSession.sessionKey);
            if (registry != null) {
                registry.shownListeners.put(null, shownCallback);
            }
            ChallengeShownLogger shownLogger = new ChallengeShownLogger();
            registry = HandlerRegistry.forKey(enforcementSession.sessionKey);
            if (registry != null) {
                registry.shownListeners.put(null, shownLogger);
            }
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null". If a failure happens after
            // some registrations, those listeners stay registered while the session reference is
            // dropped.
            Log.e("SelteviaChallenge", String.valueOf(e.getMessage()), e);
            // With a null session, the display step below returns without showing anything.
            enforcementSession = null;
        }
        showEnforcementChallenge(enforcementSession);
    }

    /**
     * Looks up the challenge fragment stored under this session's key and shows it in the
     * session's activity. A null session, a key of 0, or no stored fragment means nothing is
     * shown.
     */
    private void showEnforcementChallenge(EnforcementSession enforcementSession) {
        if (enforcementSession != null) {
            int identifier = enforcementSession.sessionKey;
            DialogFragment challengeFragment = null;
            // The containsKey and get calls both run under the EnforcementSession class lock, so
            // they see the same map state relative to other code that locks on that class.
            synchronized (EnforcementSession.class) {
                // A key of 0 is treated as no session, and no map lookup is made.
                if (identifier != 0) {
                    HashMap hashMap = EnforcementSession.challengeFragments;
                    if (hashMap.containsKey(identifier)) {
                        // The raw map value is cast to ChallengeFragment; a value of another type
                        // throws ClassCastException here.
                        challengeFragment = (ChallengeFragment) hashMap.get(identifier);
                    }
                }
            }
            // The fragment is shown after the lock is released.
            if (challengeFragment != null) {
                ArkoseLogger.instance.log(4, "SelteviaChallenge", "showEnforcementChallenge(): Adding ChallengeFragment to Fragment Manager", new Throwable[0]);
                // The fragment manager comes from the session's activity, cast to
                // FragmentActivity, rather than from this class. The fragment is added with the
                // tag "ChallengeFragment".
                challengeFragment.show(((FragmentActivity) enforcementSession.activity).getSupportFragmentManager(), "ChallengeFragment");
            }
        }
    }
}
