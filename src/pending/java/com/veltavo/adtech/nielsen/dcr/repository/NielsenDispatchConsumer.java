/*
 * Adapts single-argument callbacks to the Consumer interface: accept() hands the received value,
 * along with the stored delegate, to the static dispatchValue of the class chosen by the selector.
 * Selectors 1 to 4 need a CallbackFunction delegate, while 0 and the default case need other
 * types, and a mismatched delegate fails at the cast when a value arrives, not at construction.
 */
package com.veltavo.adtech.nielsen.dcr.repository;

import com.veltavo.adtech.verizon.ping.module.CallbackFunction;
import com.veltavo.adtech.verizon.ping.module.PingModule;
import com.veltavo.mux.plugin.MuxPlugin;
import com.veltavo.player.cast.CastErrorHandler;
import com.veltavo.player.castsender.CastTrackControls;
import com.veltavo.player.videoplayer.ExoPlayerCmcdConfigurationFactory;

import lw.Function1;

import xu.Consumer;

public final class NielsenDispatchConsumer implements Consumer {
    public final int selector;
    public final Function1 delegate;

    public NielsenDispatchConsumer(int selector, Function1 function1) {
        this.selector = selector;
        this.delegate = function1;
    }

    public final void accept(Object obj) {
        switch (this.selector) {
            case 0:
                NielsenRepositoryImpl.dispatchValue((cd.a_2) this.delegate, obj);
                return;
            case 1:
                PingModule.dispatchValue((CallbackFunction) this.delegate, obj);
                return;
            case 2:
                CastErrorHandler.dispatchValue((CallbackFunction) this.delegate, obj);
                return;
            case 3:
                CastTrackControls.dispatchValue((CallbackFunction) this.delegate, obj);
                return;
            case 4:
                ExoPlayerCmcdConfigurationFactory.dispatchValue((CallbackFunction) this.delegate, obj);
                return;
            // Every selector not matched above, including negatives and values above 4, lands
            // here.
            default:
                MuxPlugin.dispatchValue((wd.a_2) this.delegate, obj);
                return;
        }
    }
}
