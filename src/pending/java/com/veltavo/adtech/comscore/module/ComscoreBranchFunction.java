/*
 * Routes one incoming value to one of three static handlers chosen by classId, passing the two
 * objects captured at construction ahead of the value. The handlers are an ad-state mapping for
 * module events, a section payload builder and a control-binding step. Results come back
 * unchanged.
 */
package com.veltavo.adtech.comscore.module;

import com.veltavo.adtech.core.models.StreamType;
import com.veltavo.adtech.core.modules.events.ModuleInputEvent;
import com.veltavo.adtech.nielsen.dcr.module.BuildNielsenPayloadObservableKt;
import com.veltavo.adtech.nielsen.dcr.module.NielsenSection;
import com.ralranex.player.overlay.beam.playercontrols.CoreControlsContract;
import com.ralranex.player.overlay.beam.playercontrols.PlayerControlsView;

// Single-argument function whose body is selected by classId; it captures two objects.
public final class ComscoreBranchFunction implements lw.l_2 {
    public final int classId;
    public final Object first;
    public final Object second;

    public ComscoreBranchFunction(int classId, Object first, Object second) {
        this.classId = classId;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                // Only classId 0 needs first to be a SetAdMetadata output event and second a
                // StreamType.
                return BuildComscoreEventObservableKt.adStateChangesForEvent((ComscoreOutputEvent.NotifyMediaChanged.SetAdMetadata) this.first, (StreamType) this.second, (ModuleInputEvent) obj);
            case 1:
                return BuildNielsenPayloadObservableKt.ambSectionPayloads((tu.l_2) this.first, (tu.l_2) this.second, (NielsenSection) obj);
            // Every classId other than 0 and 1 binds the core controls, with the Boolean argument
            // passed straight through.
            default:
                return PlayerControlsView.bindCoreControls((PlayerControlsView) this.first, (CoreControlsContract.DataBindings) this.second, (Boolean) obj);
        }
    }
}
