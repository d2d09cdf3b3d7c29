/*
 * Takes the yg_2 client from the finished task and calls U0 on its a field, returning that call's
 * result as the continuation's result. The arguments are the loader's context, an empty string,
 * null and an Activity, each wrapped in ObjectWrapper.
 */
package ads.nonce;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.pal.fh_2;
import com.google.android.gms.internal.pal.yg_2;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.tasks.Continuation;

public final class NonceLoadContinuation implements Continuation
{
    public final NonceLoader loader;
    
    public NonceLoadContinuation(final NonceLoader loader) {
        this.loader = loader;
    }
    
    @Override
    public final Object then(@NonNull final Task task) throws Exception {
        final NonceLoader loader = this.loader;
        final Context context = loader.context;
        Activity activity;
        // The Activity argument is only filled when the loader was built with an Activity context;
        // otherwise null is wrapped.
        if (context instanceof Activity) {
            activity = (Activity)context;
        }
        else {
            activity = null;
        }
        // getResult throws if the task failed, and a result that is not a yg_2 throws
        // ClassCastException.
        final fh_2 client = (yg_2)task.getResult();
        final Context context2 = loader.context;
        return client.a.U0(ObjectWrapper.wrap(context2), ObjectWrapper.wrap(""), ObjectWrapper.wrap(null), ObjectWrapper.wrap(activity));
    }
}
