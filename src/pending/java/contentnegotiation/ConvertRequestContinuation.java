/*
 * Continuation subclass with fields for a context, body, type info, candidate list, iterator and
 * last result. invokeSuspend saves the result it receives, sets bit 31 of label, and calls owner.a
 * with two nulls and itself as the continuation.
 */
package contentnegotiation;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import contentnegotiation.b_2;

@cw.e_2(c = "io.ktor.client.plugins.contentnegotiation.ContentNegotiation", f = "ContentNegotiation.kt", l = {156}, m = "convertRequest$ktor_client_content_negotiation")
public final class ConvertRequestContinuation extends cw.c_2 {

	public yt.d_2 context;
	public Object body;
	public cu.e_2 typeInfo;
	public List candidates;
	public Iterator iterator;
	public Object result;
	public int label;
	public final b_2 owner;


	public ConvertRequestContinuation(b_2 owner, cw.c_2 completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(@NotNull Object result) {
		this.result = result;
		label |= 0x80000000;
		return owner.a(null, null, this);
	}
}
