package tv.milevex.youiengine.player;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound by CYIMediaSessionManager while the playback notification is posted; the manager moves it
 * to and from the foreground with that notification (setOngoing).
 */
public class CYIExoPlayerForegroundService extends Service
{
    public class ServiceBinder extends Binder
    {
        public CYIExoPlayerForegroundService getService()
        {
            return CYIExoPlayerForegroundService.this;
        }
    }

    private final IBinder mBinder = new ServiceBinder();

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }
}
