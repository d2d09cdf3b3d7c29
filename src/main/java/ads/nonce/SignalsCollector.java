/*
 * Merges optional signal results into paramsBuilder and returns the built map. The rdid entries go
 * in first, then the pvid entries unless UuidValidator accepts the rdid result, then the ms and
 * adsid entries. Each task is read through NonceEngine.resultOf as an Optional, and an absent
 * Optional adds nothing. The task passed to then is not read.
 */
package ads.nonce;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

public final class SignalsCollector implements Continuation
{
    public final ImmutableMap.Builder<String, String> paramsBuilder;
    public final Task rdidTask;
    public final Task pvidTask;
    public final Task msTask;
    public final Task adsidTask;
    
    public SignalsCollector(final ImmutableMap.Builder<String, String> paramsBuilder, final Task rdidTask, final Task pvidTask, final Task msTask, final Task adsidTask) {
        this.paramsBuilder = paramsBuilder;
        this.rdidTask = rdidTask;
        this.pvidTask = pvidTask;
        this.msTask = msTask;
        this.adsidTask = adsidTask;
    }
    
    @Override
    public final Object then(final Task task) {
        final Task rdidTask = this.rdidTask;
        final Optional rdidSignals = NonceEngine.resultOf(rdidTask).transform(RdidTransform.INSTANCE);
        final ImmutableMap empty = ImmutableMap.of();
        final Object signals = rdidSignals.or(empty);
        final ImmutableMap.Builder<String, String> paramsBuilder = this.paramsBuilder;
        paramsBuilder.putAll((Map)signals);
        final Optional rdidResult = NonceEngine.resultOf(rdidTask);
        // If the rdid result is absent, the validator step yields FALSE, so the pvid entries are
        // added.
        final Optional pvidResult = NonceEngine.resultOf(this.pvidTask);
        // The pvid is only sent when no usable advertising id is present.
        paramsBuilder.putAll(((Boolean)rdidResult.transform(UuidValidator.INSTANCE).or(Boolean.FALSE)).booleanValue() ? empty : (ImmutableMap)pvidResult.transform(PvidTransform.INSTANCE).or(empty));
        paramsBuilder.putAll((Map)NonceEngine.resultOf(this.msTask).transform(MsTransform.INSTANCE).or(empty));
        paramsBuilder.putAll((Map)NonceEngine.resultOf(this.adsidTask).transform(AdsidTransform.INSTANCE).or(empty));
        // buildOrThrow throws IllegalArgumentException if two signals share a key, including a key
        // already in paramsBuilder before this call.
        return paramsBuilder.buildOrThrow();
    }
}
