/*
 * Produces a Task from a context and an executor. A request's platformSignalCollector has this
 * type.
 */
package ads.nonce;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;

import com.google.android.gms.tasks.Task;

public interface NonceLoaderProvider
{
    @NonNull
    Task createLoader(@NonNull final Context context, @NonNull final ExecutorService executor);
}
