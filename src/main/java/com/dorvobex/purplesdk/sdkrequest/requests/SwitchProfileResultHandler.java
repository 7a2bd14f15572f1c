/*
 * Turns a switch-profile result code into one listener call on the owning PSSwitchProfileRequest.
 * Code 3 means the switch worked, and it is then split on whether any stream types changed. Every
 * other code goes to ErrorNotifier.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;

public final class SwitchProfileResultHandler extends Lambda implements Function1 {
    public final PSSwitchProfileRequest this$0;

    public SwitchProfileResultHandler(PSSwitchProfileRequest pSSwitchProfileRequest) {
        super(1);
        this.this$0 = pSSwitchProfileRequest;
    }

    @Override
    public final Object invoke(Object obj) {
        handleResult(((Number) obj).intValue());
        return Unit.INSTANCE;
    }

    public final void handleResult(int i) {
        if (i == 3) {
            // hChangedStreamTypes is read when the result arrives, so it must be filled before
            // this handler runs.
            if (!this.this$0.hChangedStreamTypes.isEmpty()) {
                Objects.toString(this.this$0.hChangedStreamTypes);
                Function1 function1 = this.this$0.hSideResponseListener;
                if (function1 != null) {
                    // toSet makes a copy, so later changes to hChangedStreamTypes do not reach the
                    // listener, and duplicates collapse, e.g. [A, B, A] becomes {A, B}.
                    function1.invoke(CollectionsKt.toSet(this.this$0.hChangedStreamTypes));
                    return;
                }
                // With changed types, success(5) is not sent, even when no side-response listener
                // is set.
                return;
            }
            Function1 function12 = this.this$0.hSuccessListener;
            if (function12 != null) {
                function12.invoke(5);
                return;
            }
            return;
        }
        // Example: 12 leads to report(null, 12, listener); with no error listener the code is
        // dropped.
        Function1 function13 = this.this$0.hErrorListener;
        if (function13 != null) {
            ErrorNotifier.report(null, i, function13);
        }
    }
}
