/*
 * When invoked with no arguments, reports success code 3 to the success listener of the
 * PSFetchDataRequest it holds.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class FetchDataCompleteNotifier extends Lambda implements Function0 {
    public final PSFetchDataRequest request;

    public FetchDataCompleteNotifier(PSFetchDataRequest psFetchDataRequest) {
        super(0);
        this.request = psFetchDataRequest;
    }

    @Override
    public final Object invoke() {
        Function1 success = this.request.getHSuccessListener();
        // If no success listener is set, the call does nothing and still returns Unit.
        if (success != null) {
            success.invoke(3);
        }
        return Unit.INSTANCE;
    }
}
