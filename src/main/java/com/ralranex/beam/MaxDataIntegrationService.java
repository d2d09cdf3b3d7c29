package com.ralranex.beam;

import app.adapters.ErrorReporter;

import android.content.Context;
import android.os.Build;

import com.amazon.tv.developer.sdk.content.AmazonDataIntegrationService;
import com.amazon.tv.developer.sdk.content.entitlement.AmazonSubscriptionEntitlementReceiver;
import com.amazon.tv.developer.sdk.content.personalization.AmazonContentEntitlementReceiver;
import com.amazon.tv.developer.sdk.content.personalization.AmazonCustomerListReceiver;
import com.amazon.tv.developer.sdk.content.personalization.AmazonPlaybackReceiver;
import com.amazon.tv.developer.sdk.content.personalization.model.AmazonContentId;
import com.amazon.tv.developer.sdk.content.personalization.model.AmazonPlaybackEvent;
import com.amazon.tv.developer.sdk.content.personalization.model.AmazonProfileId;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Customized {@link AmazonDataIntegrationService} class that can intercept data access requests to
 * handle the population of watch next channel data.
 */
public class MaxDataIntegrationService extends AmazonDataIntegrationService {

    /**
     * Set by getRecentPlaybackEventsSince and cleared only after populateWatchNext sends its
     * events. While it is set, even a single program is reported as an off-device event.
     */
    static boolean mIsServiceRequest =false;

    /**
     * Returns an Amazon catalog Id based on the given content Id.
     */
    private static String convertMaxContentIdToAmazonCatalogId(String contentId) {
        // Keeps the second to fourth "/" segments. For example, "a/b/c/d/e" becomes "b/c/d" and
        // "/x/y/z" becomes "x/y/z". Empty ids, or ids with fewer than four segments, are returned
        // unchanged. A null id throws NullPointerException.
        String amazonCatalogId = contentId;

        if(!contentId.isEmpty()) {
            String[] parts = contentId.split("/");
            if (parts.length >= 4) {
                amazonCatalogId = parts[1] + "/" + parts[2] + "/" + parts[3];
            }
        }

        return amazonCatalogId;
    }

