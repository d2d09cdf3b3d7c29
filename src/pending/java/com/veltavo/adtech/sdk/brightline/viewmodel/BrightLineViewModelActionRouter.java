/*
 * Defers a no-argument call whose inputs are all captured up front. invoke runs either the view
 * model's handleStringArguments with the two stored strings, or the load-error policy's
 * notifyRecoverableLoadFailure with its two stored arguments, and returns that call's result.
 */
package com.veltavo.adtech.sdk.brightline.viewmodel;

import com.veltavo.player.exoplayer.ExoPlayerMediaSourceLoadErrorHandlingPolicy;

import l4.t_2;

public final class BrightLineViewModelActionRouter implements lw.a_2 {
    public final int routeIndex;
    public final Object target;
    public final Object firstArgument;
    public final Object secondArgument;

    /**
     * Takes the route number last, unlike the sibling routers; any value other than 0 selects the
     * load-failure branch.
     */
    public BrightLineViewModelActionRouter(Object target, Object firstArgument, Object secondArgument, int routeIndex) {
        this.routeIndex = routeIndex;
        this.target = target;
        this.firstArgument = firstArgument;
        this.secondArgument = secondArgument;
    }

    @Override // lw.a_2
    public final Object invoke() {
        switch (this.routeIndex) {
            case 0:
                return BrightLineViewModel.handleStringArguments(
                    (BrightLineViewModel) this.target,
                    (String) this.firstArgument,
                    (String) this.secondArgument
                );
            default:
                return ExoPlayerMediaSourceLoadErrorHandlingPolicy.notifyRecoverableLoadFailure(
                    (ExoPlayerMediaSourceLoadErrorHandlingPolicy) this.target,
                    (o4.k.c_2) this.firstArgument,
                    (t_2) this.secondArgument
                );
        }
    }
}
