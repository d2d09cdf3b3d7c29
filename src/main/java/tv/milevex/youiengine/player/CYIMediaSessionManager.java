/*
 * Runs an Android media session and a playback notification for one CYIExoPlayer, and keeps
 * playback in a bound foreground service while the notification is marked ongoing. A session is
 * required when media playback controls or background playback is enabled. Turning either on
 * creates the session on the main thread, and turning both off releases it. When the player
 * reaches READY, or at creation if playWhenReady is already set, setupMediaSession attaches a
 * dispatching wrapper to the connector, installs caption and queue callbacks, registers a key
 * handler and activates the session. Posting the notification binds the service and cancelling it
 * unbinds the service. Artwork is fetched in the background and handed to both the session
 * metadata and any waiting notification callback.
 */
package tv.milevex.youiengine.player;

import com.google.android.exoplayer2.ForwardingPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.util.Assertions;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.view.KeyEvent;


import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;



import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import tv.milevex.youiengine.CYIActivity;
import tv.milevex.youiengine.CYIEngineViewHolder;





/**
 * Callers set state from their own thread, but the session, the connector and the notification's
 * player are created or swapped in runnables posted to the main looper. A setter's effect on the
 * session can therefore arrive after the setter returns.
 */
public class CYIMediaSessionManager
{
    /**
     * Notification Channel constants
     */
    private static final String CHANNEL_ID = "YouiNotificationChannel";

    /**
     * Tag for the manager's own log lines. The bitmap task logs under its own tag.
     */
    private static final String LOG_TAG = "CYIMediaSessionManager";

    /**
     * The same id goes to the PlayerNotificationManager and to startForeground, so the foreground
     * service adopts the notification that the manager posts instead of showing a second one.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * The context used to retrieve resources or start services
     */
    private Context mContext;

    /**
     * The activity used to launch intents for the foreground notification
     */
    private Class mActivityClass;

    /**
     * The ongoing state of the media session and its foreground service.
     */
    private boolean mOngoing = false;

    /**
     * MediaSession object affords the ability to manage all
     * media playbacks in one application.
     */
    private MediaSessionCompat mMediaSession;

    /**
     * Media Session connector connecting the media session with the player.
     */
    private MediaSessionConnector mMediaSessionConnector;

    /**
     * Notification manager for displaying custom controls.
     */
    private PlayerNotificationManager mPlayerNotificationManager;

    /**
     * Notification created by the {@link #mPlayerNotificationManager}.
     */
    private Notification mNotification;

    /**
     * The current player binded to this media session.
     */
    private CYIExoPlayer mPlayer;

    /**
     * The title of media session. (Used for notification UI)
     */
    private String mTitle;

    /**
     * The text of media session. (Used for notification UI)
     */
    private String mText;

    /**
     * Fast forward increment of the player in milliseconds.
     */
    private Long mFastForwardIncrementMs = 0L;

    /**
     * Rewild increment of the player in millisconds.
     */
    private Long mRewindIncrementMs = 0L;
    
    /**
     * The background for the notification.
     */
    private int mColor = 0;

    /**
     * URI to fetch and retrieve largeIconBitmap.
     */
    private String mLargeIconUri;

    /**
     * Callback used to deliver Bitmap after it's loaded, fetched from an URY.
     */
    private PlayerNotificationManager.BitmapCallback mBitmapCallback;

    /**
     * The large icon bitmap corresponding to the {@link #mLargeIconUri}.
     */
    private Bitmap mLargeIconBitmap;

    /**
     * Task object to load the bitmap asynchronously from a web server.
     */
    private BitmapLoadTask mBitmapLoadTask;

    /**
     * Locker object for bitmap.
     */
    private Object mBitmapLocker = new Object();

    /**
     * Binds to CYIExoPlayerForegroundService. The private constructor means only the manager's own
     * mServiceConnection instance exists, and the same instance is passed to both bindService and
     * unbindService.
     */
    public class ExoPlayerServiceConnection implements ServiceConnection
    {
        private ExoPlayerServiceConnection()
        {
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            // The cast expects the service's onBind to hand back its ServiceBinder. Binding is
            // started only from initService, after a notification has been posted.
            CYIExoPlayerForegroundService.ServiceBinder binder = (CYIExoPlayerForegroundService.ServiceBinder)service;
            mService = binder.getService();
            // If setOngoing(true) ran before the connection completed, mService was still null and
            // nothing was started then. The foreground start is applied here instead, using the
            // notification kept in mNotification.
            if (mOngoing)
            {
                mService.startForeground(NOTIFICATION_ID, mNotification);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0)
        {
            // With mService cleared, setOngoing skips foreground changes and initService will bind
            // again when the next notification is posted.
            mService = null;
        }
    };

    /**
     * Service used to post playback as a foreground service with a visible notification
     */
    private CYIExoPlayerForegroundService mService;

    /**
     * Service connection used to bind to the foreground service.
     */
    private ExoPlayerServiceConnection mServiceConnection = new ExoPlayerServiceConnection();

