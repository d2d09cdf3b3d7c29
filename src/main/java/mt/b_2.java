/*
 * Continuation object for HttpClient.execute$ktor_client_core that holds the resumed result, an
 * int label and the client it belongs to.
 */
package mt;

import io.ktor.client.HttpClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "io.ktor.client.HttpClient", f = "HttpClient.kt", l = 191, m = "execute$ktor_client_core")
public final class b_2 extends ContinuationImpl {
    public Object result;
    public int label;
    public final HttpClient this$0;

    public b_2(HttpClient httpClient, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = httpClient;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Stores the result and sets the top bit of label, then calls execute$ktor_client_core
        // again with null and this object as its continuation.
        label |= 0x80000000;
        return this$0.execute$ktor_client_core(null, this);
    }
}
