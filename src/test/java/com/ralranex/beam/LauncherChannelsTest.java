/*
 * Tests launcher channel jobs against a local mock server that answers token and content requests,
 * a TV provider installed for the test, and the host's recorded engine calls. Each test sets the
 * content the server returns, runs a channel job through HostDriver, then reads the provider rows,
 * notifications, playback events or preferences it leaves. setUp points the Bolt base URL at the
 * server and clears recorded engine calls, so one test's calls are not seen by the next.
 */
package com.ralranex.beam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.PersistableBundle;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

import com.amazon.tv.developer.sdk.content.personalization.AmazonPlaybackReceiver;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import tv.milevex.host.HostDriver;
import tv.milevex.host.NativeEngine;
import tv.milevex.host.TvProvider;

/** Channel jobs fetch Bolt content from a local server; the engine's answer fills the TV provider. */
@RunWith(RobolectricTestRunner.class)
public class LauncherChannelsTest {
    private static final String MOVIE = "{\"targetUri\":\"/movie/m1\",\"title\":\"Night\",\"posterUri\":\"p.jpg\","
            + "\"ratingCode\":\"PG-13\",\"lastWatchedTimeMs\":5}";
    /**
     * The %d is filled with the marker position, so one template serves both an unwatched and a
     * part-watched episode.
     */
    private static final String EPISODE = "{\"targetUri\":\"/episode/e5\",\"title\":\"Pilot\",\"seriesId\":\"Harbour\","
            + "\"posterUri\":\"p.webp\",\"isEpisode\":true,\"markerPositionMs\":%d}";

    private final MockWebServer server = new MockWebServer();
    /**
     * Volatile because the dispatcher reads it on the server's thread while tests replace it.
     */
    private volatile MockResponse topshelf;