    /**
     * Key handler consuming media keys while media playback controls are enabled.
     */
    public class KeyHandler implements CYIEngineViewHolder.KeyHandler
    {
        private KeyHandler()
        {
        }

        /**
         * Returning true tells the engine view holder the key is consumed. Down and up apply the
         * same test, so a media key's press and release are judged alike while the flag is
         * unchanged.
         */
        @Override
        public boolean onKeyDown(int keyCode)
        {
            return isKeyCodeHandled(keyCode);
        }

        @Override
        public boolean onKeyUp(int keyCode)
        {
            return isKeyCodeHandled(keyCode);
        }
    }

    /**
     * Created and registered in setupMediaSession, replaced on each setup, and removed from the
     * view holder in cleanupService.
     */
    private CYIMediaSessionManager.KeyHandler mKeyHandler;

    /**
     * Flag to notify if media playbacks controls are enabled or not. (including background playback)
     */
    private boolean mMediaPlaybackControlsEnabled = false;

    /**
     * Flag to determine if background playback controls are enabled or disabled in system notification UI or not.
     */
    private boolean mBackgroundPlaybackEnabled = false;

    /**
     * Locker protecting {@link #mMediaPlaybackControlsEnabled}.
     */
    private Object mMediaPlaybackControlsLocker = new Object();

    /**
     * Flag to determine whether dispatchRewind, dispatchFastForward, dispatchPlayPause and dispatchStop
     * events will be redirected to callbacks or not.
     */
    private boolean mPlayerControlDispatcherEnabled = false;

    /**
     * Flag used when activity lifecycle occurs, i.e. onStart and onStop.
     */
    private boolean mWasMediaSessionActive = false;


    /**
     * Locker protecting {@link #mMediaSession}, {@link #mMediaSessionConnector},
     * {@link #mKeyHandler} and {@link #mWasMediaSessionActive}.
     */
    private Object mMediaSessionConnectorLocker = new Object();

    /**
     * Carries a Player chosen when the runnable is posted, so the posted work uses that value
     * rather than whatever is current when it runs.
     */
    public abstract class PlayerRunnable implements Runnable
    {
        /**
         * This field shadows the manager's mPlayer inside anonymous subclasses, so an unqualified
         * mPlayer in their run bodies reads this captured value, not the manager's field.
         */
        Player mPlayer;

        public PlayerRunnable(Player player)
        {
            mPlayer = player;
        }
    }

    public static class DispatcherFactory
    {
        private DispatcherFactory()
        {
        }

        /**
         * The player the notification drives: rewind and fast-forward move by the manager's
         * current increments (a 0 increment hides the action, see setUseRewindAction).
         */
        public static Player createNotificationDispatcher(final CYIMediaSessionManager manager, Player player)
        {
            // Every call not overridden below passes to the wrapped player unchanged. The
            // increments are read from the manager on each call, so changing them needs no new
            // wrapper.
            return new ForwardingPlayer(player)
            {
                @Override
                public void seekBack()
                {
                    // Subtracting can go below zero and is clamped. For example, position 3000
                    // with a rewind increment of 10000 gives -7000, so the seek goes to 0.
                    seekTo(Math.max(0, getCurrentPosition() - manager.getRewindIncrementMs()));
                }

                @Override
                public void seekForward()
                {
                    // No upper clamp is applied here. For example, position 5000 plus an increment
                    // of 15000 passes 20000 straight to the wrapped player.
                    seekTo(getCurrentPosition() + manager.getFastForwardIncrementMs());
                }
            };
        }

