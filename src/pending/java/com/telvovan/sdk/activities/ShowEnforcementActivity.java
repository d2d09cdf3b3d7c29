package com.telvovan.sdk.activities;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.DialogFragment;

import challenge.ChallengeFragment;
import challenge.HandlerRegistry;

import config.EnforcementConfig;

import java.util.HashMap;
import java.util.Objects;

import seltevia.callbacks.ChallengeCompletedListener;
import seltevia.callbacks.ChallengeErrorListener;
import seltevia.callbacks.ChallengeFailedListener;
import seltevia.callbacks.ChallengeResizeListener;
import seltevia.callbacks.ChallengeShownLogger;
import listeners.CloseActivityCallback;
import listeners.DestroyActivityCallback;
import listeners.HideActivityCallback;
import seltevia.callbacks.HideCallbackLogger;
import listeners.ResetActivityCallback;
import listeners.ShowActivityCallback;
import listeners.ShownActivityCallback;
import listeners.SuppressActivityCallback;
import seltevia.callbacks.SuppressCallbackLogger;

import logging.ArkoseLogger;

import app.sensor.EnforcementManager;
import app.sensor.ProximitySensorManager;

import session.EnforcementSession;
import session.SessionConfig;

import unnamed.BaseActivity;

// Creates a new enforcement session and shows its challenge fragment
public class ShowEnforcementActivity extends BaseActivity {

    /**
     * Builds the session, registers its listeners and shows its challenge; any exception during
     * setup leaves nothing shown.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131623965);

        // A callback handed over in the intent is rejected
        if (getIntent() != null && getIntent().hasExtra("callback") && getIntent().getSerializableExtra("callback") != null) {
            // This check runs before the try block, so the exception is not caught below and
            // escapes onCreate.
            throw new ClassCastException();
        }
        EnforcementSession enforcementSession;
        try {
            SessionConfig config = EnforcementConfig.sessionConfig;
            // The sensor manager may be absent; only an existing one is reset before the new
            // session starts.
            ProximitySensorManager proximitySensorManager = EnforcementManager.getInstance().proximitySensorManager;
            if (proximitySensorManager != null) {
                proximitySensorManager.reset();
            }
            enforcementSession = new EnforcementSession();
            // The session is given this activity; showEnforcementChallenge later shows the
            // fragment on the session's activity.
            enforcementSession.initialize(config, this, Boolean.FALSE);
            // Each listener is registered with the handler registry of the session
            ChallengeCompletedListener completedListener = new ChallengeCompletedListener();
            // The registry is fetched again for every listener. When it is null, that listener is
            // skipped without notice and setup carries on.
            HandlerRegistry registry = HandlerRegistry.forSession(enforcementSession.sessionId);
            if (registry != null) {
                registry.completedListeners.put(null, completedListener);
            }
            ChallengeFailedListener failedListener = new ChallengeFailedListener();
            registry = HandlerRegistry.forSession(enforcementSession.sessionId);
            if (registry != null) {
                registry.failedListeners.put(null, failedListener);
            }
            ChallengeErrorListener errorListener = new ChallengeErrorListener();
            registry = HandlerRegistry.forSession(enforcementSession.sessionId);
            if (registry != null) {
                registry.errorListeners.put(null, errorListener);
            }
            ChallengeResizeListener resizeListener = new ChallengeResizeListener();
            registry = HandlerRegistry.forSession(enforcementSession.sessionId);
            if (registry != null) {
                registry.resizeListeners.put(null, resizeListener);
            }
            ShowActivityCallback showCallback = new ShowActivityCallback(this);
            registry = HandlerRegistry.forSession(enforcementSession.sessionId);
            if (registry != null) {
                registry.showListeners.put(null, showCallback);
            }
            CloseActivityCallback closeCallback = new CloseActivityCallback(this);
            registry = HandlerRegistry.forSession(enforcementSession.sessionId);
            if (registry != null) {
                registry.closeListeners.put(null, closeCallback);
            }
            DestroyActivityCallback destroyCallback = new DestroyActivityCallback(this);
            registry = HandlerRegistry.forSession(enforcementSession.sessionId);
            if (registry != null) {
                registry.destroyListeners.put(null, destroyCallback);
            }
            SuppressActivityCallback suppressCallback = new SuppressActivityCallback(this);
            registry = HandlerRegistry.forSession(enforcementSession.sessionId);
            if (registry != null) {
                registry.suppressListeners.put(null, suppressCallback);
            }
            SuppressCallbackLogger suppressLogger = new SuppressCallbackLogger();
            registry = HandlerRegistry.forSession(enforcementSession.sessionId);
            if (registry != null) {
                registry.suppressListeners.put(null, suppressLogger);
            }
            ResetActivityCallback resetCallback = new ResetActivityCallback(this);
            registry = HandlerRegistry.forSession(enforcementSession.sessionId);
            if (registry != null) {
                registry.resetListeners.put(null, resetCallback);
            }
            HideActivityCallback hideCallback = new HideActivityCallback(this);
            registry = HandlerRegistry.forSession(enforcementSession.sessionId);
            if (registry != null) {
                registry.hideListeners.put(null, hideCallback);
            }
            HideCallbackLogger hideLogger = new HideCallbackLogger();
            registry = HandlerRegistry.forSession(enforcementSession.sessionId);
            if (registry != null) {
                registry.hideListeners.put(null, hideLogger);
            }
            ShownActivityCallback shownCallback = new ShownActivityCallback(this);
            registry = HandlerRegistry.forSession(enforcementSession.sessionId);
            if (registry != null) {
                registry.shownListeners.put(null, shownCallback);
            }
            ChallengeShownLogger shownLogger = new ChallengeShownLogger();
            registry = HandlerRegistry.forSession(enforcementSession.sessionId);
            if (registry != null) {
                registry.shownListeners.put(null, shownLogger);
            }
        } catch (Exception e) {
            Log.e("SelteviaChallenge", Objects.requireNonNull(e.getMessage()));
            // A null session makes showEnforcementChallenge do nothing, so the activity stays up
            // with only its layout.
            enforcementSession = null;
        }
        showEnforcementChallenge(enforcementSession);
    }

    /**
     * Looks up the challenge fragment stored for this session and shows it as a dialog. A null
     * session, an id of 0 or no stored fragment shows nothing.
     */
    private void showEnforcementChallenge(EnforcementSession enforcementSession) {
        if (enforcementSession != null) {
            int identifier = enforcementSession.sessionId;
            DialogFragment challengeFragment = null;
            // The lock on EnforcementSession.class covers only the lookup in the shared map; the
            // fragment is shown after the lock is released.
            synchronized (EnforcementSession.class) {
                // An id of 0 is never looked up.
                if (identifier != 0) {
                    HashMap hashMap = EnforcementSession.challengeFragments;
                    if (hashMap.containsKey(identifier)) {
                        // The stored value is cast to ChallengeFragment; any other type stored
                        // there throws ClassCastException.
                        challengeFragment = (ChallengeFragment) hashMap.get(identifier);
                    }
                }
            }
            if (challengeFragment != null) {
                ArkoseLogger.instance.log(4, "SelteviaChallenge", "showEnforcementChallenge(): Adding ChallengeFragment to Fragment Manager", new Throwable[0]);
                // The fragment is added through the fragment manager of the activity held by the
                // session, under the tag "ChallengeFragment".
                challengeFragment.show(enforcementSession.activity.getSupportFragmentManager(), "ChallengeFragment");
            }
        }
    }
}
