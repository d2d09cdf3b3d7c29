/*
 * Singleton that configures the Braze SDK from the API key and endpoint kept in StorageUtils,
 * registers per-activity in-app message handling, and turns Braze off and on as child and
 * non-child profiles are selected. onApplicationCreate must run first: it stores the application
 * weakly, and setBrazeConfig and profileSelected do nothing until it has. In-app messages pass
 * through IAMListener, which lets them display while showing is allowed and otherwise queues them
 * by priority for safeToShowIAMs to re-add one at a time. Picking a child profile moves the stored
 * config into memory, clears it, and disables and wipes Braze.
 */
package com.ralranex.beam;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.braze.Braze;
import com.braze.BrazeActivityLifecycleCallbackListener;
import com.braze.configuration.BrazeConfig;
import com.braze.models.inappmessage.IInAppMessage;
import com.braze.support.BrazeLogger;
import com.braze.support.StringUtils;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.braze.ui.inappmessage.InAppMessageOperation;
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener;
import com.braze.ui.inappmessage.views.InAppMessageBaseView;


import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import tv.milevex.youiengine.CYIActivity;

public class BrazeManager {

    /**
     * Braze in-app message listener that gates display on canShowIAMs and keeps refused messages
     * in pendingMessages, sorted ascending by priority so the highest priority sits at the end.
     */
    public static class IAMListener implements IInAppMessageManagerListener {

        private boolean canShowIAMs = false;
        private ArrayList<IInAppMessage> pendingMessages = new ArrayList<>();

        private IAMListener() {}

        public static void setCanShowIAMs(IAMListener listener, boolean canShowIAMs) {
            listener.canShowIAMs = canShowIAMs;
        }

        public void clearMessages() {
            pendingMessages.clear();
        }

        /**
         * Reads the last element, which after sorting has the highest priority; an empty queue
         * gives Integer.MIN_VALUE, the same value as a message without a numeric priority.
         */
        public int getNextPendingMessagePriority() {
            if (pendingMessages.isEmpty()) return Integer.MIN_VALUE;
            IInAppMessage message = pendingMessages.get(pendingMessages.size() - 1);
            return getMessagePriority(message);
        }

        /**
         * Parses the "priority" extra as an int; a missing or non-numeric value makes parseInt
         * throw NumberFormatException and yields Integer.MIN_VALUE, so such messages sort below
         * all numbered ones.
         */
        private int getMessagePriority(@NonNull IInAppMessage inAppMessage) {
            try {
                return Integer.parseInt((String) inAppMessage.getExtras().get("priority"));
            } catch (NumberFormatException e) {
                return Integer.MIN_VALUE;
            }
        }

        /**
         * Removes and returns the highest-priority message, or null when the queue is empty; with
         * equal priorities the one queued last comes out first, because Collections.sort is
         * stable.
         */
        public IInAppMessage takePendingMessage() {
            return pendingMessages.isEmpty() ? null : pendingMessages.remove(pendingMessages.size() - 1);
        }

        @Override
        public void afterInAppMessageViewOpened(@NonNull View view, @NonNull IInAppMessage inAppMessage) {
            if (view instanceof InAppMessageBaseView) {
                // Casts the current activity to BeamActivity and passes it the clickable view's
                // position and size.
                BeamActivity currentActivity = (BeamActivity) CYIActivity.getCurrentActivity();
                View clickableView = ((InAppMessageBaseView) view).getMessageClickableView();
                currentActivity.IAMOpened(clickableView.getX(), clickableView.getY(), clickableView.getWidth(), clickableView.getHeight());
            }
        }

        /**
         * Tells the current activity, cast to BeamActivity, that a message is closing, for every
         * message view type.
         */
        @Override
        public void beforeInAppMessageViewClosed(@NonNull View view, @NonNull IInAppMessage inAppMessage) {
            ((BeamActivity) CYIActivity.getCurrentActivity()).IAMClosed();
        }

        @NonNull
        @Override
        public InAppMessageOperation beforeInAppMessageDisplayed(@NonNull IInAppMessage inAppMessage) {
            // While showing is not allowed the message is queued and re-sorted, then DISCARD tells
            // Braze to drop it; for example priorities 5, absent and 2 arriving in that order
            // leave the queue as [absent, 2, 5], so the 5 message is re-added first.
            if (canShowIAMs) {
                return InAppMessageOperation.DISPLAY_NOW;
            } else {
                pendingMessages.add(inAppMessage);
                Collections.sort(pendingMessages, (message1, message2) -> {
                    return Integer.valueOf(getMessagePriority(message1)).compareTo(getMessagePriority(message2));
                });

                return InAppMessageOperation.DISCARD;
            }
        }
    }