        /**
         * When the control dispatcher flag is off, play, pause, seek, rewind and fast-forward act
         * on the player. When it is on, they are forwarded to the native callbacks and leave the
         * player untouched. Previous and next are always forwarded.
         */
        public static Player createMediaSessionDispatcher(final CYIMediaSessionManager manager, final CYIExoPlayer player)
        {
            // Wraps the inner ExoPlayer so the connector can call it, but play, pause and stop are
            // routed to the CYIExoPlayer wrapper or to its native dispatch callbacks instead of
            // the inner player.
            return new ForwardingPlayer(player.getExoPlayer())
            {
                @Override
                public void play()
                {
                    // Play and pause both funnel into setPlayWhenReady, so they share a single
                    // flag check.
                    setPlayWhenReady(true);
                }

                @Override
                public void pause()
                {
                    setPlayWhenReady(false);
                }

                @Override
                public void setPlayWhenReady(boolean playWhenReady)
                {
                    // The flag is read on every call, so enablePlayerControlDispatcher takes
                    // effect on a dispatcher that is already attached, without reattaching it.
                    if (!manager.isPlayerControlDispatcherEnabled())
                    {
                        if (playWhenReady)
                        {
                            // Goes through CYIExoPlayer rather than the inner player, so the
                            // wrapper's own play path runs.
                            player.playVideo();
                        }
                        else
                        {
                            player.pauseVideo();
                        }
                    }
                    else
                    {
                        if (playWhenReady)
                        {
                            player.nativeOnDispatchPlay();
                        }
                        else
                        {
                            player.nativeOnDispatchPause();
                        }
                    }
                }

                @Override
                public void seekBack()
                {
                    if (!manager.isPlayerControlDispatcherEnabled())
                    {
                        // Forwards to the inner player's own seekBack, which uses that player's
                        // increment, not the manager's rewind increment.
                        super.seekBack();
                    }
                    else
                    {
                        player.nativeOnDispatchRewind();
                    }
                }

                @Override
                public void seekForward()
                {
                    if (!manager.isPlayerControlDispatcherEnabled())
                    {
                        super.seekForward();
                    }
                    else
                    {
                        player.nativeOnDispatchFastForward();
                    }
                }

                @Override
                public void seekToPrevious()
                {
                    // Previous and next go to the native callbacks whatever the flag says. The
                    // notification hides these actions, so they arrive only from other
                    // controllers.
                    player.nativeOnDispatchPrevious();
                }

                @Override
                public void seekToNext()
                {
                    player.nativeOnDispatchNext();
                }

                @Override
                public void seekTo(int windowIndex, long positionMs)
                {
                    // Only the window-index form of seekTo is overridden. In dispatched mode the
                    // window index is dropped and only the position reaches the native callback.
                    if (!manager.isPlayerControlDispatcherEnabled())
                    {
                        super.seekTo(windowIndex, positionMs);
                    }
                    else
                    {
                        player.nativeOnDispatchSeek(positionMs);
                    }
                }

                @Override
                public void stop()
                {
                    if (!manager.isPlayerControlDispatcherEnabled())
                    {
                        // With the flag off, stop still goes through CYIExoPlayer's native stop
                        // rather than the inner player's stop.
                        player.nativeStop();
                    }
                    else
                    {
                        player.nativeOnDispatchStop();
                    }
                }
            };
        }
    }

    /**
     * Created in the constructor, then added to and removed from the inner ExoPlayer in setPlayer.
     */
    private CYIExoPlayerListener mExoPlayerEventListener;

    /**
     * Only onPlaybackStateChanged does any work. Every other callback is left empty.
     */
    public class CYIExoPlayerListener implements Player.Listener
    {
        @Override
        public void onTimelineChanged(Timeline p0, int p1)
        {

        }

        public void onTimelineChanged(Timeline p0, Object p1, int p2)
        {

        }

        @Override
        public void onTracksChanged(Tracks p0)
        {

        }

        @Override
        public void onLoadingChanged(boolean p0)
        {

        }

        @Override
        public void onPlaybackStateChanged(int state)
        {
            // setupMediaSession returns early while the session is already active, so later READY
            // transitions after a seek or rebuffer do not rebuild the connector setup.
            if (state == Player.STATE_READY && isMediaSessionRequired())
            {
                // Uses the manager's current player, because this listener is an inner class of
                // the manager and not a PlayerRunnable.
                setupMediaSession(mPlayer);
            }
        }

        @Override
        public void onPlayerStateChanged(boolean p0, int p1)
        {

        }

        @Override
        public void onRepeatModeChanged(int p0)
        {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean p0)
        {

        }

        @Override
        public void onPlayerError(PlaybackException p0)
        {

        }

        @Override
        public void onPositionDiscontinuity(int p0)
        {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters p0)
        {

        }

        public void onSeekProcessed()
        {

        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo p0, Player.PositionInfo p1, int p2)
        {

        }

        @Override
        public void onEvents(Player p0, Player.Events p1)
        {

        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int p0)
        {

        }

        @Override
        public void onIsPlayingChanged(boolean p0)
        {

        }

        @Override
        public void onAvailableCommandsChanged(Player.Commands p0)
        {

        }

        @Override
        public void onMediaItemTransition(MediaItem p0, int p1)
        {

        }

        @Override
        public void onMediaMetadataChanged(MediaMetadata p0)
        {

        }

        public void onStaticMetadataChanged(List p0)
        {

        }

        @Override
        public void onIsLoadingChanged(boolean isLoading)
        {

        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason)
        {

        }
    }

    /**
     * Registered on the current activity by the constructor. It deactivates the session when the
     * app is hidden and restores it on return.
     */
    public class CYILifecycleListener implements CYIActivity.LifecycleListener
    {
        @Override
        public void onActivityResumed(CYIActivity activity)
        {

        }

        @Override
        public void onActivityStarted(CYIActivity activity)
        {
            // Reactivates only when the session was active at the last stop, or when
            // createMediaSessionRunnable seeded the flag with true.
            if (isMediaSessionRequired() && mWasMediaSessionActive)
            {
                setMediaSessionActive(true);
                // Clearing the flag keeps a later start that had no stop in between from
                // reactivating a session the app turned off.
                mWasMediaSessionActive = false;
            }
        }

