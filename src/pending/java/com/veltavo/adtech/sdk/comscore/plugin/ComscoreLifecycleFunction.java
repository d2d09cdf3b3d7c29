/*
 * Forwards one value to one of two bound handlers chosen by kind: a destroy handler given a plugin
 * and its adapter, or a binding step given a controls view and its bindings. The two stored
 * objects are reused on every call and cast per branch.
 */
package com.veltavo.adtech.sdk.comscore.plugin;

import com.veltavo.adtech.sdk.comscore.adapter.ComscorePluginAdapter;
import com.veltavo.player.common.events.LifecycleEvent;
import com.ralranex.player.overlay.beam.playercontrols.CoreControlsContract;
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsView;

import lw.l_2;

public final class ComscoreLifecycleFunction implements l_2 {
    public final int kind;
    public final Object this$0;
    /**
     * Second bound object: a ComscorePluginAdapter for kind 0, and for any other kind the view's
     * DataBindings.
     */
    public final Object $adapter;

    public ComscoreLifecycleFunction(int kind, Object target, Object adapter) {
        this.kind = kind;
        this.this$0 = target;
        this.$adapter = adapter;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                return ComscorePlugin.handleDestroy((ComscorePlugin) this.this$0, (ComscorePluginAdapter) this.$adapter, (LifecycleEvent.OnDestroy) value);
            default:
                return PlayerControlsView.applyBindings((PlayerControlsView) this.this$0, (CoreControlsContract.DataBindings) this.$adapter, (Boolean) value);
        }
    }
}