    /**
     * Updates the watch next channel's content based on data that was passed in.
     *
     * @param programInfo The programs to report playback events for.
     * @param profileId   The profile the programs belong to, may be null.
     * @param context     An application context.
     */
    public static void populateWatchNext(BeamProgramInfo[] programInfo, String profileId,
                                         Context context) {
        String amazonProfileId = "";
        if (profileId != null) {
            // A name-based UUID maps the same profile to the same id on every call. With a null
            // profile the id stays empty.
            amazonProfileId = UUID.nameUUIDFromBytes(profileId.getBytes()).toString();
        }

        BeamLogger.i("Populating watch next for profile: " + amazonProfileId);
        try {
            List<AmazonPlaybackEvent> playbackEvents = new ArrayList<>();

            // Null entries are skipped. A null array throws NullPointerException, which the catch
            // below swallows.
            for(BeamProgramInfo info : programInfo) {
                if (info == null) {
                    continue;
                }
                String amazonCatalogId = convertMaxContentIdToAmazonCatalogId(info.targetUri);

                // Playing gives 0 and takes precedence over paused, which gives 1. Every other
                // program gets 2.
                int amazonPlaybackState = 2;
                if (info.isPlaying) {
                    amazonPlaybackState = 0;
                } else if (info.isPaused) {
                    amazonPlaybackState = 1;
                }

                BeamLogger.i("Adding playback event [state = " + amazonPlaybackState + "] for: " +
                        info.title + " " + amazonCatalogId + " S" +  info.seasonNumber + "E" + info.episodeNumber);

                AmazonPlaybackEvent.Builder builder = AmazonPlaybackEvent.builder()
                        .playbackPositionMs(info.markerPositionMs)
                        .durationMs(info.durationMs)
                        .state(amazonPlaybackState)
                        .contentId(AmazonContentId.builder()
                                .id(amazonCatalogId)
                                .namespace("cdf_id")
                                .build())
                        .profileId(AmazonProfileId.builder()
                                .id(amazonProfileId)
                                .namespace("app_internal")
                                .build());

                long creditsPositionMs = info.creditsPositionMs;
                // A credits position of zero or less is left unset.
                if (creditsPositionMs > 0) {
                    builder.creditsPositionMs(creditsPositionMs);
                }

                // Add the playback events depending on if this is a playback event for one only
                // watch next program or a bulk list of watch next programs.
                if (programInfo.length > 1 || mIsServiceRequest) {
                    playbackEvents.add(builder
                            .eventTimestampMs(info.lastWatchedTimeMs)
                            .buildOffDeviceEvent());
                } else {
                    playbackEvents.add(builder
                            .buildActiveEvent());
                }
            }
            // All events go out in one call. If any RuntimeException occurs first, nothing is sent
            // and the service-request flag stays set.
            AmazonPlaybackReceiver.getInstance(context).addPlaybackEvents(playbackEvents);
            mIsServiceRequest = false;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules an immediate update of the launcher channels.
     */
    private void retrieveWatchActivity() {
        try {
            // Only API 26 and later schedule the job; older versions do nothing. Failures are
            // reported, not rethrown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Context context = getApplicationContext();
                new UpdateLauncherChannelsJobScheduler().createImmediateUpdateChannelsJob(context, 1);
            }
        } catch (Exception exception) {
            ErrorReporter.report(exception, new StringBuilder("An exception occurred while attempting to start the channel update job "));
        }
    }

    /**
     * Updates the watch next channel's content based on data that was passed in.
     *
     * @param targetUri       The content id of the program.
     * @param markerPosition  The playback position in milliseconds.
     * @param lastWatchedTime The time of the playback event in milliseconds.
     * @param context         An application context.
     */
    public static void updateWatchNext(String targetUri, long markerPosition, long lastWatchedTime,
                                       Context context) {
        // The conversion runs outside the try, so a null targetUri throws to the caller.
        String amazonCatalogId = convertMaxContentIdToAmazonCatalogId(targetUri);

        BeamLogger.i("Adding playback event for: " + amazonCatalogId);
        try {
            // Always state 0, the same code populateWatchNext uses for a playing program.
            AmazonPlaybackReceiver.getInstance(context).addPlaybackEvent(AmazonPlaybackEvent.builder()
                    .playbackPositionMs(markerPosition)
                    .eventTimestampMs(lastWatchedTime)
                    .state(0)
                    .contentId(AmazonContentId.builder()
                            .id(amazonCatalogId)
                            .namespace("cdf_id")
                            .build())
                    .buildActiveEvent());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getAllContentEntitlements(AmazonContentEntitlementReceiver receiver) {
        // Only logged; the receiver is never called. A null receiver throws at toString.
        BeamLogger.i("getAllContentEntitlements: " + receiver.toString());
    }

    @Override
    public void getAllCustomerListEntries(AmazonCustomerListReceiver receiver, int customerListId) {
        BeamLogger.i("getAllCustomerListEntries: " + receiver.toString());
    }

    @Override
    public void getAllSubscriptionEntitlements(AmazonSubscriptionEntitlementReceiver receiver) {
        BeamLogger.i("getAllSubscriptionEntitlements: " + receiver.toString());
    }

    /**
     * Marks the next watch next population as a service request, so its playback events are
     * reported as off-device events, and schedules a channel update.
     */
    @Override
    public void getRecentPlaybackEventsSince(AmazonPlaybackReceiver receiver, long millis) {
        BeamLogger.i("getRecentPlaybackEventsSince: " + millis);
        // Set before scheduling the update, and stays set until the next populateWatchNext call
        // sends its events.
        mIsServiceRequest = true;
        retrieveWatchActivity();
    }
}