        @Override
        public void onActivityStopped(CYIActivity activity)
        {
            // With background playback on, the session is left active on stop so outside
            // controllers can keep driving playback.
            if(isMediaSessionRequired() && !mBackgroundPlaybackEnabled)
            {
                // The state is recorded before deactivating. isMediaSessionActive gives false when
                // no session exists, so nothing is restored later.
                mWasMediaSessionActive = isMediaSessionActive();
                setMediaSessionActive(false);
            }
        }

        @Override
        public void onActivityPaused(CYIActivity activity)
        {

        }
    }

    /**
     * Reference to the current activity lifecycle listener registered.
     */
    private CYILifecycleListener mLifecycleListener = new CYILifecycleListener();

    /**
     * Requires a current CYIActivity. Without one the constructor logs and returns early, leaving
     * no context or notification manager and registering no lifecycle listener.
     */
    public CYIMediaSessionManager()
    {
        mExoPlayerEventListener = new CYIExoPlayerListener();
        CYIActivity activity = CYIActivity.getCurrentActivity();
        if (activity == null)
        {
            Log.e(LOG_TAG, "Error creating CYIMediaSessionManager: Activity is null.");
            return;
        }

        // The application context is kept rather than the activity. The activity class is kept so
        // the notification can rebuild its launch intent.
        mContext = activity.getApplicationContext();
        mActivityClass = activity.getClass();

        createNotificationChannel();

        PlayerNotificationManager.MediaDescriptionAdapter mediaDescriptionAdapter = new PlayerNotificationManager.MediaDescriptionAdapter()
        {
            // Tapping the notification starts the stored activity class. Request code 0 with
            // FLAG_UPDATE_CURRENT reuses a single PendingIntent and refreshes it on each call.
            public PendingIntent createCurrentContentIntent(Player player)
            {
                Intent intent = new Intent(mContext, mActivityClass);

                PendingIntent pendingIntent = PendingIntent.getActivity(
                        mContext,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

                return pendingIntent;
            }

            public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback)
            {
                // Shares mBitmapLocker with setMetadata and setLargeIconBitmap, so a callback
                // stored here and a bitmap arriving from the load task are handled in a fixed
                // order.
                synchronized (mBitmapLocker)
                {
                    // While a URI is set but its bitmap has not arrived, the callback is kept and
                    // null is returned. The notification then shows without art until
                    // setLargeIconBitmap delivers it. Only the latest callback is kept.
                    if (mLargeIconBitmap == null && mLargeIconUri != "")
                    {
                        mBitmapCallback = callback;
                        return null;
                    }

                    // Returns the cached bitmap, which is null when there is no URI or the load
                    // failed.
                    return mLargeIconBitmap;
                }
            }

            public String getCurrentContentText(Player player)
            {
                // Read each time the notification is built, so a text passed to setMetadata shows
                // on the manager's next rebuild.
                return mText; // System notification text UI
            }

            public String getCurrentContentTitle(Player player)
            {
                return mTitle; // System notification title UI
            }

            public CharSequence getCurrentSubText(Player player)
            {
                return null; // System notification right hand side (rhs) sub text
            }
        };

        PlayerNotificationManager.NotificationListener notificationListener = new PlayerNotificationManager.NotificationListener()
        {
            @Override
            public void onNotificationCancelled(int notificationId, boolean dismissedByUser)
            {
                // Dropping the notification first means a late onServiceConnected or setOngoing
                // has no stale notification to start in the foreground.
                mNotification = null;
                // Unbinds the service and removes the key handler, so media keys reach the engine
                // again.
                cleanupService();
            }

            @Override
            public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing)
            {
                // Kept so startForeground, whether called in onServiceConnected or setOngoing,
                // shows the latest posted notification.
                mNotification = notification;
                // Binds only while no service is connected. Later posts, which are notification
                // updates, just refresh mNotification.
                initService();
            }
        };

        // The description adapter supplies the title, text and art, and the listener ties the
        // service's lifetime to the notification.
        mPlayerNotificationManager = new PlayerNotificationManager.Builder(mContext, NOTIFICATION_ID, CHANNEL_ID)
                .setMediaDescriptionAdapter(mediaDescriptionAdapter)
                .setNotificationListener(notificationListener)
                .build();

        // Both increments are still 0 at this point, which hides rewind and fast-forward.
        // setFastForwardIncrementMs and setRewindIncrementMs show them with the real values.
        mPlayerNotificationManager.setUseRewindAction(mRewindIncrementMs > 0);
        mPlayerNotificationManager.setUseFastForwardAction(mFastForwardIncrementMs > 0);

        // Next and previous are hidden in the notification. The session dispatcher still forwards
        // them when they come from other controllers.
        mPlayerNotificationManager.setUseNextAction(false);
        mPlayerNotificationManager.setUsePreviousAction(false);

        // mColor is still 0 here. setNotificationColor replaces it later.
        mPlayerNotificationManager.setColor(mColor);

