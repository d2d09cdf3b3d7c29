/*
 * Supplies a value on invoke, chosen by kind: 0 resolves the lazy view of an UpNextOverlayView
 * target, and any other value creates a content scope from a ContentMetadata target.
 */
package com.ralranex.player.overlay.beam.upnext;

import com.veltavo.player.common.models.ContentMetadata;
import com.veltavo.player.di.PlayerModulesKt;

import lambdas.NoArgLambda;

public final class UpNextOrMetadataSupplier implements NoArgLambda {
    /**
     * kind fixes the type target must have; a mismatch throws ClassCastException when invoke runs.
     */
    public final int kind;
    public final Object target;

    public UpNextOrMetadataSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return UpNextOverlayView.resolveLazyView((UpNextOverlayView) this.target);
            default:
                return PlayerModulesKt.createContentScope((ContentMetadata) this.target);
        }
    }
}
