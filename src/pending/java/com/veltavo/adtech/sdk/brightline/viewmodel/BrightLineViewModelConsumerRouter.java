/*
 * Adapts a stored l_2 instance to the xu.g_2 accept method. Each accepted value is handed,
 * together with the stored target, to a static helper chosen by route number, and nothing is
 * returned. Depending on the route, the same target field is cast to one of three concrete router
 * or mapper classes.
 */
package com.veltavo.adtech.sdk.brightline.viewmodel;

import com.veltavo.adtech.adsparx.module.SwitchFunction1Mapper;
import com.veltavo.adtech.comscore.module.ComscoreFunctionRouter;
import com.veltavo.adtech.sdk.comscore.plugin.ComscorePlugin;
import com.veltavo.mediamelon.plugin.MediaMelonPlugin;
import com.veltavo.player.playbackinfo.DefaultMediaItemResolver;
import com.veltavo.player.playbackinfo.PlaybackInfoFunctionRouter;
import com.veltavo.player.tracks.image.ImageTrackManager;
import com.ralranex.player.overlay.beam.error.ErrorOverlay;

import lw.l_2;

public final class BrightLineViewModelConsumerRouter implements xu.g_2 {
    public final int routeIndex;
    /**
     * Declared as l_2 but narrowed per route, so the instance passed in must be of the class the
     * chosen route casts to, or accept throws ClassCastException.
     */
    public final l_2 target;

    public BrightLineViewModelConsumerRouter(int routeIndex, l_2 target) {
        this.routeIndex = routeIndex;
        this.target = target;
    }

    @Override // xu.g_2
    public final void accept(Object obj) {
        switch (this.routeIndex) {
            case 0:
                BrightLineViewModel.invokeComscoreFunction((ComscoreFunctionRouter) this.target, obj);
                break;
            case 1:
                ComscorePlugin.invokeConsumer((SwitchFunction1Mapper) this.target, obj);
                break;
            case 2:
                DefaultMediaItemResolver.invokeFunction((PlaybackInfoFunctionRouter) this.target, obj);
                break;
            case 3:
                ImageTrackManager.acceptValue((ComscoreFunctionRouter) this.target, obj);
                break;
            case 4:
                ErrorOverlay.invokeConsumer((PlaybackInfoFunctionRouter) this.target, obj);
                break;
            // Catches every route number other than 0 to 4.
            default:
                MediaMelonPlugin.acceptActiveRangeChangeEvent((ComscoreFunctionRouter) this.target, obj);
                break;
        }
    }
}