        activity.addLifecycleListener(mLifecycleListener);
    }

    /**
     * True when either flag is on, for example controls off and background on gives true. It is
     * read without a lock.
     */
    public boolean isMediaSessionRequired()
    {
        return mMediaPlaybackControlsEnabled || mBackgroundPlaybackEnabled;
    }

    public boolean isPlayerControlDispatcherEnabled()
    {
        return mPlayerControlDispatcherEnabled;
    }

    /**
     * Read under the lock that also guards writes in enableMediaPlaybackControl.
     */
    public boolean isMediaPlaybackControlEnabled()
    {
        synchronized (mMediaPlaybackControlsLocker)
        {
            return mMediaPlaybackControlsEnabled;
        }
    }

    public long getRewindIncrementMs()
    {
        return mRewindIncrementMs;
    }

    public long getFastForwardIncrementMs()
    {
        return mFastForwardIncrementMs;
    }

    /**
     * Any value of 0 or below hides the fast-forward action. For example, 15000 shows it, and the
     * notification's seekForward then advances 15 seconds.
     */
    public void setFastForwardIncrementMs(long increment)
    {
        mFastForwardIncrementMs = increment;
        mPlayerNotificationManager.setUseFastForwardAction(increment > 0);
    }

    /**
     * Any value of 0 or below hides rewind. For example, 10000 shows it, and seekBack moves back
     * 10 seconds, stopping at 0.
     */
    public void setRewindIncrementMs(long increment)
    {
        mRewindIncrementMs = increment;
        mPlayerNotificationManager.setUseRewindAction(increment > 0);
    }

    /**
     * Does nothing when there is no session, for example before the posted creation runnable has
     * run or after release.
     */
    public void setMediaSessionActive(boolean isActive)
    {
        if(mMediaSession != null)
        {
            mMediaSession.setActive(isActive);
        }
    }

    public void setOngoing(boolean ongoing)
    {
        // Acts only on a change, so repeating the same value does not restart or stop the
        // foreground state.
        if (mOngoing != ongoing)
        {
            mOngoing = ongoing;

            // If the service is not bound yet, only mOngoing changes, and onServiceConnected
            // applies the foreground start later.
            if (mService != null)
            {
                if (ongoing)
                {
                    mService.startForeground(NOTIFICATION_ID, mNotification);
                }
                else
                {
                    // Passing false leaves the notification shown and only drops the foreground
                    // status.
                    mService.stopForeground(false);
                }
            }
        }
    }

    /**
     * The color is stored as well, though the notification manager already holds it.
     */
    public void setNotificationColor(int color)
    {
        mColor = color;
        mPlayerNotificationManager.setColor(color);
    }

    /**
     * Enables or disables Play/Pause/Stop actions.
     * This includes both notification controls and media playback controls for other apps.
     */
    public void enableMediaPlaybackControl(boolean enabled)
    {
        synchronized (mMediaPlaybackControlsLocker)
        {
            // The flag and the connector's action mask change together under the lock, so the mask
            // always matches the flag that was just written.
            mMediaPlaybackControlsEnabled = enabled;
            updateMediaPlaybackControl();
        }

        // Called outside the lock. Creation is posted to the main thread, so the mask for a new
        // session is set in createMediaSessionRunnable instead.
        createOrCleanupMediaSession();
    }

    /**
     * Returns early when no service is bound, so a second cancellation does not unbind twice.
     */
    private void cleanupService()
    {
        if (mService != null)
        {
            // mService is cleared here because unbinding does not call onServiceDisconnected.
            // Without this, initService would never bind again.
            mService = null;
            mContext.unbindService(mServiceConnection);

            CYIEngineViewHolder engineViewHolder = null;
            CYIActivity activity = CYIActivity.getCurrentActivity();

            if (activity != null)
            {
                engineViewHolder = activity.getEngineViewHolder();
            }

            if (engineViewHolder != null)
            {
                // Removes the key handler registered by setupMediaSession, so media keys are no
                // longer consumed once the notification is gone.
                engineViewHolder.removeKeyHandler(mKeyHandler);
            }
        }
    }

