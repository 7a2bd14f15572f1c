/*
 * Turns a Boolean into a listener call on the owning PSFetchDataRequest, with the same mapping as
 * FetchBooleanErrorHandler: true sends 3 to the success listener, and false reports code 24. A
 * missing listener silently drops the outcome.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import com.dorvobex.purplesdk.sdkmodels.PSError;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class FetchBooleanResultHandler extends Lambda implements Function1 {
    public final PSFetchDataRequest this$0;

    public FetchBooleanResultHandler(PSFetchDataRequest pSFetchDataRequest) {
        super(1);
        this.this$0 = pSFetchDataRequest;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null or non-Boolean argument throws here, before any listener is called.
        if (((Boolean) obj).booleanValue()) {
            Function1<Integer, Unit> f = this.this$0.getHSuccessListener();
            if (f != null) {
                f.invoke(3);
            }
        } else {
            Function1<PSError, Unit> function1 = this.this$0.getHErrorListener();
            if (function1 != null) {
                ErrorNotifier.report(null, 24, function1);
            }
        }
        return Unit.INSTANCE;
    }
}