    private static BrazeManager sInstance;
    /**
     * Starts as an empty reference so get() returns null before onApplicationCreate; being weak,
     * it does not keep the application alive.
     */
    private WeakReference<Application> application = new WeakReference<>(null);
    /**
     * The one listener instance that configure installs on BrazeInAppMessageManager and that
     * safeToShowIAMs and profileSelected work on.
     */
    private final IAMListener inAppMessageManagerListener = new IAMListener();
    // Config held in memory while a child profile has the stored config cleared.
    private String heldBrazeApiKey;
    private String heldBrazeEndpoint;

    private BrazeManager() {
        // Private constructor to prevent instantiation
    }

    /**
     * Lazily creates the instance; synchronized so concurrent first calls still produce a single
     * instance.
     */
    public static synchronized BrazeManager getInstance() {
        // Return object of class type
        if (sInstance == null) {
            sInstance = new BrazeManager();
        }
        return sInstance;
    }

    public int getNextPendingMessagePriority() {
        return inAppMessageManagerListener.getNextPendingMessagePriority();
    }

    /**
     * Sets Braze logging to errors only, records the application, registers Braze's activity
     * lifecycle listener and applies the stored config; each call registers another lifecycle
     * listener.
     */
    public void onApplicationCreate(Application application) {
        BrazeLogger.setLogLevel(Log.ERROR);
        this.application = new WeakReference<>(application);
        application.registerActivityLifecycleCallbacks(new BrazeActivityLifecycleCallbackListener());
        configure(application);
    }

    /**
     * Pairs with onActivityPause: the in-app message manager is registered against the activity
     * here and unregistered there.
     */
    public void onActivityCreate(Activity activity) {
        BrazeInAppMessageManager.getInstance().registerInAppMessageManager(activity);
    }

    public void onActivityPause(Activity activity) {
        BrazeInAppMessageManager.getInstance().unregisterInAppMessageManager(activity);
    }

    /**
     * Each true call hands back only the single highest-priority pending message; the rest stay
     * queued. requestDisplayInAppMessage runs in both cases, and with false any message Braze then
     * tries to show is queued again by the listener.
     */
    public void safeToShowIAMs(boolean value) {
        IAMListener.setCanShowIAMs(inAppMessageManagerListener, value);
        if (value) {
            IInAppMessage message = inAppMessageManagerListener.takePendingMessage();
            if (message != null) {
                BrazeInAppMessageManager.getInstance().addInAppMessage(message);
            }// End of message != null
        }// End of OK to show IAMs
        BrazeInAppMessageManager.getInstance().requestDisplayInAppMessage();
    }

    /**
     * Enables and configures Braze only when both stored values are non-empty, otherwise disables
     * it; clearing the stored config therefore turns Braze off on the next call.
     */
    private void configure(Application application) {
        String apiKey = getLastKnownBrazeAPIKey(application);
        String endpoint = getLastKnownBrazeEndpoint(application);

        if (!StringUtils.isNullOrEmpty(apiKey) && !StringUtils.isNullOrEmpty(endpoint)) {
            if (Braze.isDisabled()) {
                Braze.enableSdk(application);
            }

            BrazeConfig.Builder brazeConfigBuilder = new BrazeConfig.Builder()
                .setApiKey(apiKey)
                .setCustomEndpoint(endpoint)
                .setIsTouchModeRequiredForHtmlInAppMessages(false);

            // Fire devices register for ADM push and all others for Firebase Cloud Messaging,
            // never both.
            if(Utils.isFireDevice()) {
                brazeConfigBuilder.setIsFirebaseCloudMessagingRegistrationEnabled(false)
                        .setAdmMessagingRegistrationEnabled(true);
            }
            else {
                brazeConfigBuilder.setIsFirebaseCloudMessagingRegistrationEnabled(true)
                        .setAdmMessagingRegistrationEnabled(false);
            }

            Braze.configure(application, brazeConfigBuilder.build());

            // Runs after Braze.configure: subscribes the in-app message manager to events and
            // installs the gating listener.
            BrazeInAppMessageManager brazeInAppMessageManager = BrazeInAppMessageManager.getInstance();
            brazeInAppMessageManager.ensureSubscribedToInAppMessageEvents(application);
            brazeInAppMessageManager.setCustomInAppMessageManagerListener(inAppMessageManagerListener);
        } else {
            if (!Braze.isDisabled()) {
                Braze.disableSdk(application);
            }
        }
    }