    private void initService()
    {
        if (mService == null)
        {
            // BIND_AUTO_CREATE creates the service if needed. mService is filled in later, by
            // onServiceConnected.
            mContext.bindService(new Intent(mContext, CYIExoPlayerForegroundService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Written without a lock. Dispatchers and the caption callback read it on each call.
     */
    public void enablePlayerControlDispatcher(boolean enabled)
    {
        mPlayerControlDispatcherEnabled = enabled;
    }

    /**
     * Requests the Media session to be created on the main thread, unless one
     * already exists. If there is not an existing Activity on the stack, then the
     * session will not be created and an error be logged.
     */
    private void createMediaSession()
    {
        // An existing session is kept. This is checked again in the runnable, because state can
        // change between the post and the run.
        if (mMediaSession != null)
        {
            return;
        }

        // Fails early so no runnable is posted when there is no activity to serve as the session
        // context.
        if (CYIActivity.getCurrentActivity() == null)
        {
            Log.e(LOG_TAG, "Error creating MediaSession: Activity is null.");
            return;
        }

        Log.d(LOG_TAG, "Creating MediaSession.");
        // MediaSessionCompat and the connector are built on the main looper, matching the thread
        // that later drives the notification manager's player.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(createMediaSessionRunnable());
    }

    /*
     * @return a Runnable which creates the Media Session
     */
    private Runnable createMediaSessionRunnable()
    {
        return new Runnable()
        {
            @Override
            public void run()
            {
                // Uses the activity itself as context, looked up again at run time, because the
                // activity present when posting may be gone.
                Context context = CYIActivity.getCurrentActivity();
                if (mMediaSession != null || context == null)
                {
                    return;
                }
                String packageName = context.getPackageName();
                // The package name is the session tag. The two nulls pass no media-button receiver
                // component and no pending intent.
                mMediaSession = new MediaSessionCompat(context, packageName, null, null);

                MediaSessionCompat.Token sessionToken = mMediaSession.getSessionToken();
                // Links the notification to this session, so its media-style controls and lock
                // screen entry belong to the session.
                mPlayerNotificationManager.setMediaSessionToken(sessionToken);

                synchronized (mMediaSessionConnectorLocker)
                {
                    mMediaSessionConnector = new MediaSessionConnector(mMediaSession);


                    // The connector starts without a player; setupMediaSession attaches one once
                    // playback reaches READY, or at creation when playWhenReady is set.
                    mMediaSessionConnector.setPlayer(null); // Reset to null state
                }

                // The session is bound and activated right away only when a player exists and
                // playWhenReady is set.
                // The same value seeds mWasMediaSessionActive, so onActivityStarted can restore it
                // after an early stop.
                boolean initialIsActiveState = (mPlayer != null && mPlayer.getExoPlayer() != null) ?
                        mPlayer.getExoPlayer().getPlayWhenReady() : false;
                // When the player is not yet playing, setup waits for the listener's READY
                // transition instead.
                if (initialIsActiveState)
                {
                    setupMediaSession(mPlayer);
                }
                mWasMediaSessionActive = initialIsActiveState;

                // enableMediaPlaybackControl found no connector when creation was requested, so
                // the action mask is applied now, under the same lock.
                synchronized (mMediaPlaybackControlsLocker)
                {
                    updateMediaPlaybackControl();
                }
            }
        };
    }

    /**
     * Creates the channel that the notification builder references by CHANNEL_ID. Older API levels
     * have no channels, so nothing is done there.
     */
    private void createNotificationChannel()
    {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Low importance keeps the playback notification silent. Vibration, lights and the
            // badge are also turned off below.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Playback", importance);
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.setShowBadge(false);
            // Public visibility shows the full notification, including its controls, on the lock
            // screen.
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            // Register the channel with the system
            NotificationManager notificationManager = mContext.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Determines if media session should be created or disposed
     * upon state transition.
     */
    private void createOrCleanupMediaSession()
    {
        // Creates when none exists and one is required, and releases when one exists but is no
        // longer required. For example, turning controls on with background off creates a session;
        // turning both off with a session present releases it. Other cases do nothing.
        if (mMediaSession == null && isMediaSessionRequired())
        {
            createMediaSession();
        }
        else if (mMediaSession != null && !isMediaSessionRequired())
        {
            cleanUpMediaSession();
        }
    }

    /**
     * Runs under the connector lock, so a setup runnable cannot use the connector while it is
     * being dropped.
     */
    private void cleanUpMediaSession()
    {
        synchronized (mMediaSessionConnectorLocker)
        {
            if (mMediaSession != null)
            {
                Log.d(LOG_TAG, "Releasing MediaSession.");
                // The session is deactivated before release, so outside controllers see it stop
                // before it goes away.
                mMediaSession.setActive(false);
                mMediaSession.release();
                mMediaSession = null;
                // Clears the flag so onActivityStarted cannot reactivate a session that no longer
                // exists.
                mWasMediaSessionActive = false;
            }

            // The connector is dropped even when no session existed. Later setup runnables then
            // find it null and do nothing.
            mMediaSessionConnector = null;
        }
    }

    /**
     * Both callers hold mMediaPlaybackControlsLocker, which guards the flag read here. The
     * connector lock is taken inside it.
     */
    private void updateMediaPlaybackControl()
    {
        synchronized (mMediaSessionConnectorLocker)
        {
            if (mMediaSessionConnector != null)
            {
                long playbackMediaActionMask = 2360143L;
                // When the flag is on, the first mask is ANDed with the second constant. When it
                // is off, the result is 0 and the connector enables no playback actions.
                long actions = (mMediaPlaybackControlsEnabled ? playbackMediaActionMask : 0L) & 0x64034fL;
                mMediaSessionConnector.setEnabledPlaybackActions(actions);
            }
        }
    }

    public void enableBackgroundPlayback(boolean enabled)
    {
        // Written without a lock. The same flag decides in onActivityStopped whether the session
        // is kept active.
        mBackgroundPlaybackEnabled = enabled;
        createOrCleanupMediaSession();

        // Taken now rather than in the runnable. With background playback off or no player set,
        // the notification's player becomes null.
        Player exoPlayer = (enabled && mPlayer != null) ? mPlayer.getExoPlayer() : null;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new PlayerRunnable(exoPlayer)
        {
            @Override
            public void run()
            {
                PlayerNotificationManager notificationManager = mPlayerNotificationManager;
                // setPlayer checks that it runs on the main looper and that the player's application
                // looper is the main looper, so the notification manager's listener runs on the main
                // thread. It moves its listener from the previous player and schedules an update.
                notificationManager.setPlayer(exoPlayer == null ? null : DispatcherFactory.createNotificationDispatcher(CYIMediaSessionManager.this, exoPlayer));
            }
        });
    }

    /**
     * Moves the manager's listener from the old inner ExoPlayer to the new one. That listener
     * starts session setup when the new player reaches READY.
     */
    public void setPlayer(CYIExoPlayer player)
    {
        if (mPlayer != null)
        {
            mPlayer.getExoPlayer().removeListener(mExoPlayerEventListener);
        }

        if (player != null)
        {
            mPlayer = player;
            mPlayer.getExoPlayer().addListener(mExoPlayerEventListener);
        }
    }

    /**
     * Only these seven media keys are consumed, and only while controls are enabled. For example,
     * KEYCODE_MEDIA_STOP is not listed and returns false even when enabled. The flag is read
     * without its lock.
     */
    private boolean isKeyCodeHandled(int keyCode)
    {
        if (mMediaPlaybackControlsEnabled)
        {
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    return true;
            }
        }
        return false;
    }

    /**
     * Title and text are always stored for the notification. Session metadata is written only if a
     * session exists, and this write carries no art; setLargeIconBitmap adds the art later.
     */
    public void setMetadata(String title, String text, String largeIconUri)
    {
        mTitle = title;
        mText = text;

        if (mMediaSession != null)
        {
            MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, mTitle);
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, mTitle);
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, mText);
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, mText);
            mMediaSession.setMetadata(metadataBuilder.build());
        }

