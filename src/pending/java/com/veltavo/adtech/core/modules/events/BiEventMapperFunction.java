/*
 * Dispatches a two-argument invoke to one of five static targets chosen by the integer given at
 * construction, so a single class serves several call sites. Each case casts the arguments to the
 * types its target expects, so an argument of the wrong type throws ClassCastException only when
 * invoke runs.
 */
package com.veltavo.adtech.core.modules.events;

import com.veltavo.player.di.PlayerModulesKt;

import lw.p_2;

public final class BiEventMapperFunction implements p_2 {
    // Selects which of the shared function bodies this instance runs.
    public final int id;

    public BiEventMapperFunction(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Ids 0 to 3 each pick a named target; any other id, including a negative one, takes the
        // default branch, which ignores the first argument and returns the value field of the
        // second.
        switch (this.id) {
            case 0:
                return ModuleInputEventObservableExtKt.combineStreamDataAndMetadata((LoadedInitStreamData) obj, (LoadedMetadata) obj2);
            case 1:
                return PlayerModulesKt.createComponent((scopes.EventBatchMapper) obj, (parameters.EventBatchMapper) obj2);
            case 2:
                return PlayerModulesKt.createService((scopes.EventBatchMapper) obj, (parameters.EventBatchMapper) obj2);
            case 3:
                return PlayerModulesKt.createProvider((scopes.EventBatchMapper) obj, (parameters.EventBatchMapper) obj2);
            default:
                return ((holders.ValueHolder) obj2).value;
        }
    }
}