    /**
     * Returns null when the application reference is empty.
     */
    private Braze getBrazeInstance() {
        Application application = this.application.get();
        if (application == null) return null;
        return Braze.getInstance(application);
    }

    private String getLastKnownBrazeAPIKey(Context context) {
        return StorageUtils.getBrazeAPIKey(context);
    }

    private String getLastKnownBrazeEndpoint(Context context) {
        return StorageUtils.getBrazeEndpoint(context);
    }

    /**
     * Stores and reapplies the config when the key or endpoint differs from what is stored or
     * either stored value is null; with ("k", "e") stored, a call with ("k", "e") does nothing and
     * ("k2", "e") reconfigures.
     */
    public void setBrazeConfig(String apiKey, String endpoint) {
        Application application = this.application.get();
        if (application == null) return;

        String lastApiKey = getLastKnownBrazeAPIKey(application);
        String lastEndpoint = getLastKnownBrazeEndpoint(application);

        if ((lastApiKey == null || !lastApiKey.equals(apiKey)) || (lastEndpoint == null || !lastEndpoint.equals(endpoint))) {
            StorageUtils.storeBrazeConfig(application, apiKey, endpoint);
            configure(application);
        } // Do not trigger a Braze restart we have the same configuration as before
    }

    /**
     * Switches the Braze user for the selected profile, reading a disabled SDK as meaning the
     * previous profile was a child.
     */
    public void profileSelected(String newBrazeUser, boolean isChild) {
        BeamLogger.d("Changing user to: " + newBrazeUser);

        // The text "null", after trimming spaces, is rejected like a null id.
        if (newBrazeUser == null || newBrazeUser.trim().equals("null")) {
            return;
        }

        Application application = this.application.get();
        if (application == null) {
            BeamLogger.d("Context is null - cannot change user");
            return;
        }

        // configure also disables Braze when no config is stored, so wasChild is true in that case
        // as well.
        boolean wasChild = Braze.isDisabled();
        boolean isChildProfile = wasChild && isChild;

        // Going from one child profile to another leaves Braze disabled and the user unchanged; an
        // empty id is refused too, while an all-space id passes this check.
        if (newBrazeUser.isEmpty() || isChildProfile) {
            BeamLogger.d("Unable to change user ---> [isNullOrEmpty: ${isNullOrEmpty(brazeUserId)}] [child?: ${wasChild && isChild}]");
            return;
        }

        if (wasChild) {
            // Puts back the config held in memory when the stored one was cleared for a child
            // profile, so configure below can enable Braze again.
            if (StringUtils.isNullOrEmpty(getLastKnownBrazeAPIKey(application)) && heldBrazeApiKey != null) {
                StorageUtils.storeBrazeConfig(application, heldBrazeApiKey, heldBrazeEndpoint);
            }
            Braze.enableSdk(application);
            configure(application);
            Braze.getInstance(application).requestImmediateDataFlush();
        }

        Braze braze = getBrazeInstance();
        if (braze == null) {
            BeamLogger.d("Unable to get Braze instance");
            return;
        }

        // Runs for a child profile too, so the user change is made before the SDK is shut down
        // below.
        braze.changeUser(newBrazeUser);

        if (isChild) {
            BeamLogger.d("Disabling Braze SDK because of child profile and then wiping data");
            // Order matters: data is flushed while still enabled, then the SDK is disabled and
            // local data wiped, then the config is held in memory and removed from storage so
            // later configure calls keep Braze off, and queued messages are dropped.
            braze.requestImmediateDataFlush();
            Braze.disableSdk(application);
            Braze.wipeData(application);
            heldBrazeApiKey = getLastKnownBrazeAPIKey(application);
            heldBrazeEndpoint = getLastKnownBrazeEndpoint(application);
            StorageUtils.clearBrazeConfig(application);
            inAppMessageManagerListener.clearMessages();
        }
    }
}
