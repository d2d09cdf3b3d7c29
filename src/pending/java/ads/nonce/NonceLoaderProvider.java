package ads.nonce;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;

import tasks.PendingTask;

/**
 * Supplied through the request. Whether one is present is reported as the psc telemetry flag.
 */
public interface NonceLoaderProvider
{
    @NonNull
    PendingTask createLoader(@NonNull final Context context, @NonNull final ExecutorService executor);
}
