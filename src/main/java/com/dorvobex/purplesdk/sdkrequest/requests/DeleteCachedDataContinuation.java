/*
 * Resuming this object calls deleteCachedDataForChangedTypes again with itself, and the method
 * reads its saved locals and the resume value back from these fields.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import com.dorvobex.purplesdk.sdknums.PSStreamType;

import java.util.Iterator;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/* Suspension state of PSSwitchProfileRequest.deleteCachedDataForChangedTypes. */
public final class DeleteCachedDataContinuation extends ContinuationImpl {
    public PSSwitchProfileRequest L$0;
    public Iterator L$1;
    public PSStreamType L$2;
    public long J$0;
    public Object result;
    public int label;
    public final PSSwitchProfileRequest this$0;

    public DeleteCachedDataContinuation(PSSwitchProfileRequest pSSwitchProfileRequest, Continuation continuation) {
        super(continuation);
        this.this$0 = pSSwitchProfileRequest;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Keeps the value the suspended call resumed with, for the re-entered method to read.
        this.result = obj;
        // Setting the top bit of label marks this call as a resume, so the callee can tell it
        // apart from a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.deleteCachedDataForChangedTypes(0L, this);
    }
}