        if (mLargeIconUri != largeIconUri)
        {
            synchronized (mBitmapLocker)
            {
                // The old bitmap is cleared first so getCurrentLargeIcon cannot return art
                // belonging to the previous URI.
                mLargeIconBitmap = null;

                mLargeIconUri = largeIconUri;

                // A load still running is cancelled. A cancelled AsyncTask skips onPostExecute, so
                // an outdated bitmap is not applied over the new URI.
                if (mBitmapLoadTask != null && mBitmapLoadTask.getStatus() == AsyncTask.Status.RUNNING)
                {
                    mBitmapLoadTask.cancel(true);
                }

                // An empty URI starts no load, so the bitmap stays null and the notification shows
                // no art.
                if (!mLargeIconUri.isEmpty())
                {
                    mBitmapLoadTask = new BitmapLoadTask();
                    mBitmapLoadTask.execute(mLargeIconUri);
                }
            }
        }
    }

    /**
     * Reports false when there is no session, and otherwise the session's own active state.
     */
    private boolean isMediaSessionActive()
    {
       boolean isActive = false;

        if (mMediaSession != null)
        {
            isActive = mMediaSession.isActive();
        }

        return isActive;
    }

    /**
     * Binds the given player to the existing connector on the main thread, then activates the
     * session. It is called from the READY listener and from session creation.
     */
    private void setupMediaSession(CYIExoPlayer player)
    {
        Player localPlayer = player == null ? null : player.getExoPlayer();

        // Returns early for an active session. A session deactivated by onActivityStopped is set
        // up again when the next READY arrives.
        if (mMediaSession != null && mMediaSession.isActive())
        {
            return;
        }

        // Connector, caption and navigator changes are made on the main looper, like session
        // creation.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new PlayerRunnable(localPlayer)
        {
            @Override
            public void run()
            {
                synchronized (mMediaSessionConnectorLocker)
                {
                    // The connector is null before creation completes or after release, and then
                    // nothing happens. In this runnable, mPlayer is the PlayerRunnable field
                    // holding localPlayer, so a missing inner ExoPlayer gives the connector a null
                    // player.
                    if (mMediaSessionConnector != null)
                    {
                        // Set the ExoPlayer Player instance
                        // The connector drives it through the dispatcher below, which wraps it.
                        mMediaSessionConnector.setPlayer(mPlayer == null ? null : DispatcherFactory.createMediaSessionDispatcher(CYIMediaSessionManager.this, player));

                        // Set callback to notify when Captioning Track is enabled or disabled
                        MediaSessionConnector.CaptionCallback captionCallback = new MediaSessionConnector.CaptionCallback()
                        {
                            @Override
                            public boolean hasCaptions(Player mediaPlayer)
                            {
                                // Captions count as available only while the CYIExoPlayer reports
                                // at least one closed-caption track.
                                return player != null && player._getClosedCaptionsTrackCount() > 0;
                            }

                            @Override
                            public void onSetCaptioningEnabled(Player mediaPlayer, boolean enabled)
                            {
                                if (player != null)
                                {
                                    // Caption toggles follow the same dispatcher flag as playback,
                                    // read directly from the field.
                                    if (!mPlayerControlDispatcherEnabled)
                                    {
                                        player.setCaptioningEnabled(enabled);
                                    }
                                    else
                                    {
                                        player.nativeOnDispatchCaptioningEnabled(enabled);
                                    }
                                }
                            }

                            @Override
                            public boolean onCommand(Player mediaPlayer, String command, Bundle extras, ResultReceiver cb)
                            {
                                // Every custom command is reported as handled without any action
                                // being taken.
                                return true;
                            }
                        };

                        // The callback is a new object on every call, so it always replaces the
                        // previous one, which the connector takes out of its command receivers.
                        mMediaSessionConnector.setCaptionCallback(captionCallback);

                        // Set Media Session connector's queue navigator
                        TimelineQueueNavigator queueNavigator = new TimelineQueueNavigator(mMediaSession)
                        {
                            @Override
                            public long getSupportedQueueNavigatorActions(Player player)
                            {
                                // Returns a fixed action mask whatever the player passed in.
                                return 48L;
                            }

                            @Override
                            public MediaDescriptionCompat getMediaDescription(Player player, int windowIndex)
                            {
                                // Each queue item gets an empty description, so no per-item title
                                // or art reaches controllers.
                                return new MediaDescriptionCompat.Builder().build();
                            }
                        };

                        // Same replacement rule as the caption callback, so only one navigator
                        // receives commands.
                        mMediaSessionConnector.setQueueNavigator(queueNavigator);

                        CYIEngineViewHolder engineViewHolder = null;
                        CYIActivity activity = CYIActivity.getCurrentActivity();

                        if (activity != null)
                        {
                            engineViewHolder = activity.getEngineViewHolder();
                        }

                        if (engineViewHolder != null)
                        {
                            // The previous handler is removed first, so repeated setups leave only
                            // one handler registered.
                            if (mKeyHandler != null)
                            {
                                engineViewHolder.removeKeyHandler(mKeyHandler);
                            }

                            mKeyHandler = new KeyHandler();
                            engineViewHolder.registerKeyHandler(mKeyHandler);
                            // Activation happens only inside this branch. Without an activity or
                            // view holder the session stays inactive, and the next READY
                            // transition retries setup.
                            mMediaSession.setActive(true);
                        }
                    }
                }
            }
        }
        );
    }

    /**
     * Called from onPostExecute on the main thread. It writes the full metadata again with the art
     * added, because setMetadata's earlier write carried no art.
     */
    private void setLargeIconBitmap(Bitmap bitmap)
    {
        synchronized (mBitmapLocker)
        {
            mLargeIconBitmap = bitmap;

            if (mMediaSession != null)
            {
                MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
                metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, mTitle);
                metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, mTitle);
                metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, mText);
                metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, mText);
                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, mLargeIconBitmap);
                mMediaSession.setMetadata(metadataBuilder.build());
            }

            if (mBitmapCallback != null)
            {
                // A failed load passes null. The waiting callback is then dropped without being
                // called, and the notification keeps showing no art.
                if (mLargeIconBitmap != null)
                {
                    // Deliver the loaded bitmap to the pending notification update
                    mBitmapCallback.onBitmap(mLargeIconBitmap);
                }

                // Cleared either way, so each callback is used at most once.
                mBitmapCallback = null;
            }
        }
    }

    /**
     * Task to load the bitmap asynchronously.
     * It receives a URI input and immediately sets the bitmap onto the {@link #mLargeIconBitmap} if it's ready
     * or else on the {@link #mPlayerNotificationManager} later on.
     */
    public class BitmapLoadTask extends AsyncTask<String, Void, Bitmap>
    {
        /**
         * Only the first URI argument is loaded. On an IOException the error is logged and null is
         * returned. decodeStream also gives null for data it cannot decode.
         */
        @Override
        public Bitmap doInBackground(String... uri)
        {
            Bitmap bitmap = null;
            try
            {
                URL url = new URL(uri[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                // connect opens the connection, and getInputStream then reads the response body,
                // which is decoded directly as the bitmap.
                connection.connect();
                InputStream input = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);
            }
            catch (IOException e)
            {
                Log.e("ExoPlayerBitmapLoadTask", e.getMessage());
            }

            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap result)
        {
            super.onPostExecute(result);
            // Runs on the main thread after a load that was not cancelled, handing the result,
            // possibly null, to setLargeIconBitmap.
            setLargeIconBitmap(result);
        }
    }
}
