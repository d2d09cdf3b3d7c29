package ads.nonce;

import com.google.android.gms.internal.pal.ck_2;
import com.google.android.gms.internal.pal.nk_2;
import com.google.android.gms.internal.pal.pk_2;
import com.google.android.gms.internal.pal.wk_2;
import com.google.android.gms.tasks.Task;

import java.util.Map;

import tasks.PendingTask;
import tasks.TaskContinuation;

/**
 * Merges device signals in a fixed order: rdid pairs, then the pvid or nothing, then ms, then
 * adsid.
 */
public final class SignalsCollector implements TaskContinuation
{
    public final nk_2 paramsBuilder;
    public final Task rdidTask;
    public final Task pvidTask;
    public final Task msTask;
    public final Task adsidTask;
    
    public SignalsCollector(final nk_2 paramsBuilder, final PendingTask rdidTask, final PendingTask pvidTask, final PendingTask msTask, final PendingTask adsidTask) {
        this.paramsBuilder = paramsBuilder;
        this.rdidTask = rdidTask;
        this.pvidTask = pvidTask;
        this.msTask = msTask;
        this.adsidTask = adsidTask;
    }
    
    @Override
    public final Object then(final Task task) {
        final Task rdidTask = this.rdidTask;
        final ck_2 rdidSignals = NonceEngine.resultOf(rdidTask).a(RdidTransform.INSTANCE);
        final wk_2 empty = wk_2.g;
        final Object signals = rdidSignals.c(empty);
        final nk_2 paramsBuilder = this.paramsBuilder;
        paramsBuilder.b((Map)signals);
        // rdidTask is read a second time for UuidValidator. With the FALSE default, the pvid is
        // included.
        final ck_2 rdidResult = NonceEngine.resultOf(rdidTask);
        final ck_2 pvidResult = NonceEngine.resultOf(this.pvidTask);
        // The pvid is only sent when no usable advertising id is present.
        paramsBuilder.b(((Boolean)rdidResult.a(UuidValidator.INSTANCE).c(Boolean.FALSE)).booleanValue() ? empty : (pk_2)pvidResult.a(PvidTransform.INSTANCE).c(empty));
        paramsBuilder.b((Map)NonceEngine.resultOf(this.msTask).a(MsTransform.INSTANCE).c(empty));
        paramsBuilder.b((Map)NonceEngine.resultOf(this.adsidTask).a(AdsidTransform.INSTANCE).c(empty));
        return paramsBuilder.c();
    }
}