    @Before
    public void setUp() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Token requests always get token t1; any other path gets whatever content
                // topshelf holds at that moment.
                return request.getPath().equals("/token")
                        ? new MockResponse().setBody("{\"data\":{\"attributes\":{\"token\":\"t1\"}}}")
                        : topshelf;
            }
        });
        server.start(InetAddress.getLoopbackAddress(), 0);
        TvProvider.install();
        HostDriver.setBoltBaseUrl(server.url("/").toString());
        NativeEngine.clear();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    /**
     * Programs are joined into one list under the title "featured", which becomes the channel's
     * display name.
     */
    private void serve(String... programs) {
        topshelf = new MockResponse().setBody("{\"title\":\"featured\",\"programs\":[" + String.join(",", programs) + "]}");
    }

    @Test
    public void firstLaunchCreatesFeaturedChannelWithProgramsFromBolt() throws Exception {
        serve(MOVIE, String.format(EPISODE, 0));

        HostDriver.start(HostDriver.launchIntent());
        HostDriver.runScheduledChannelJobs();

        // The token is fetched before content, and the content request then carries it as a bearer
        // token.
        assertEquals("/token", server.takeRequest().getPath());
        RecordedRequest content = server.takeRequest();
        assertEquals("/cms/topshelf", content.getPath());
        assertEquals("Bearer t1", content.getHeader("Authorization"));
        String rows = HostDriver.providerRows();
        assertTrue(rows, rows.contains("_id=101 display_name=featured browsable=1"));
        // The PG-13 rating is written in the provider's US movie rating format, and the link
        // points at the program's target with the recommendations source.
        assertTrue(rows, rows.contains("channel_id=101 title=Night type=0 content_rating=com.android.tv/US_MV/US_MV_PG13"
                + " intent_uri=https://play.beam.example/movie/m1?action=play&utm_source=recommendations"));
        // The episode takes its series name as title and has no rating, since its JSON gives none.
        assertTrue(rows, rows.contains("channel_id=101 title=Harbour type=3 content_rating=null"));
        // Watch Next stays empty on first launch.
        assertTrue(rows, rows.endsWith("watch next:\n"));
    }

    /** A channel of the config's name with another deep link gets the config's deep link again. */
    @Test
    public void initializeReplacesStaleDeepLinkOfSameNamedChannel() throws Exception {
        serve(MOVIE);
        ChannelHelper.create(RuntimeEnvironment.getApplication(), "featured", "/movie/old");

        // After the initialize job the channel is not browsable and its app link becomes the
        // general deep link.
        HostDriver.runChannelJob(UpdateLauncherChannelsConstants.JOB_INITIALIZE_CHANNELS, new PersistableBundle());

        String rows = HostDriver.providerRows();
        assertTrue(rows, rows.contains("_id=101 display_name=featured browsable=0"
                + " app_link_intent_uri=https://play.beam.example/?action=play&utm_source=general_deeplink"));
    }

    /** With no browsable channel the job falls back to TOPSHELF as channel 1, which is Watch Next. */
    @Test
    public void watchNextRowsAreInsertedUpdatedAndRemovedWhenStale() throws Exception {
        serve(MOVIE, String.format(EPISODE, 0));
        HostDriver.runChannelJob(UpdateLauncherChannelsConstants.JOB_UPDATE_CHANNELS, new PersistableBundle());
        assertTrue(NativeEngine.calls().stream().anyMatch(call -> call.startsWith("nativeRequestUpdateHomeChannels(1, ")));
        String rows = HostDriver.providerRows();
        // Both programs enter Watch Next at position 0, with links tagged as continue watching.
        assertTrue(rows, rows.contains("title=Night watch_next_type=0 last_playback_position_millis=0"
                + " intent_uri=https://play.beam.example/movie/m1?action=play&utm_source=continue_watching"));
        assertTrue(rows, rows.contains("title=Harbour watch_next_type=0 last_playback_position_millis=0"));

        // The second answer lacks the movie and moves the episode marker to 90000 ms, so the movie
        // row is removed and the episode row updated.
        serve(String.format(EPISODE, 90000));
        HostDriver.runChannelJob(UpdateLauncherChannelsConstants.JOB_UPDATE_CHANNELS, new PersistableBundle());

        rows = HostDriver.providerRows();
        assertFalse(rows, rows.contains("title=Night"));
        assertTrue(rows, rows.contains("title=Harbour watch_next_type=0 last_playback_position_millis=90000"));
    }

    @Test
    public void invalidTokenErrorClearsStoredTokenAndSkipsEngine() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(StorageUtils.getStorageName(), Context.MODE_PRIVATE).edit()
                .putString("clientToken", "{\"token\":\"old\"}").commit();
        // The content request fails with an invalid-token error.
        topshelf = new MockResponse().setResponseCode(401).setBody("{\"errors\":[{\"code\":\"invalid.token\"}]}");

        HostDriver.runChannelJob(UpdateLauncherChannelsConstants.JOB_UPDATE_CHANNELS, new PersistableBundle());

        // The stored token is used without a token request, and the single request shows no retry
        // after the error.
        assertEquals("Bearer old", server.takeRequest().getHeader("Authorization"));
        assertEquals(1, server.getRequestCount());
        assertFalse(NativeEngine.calls().stream().anyMatch(call -> call.startsWith("nativeRequestUpdateHomeChannels")));
        // The stored token has been removed from preferences.
        assertNull(context.getSharedPreferences(StorageUtils.getStorageName(), Context.MODE_PRIVATE)
                .getString("clientToken", null));
    }

    /** On Fire the engine's programs become recommendations, and Watch Next goes to the integration SDK. */
    @Test
    public void fireGetsRecommendationsAndIntegrationSdkWatchNext() throws Exception {
        // The static flag is reset in finally so later tests in the same process run as non-Fire.
        ReflectionHelpers.setStaticField(Utils.class, "IS_FIRE_DEVICE", true);
        try {
            serve(MOVIE, String.format(EPISODE, 0));
            HostDriver.runChannelJob(UpdateLauncherChannelsConstants.JOB_UPDATE_RECOMMENDATIONS_IMMEDIATE,
                    new PersistableBundle());
            // Here the engine call carries 0 as its first argument.
            assertTrue(NativeEngine.calls().stream().anyMatch(call -> call.startsWith("nativeRequestUpdateHomeChannels(0, ")));
            NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
            // Notifications are posted asynchronously, so this polls every 20 ms, up to 2 seconds,
            // until two are present.
            for (int i = 0; i < 100 && Shadows.shadowOf(notifications).size() < 2; i++) {
                Thread.sleep(20);
            }
            assertEquals("pmr", notifications.getNotificationChannel("pmr").getId());
            // Fire lists them in reverse: the last program is recommendation 1.
            assertEquals("Pilot", Shadows.shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Night", Shadows.shadowOf(notifications).getNotification(2).extras.getString(Notification.EXTRA_TITLE));

            // With the content SDK feature declared, the channel update job records playback
            // events in AmazonPlaybackReceiver.
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .setSystemFeature("com.amazon.tv.developer.sdk.content", true);
            HostDriver.runChannelJob(UpdateLauncherChannelsConstants.JOB_UPDATE_CHANNELS, new PersistableBundle());
            // The engine's description (none here) names the profile.
            String profile = java.util.UUID.nameUUIDFromBytes(new byte[0]).toString();
            // Both programs are reported as off-device with state 2 and zero position and
            // duration.
            assertEquals("[offDevice cdf_id:/movie/m1 state=2 position=0 duration=0 profile=app_internal:" + profile
                    + ", offDevice cdf_id:/episode/e5 state=2 position=0 duration=0 profile=app_internal:" + profile + "]",
                    AmazonPlaybackReceiver.getInstance(null).getPlaybackEvents().toString());
        } finally {
            ReflectionHelpers.setStaticField(Utils.class, "IS_FIRE_DEVICE", false);
        }
    }

    /** A program the user hides is deleted; the channel keeps the last 15 hidden ids, oldest dropped first. */
    @Test
    public void hiddenProgramsAreDeletedAndRememberedUpToFifteen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An empty deep link is passed; the channel only needs to exist to hold the programs.
        long channelId = ChannelHelper.create(context, "featured", "");
        for (int i = 1; i <= 16; i++) {
            ContentValues program = new ContentValues();
            program.put("channel_id", channelId);
            program.put("internal_provider_id", "/movie/m" + i);
            Uri uri = context.getContentResolver().insert(TvContract.PreviewPrograms.CONTENT_URI, program);
            // Hiding a program arrives as the browsable-disabled broadcast; idling the main looper
            // delivers it, and the scheduled jobs then act on it.
            context.sendBroadcast(new Intent(TvContract.ACTION_PREVIEW_PROGRAM_BROWSABLE_DISABLED)
                    .setPackage(context.getPackageName())
                    .putExtra(TvContract.EXTRA_PREVIEW_PROGRAM_ID, ContentUris.parseId(uri)));
            ShadowLooper.idleMainLooper();
            HostDriver.runScheduledChannelJobs();
        }

        // Every hidden program was deleted from the channel.
        assertTrue(ChannelHelper.getPreviewPrograms(context, channelId).isEmpty());
        List<String> hidden = ChannelHelper.readUserRemovedPrograms(ChannelHelper.getChannelForId(context, channelId));
        // Sixteen programs were hidden and the list holds 15, so m1, the first hidden, was dropped
        // and m2 to m16 remain in order.
        assertEquals(15, hidden.size());
        assertEquals("/movie/m2", hidden.get(0));
        assertEquals("/movie/m16", hidden.get(14));
    }
}

