/*
 * Binds a repository and a request tag so that each later Response passed to invoke is mapped by
 * NielsenRepositoryImpl.mapResponse with that same repository and tag.
 */
package com.veltavo.adtech.nielsen.dcr.repository;

import lw.Function1;

import retrofit2.Response;

public final class NielsenResponseMapper implements Function1 {
    public final String $requestTag;
    public final NielsenRepositoryImpl this$0;

    public NielsenResponseMapper(NielsenRepositoryImpl nielsenRepositoryImpl, String str) {
        this.this$0 = nielsenRepositoryImpl;
        this.$requestTag = str;
    }

    @Override // lw.Function1
    public final Object invoke(Object obj) {
        return NielsenRepositoryImpl.mapResponse(this.this$0, this.$requestTag, (Response) obj);
    }
}
