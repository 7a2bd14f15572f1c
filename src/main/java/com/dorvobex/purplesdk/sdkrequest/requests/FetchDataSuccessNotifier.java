/*
 * When invoked, passes success code 3 to the success listener of the PSFetchDataRequest it holds.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class FetchDataSuccessNotifier extends Lambda implements Function0 {
    public final PSFetchDataRequest request;

    public FetchDataSuccessNotifier(PSFetchDataRequest request) {
        super(0);
        this.request = request;
    }

    @Override
    public final Object invoke() {
        Function1 success = this.request.getHSuccessListener();
        // Without a registered listener the code is simply not reported, and Unit is returned
        // either way.
        if (success != null) {
            success.invoke(3);
        }
        return Unit.INSTANCE;
    }
}
