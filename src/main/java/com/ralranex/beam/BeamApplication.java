/*
 * Application subclass whose onCreate starts a new background thread running an OverlayRunnable
 * built with 1 and this application; Braze setup is reached through the static initBraze.
 */
package com.ralranex.beam;

import android.app.Application;

import com.veltavo.adtech.sdk.ad.ui.OverlayRunnable;

public class BeamApplication extends Application {

    public static void initBraze(BeamApplication app) {
        app.registerBraze();
    }

    private void registerBraze() {
        BrazeManager.getInstance().onApplicationCreate(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Thread thread = new Thread(new OverlayRunnable(1, this));

        thread.start();
    }
}
