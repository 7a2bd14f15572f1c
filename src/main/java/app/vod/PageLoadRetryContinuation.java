/*
 * Holds the saved progress of a suspended StreamNameRepository.favouriteNames call and resumes it
 * by calling that method again with itself as the continuation.
 */
package app.vod;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PageLoadRetryContinuation extends ContinuationImpl {
    public long offset;
    public ArrayList list;
    public Object result;
    public int state;
    public final StreamNameRepository owner;

    public PageLoadRetryContinuation (StreamNameRepository owner, Continuation continuation) {
        super(continuation);
        this.owner =  owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // flag the call as a resumption of the suspended method
        this.state = this.state | Integer.MIN_VALUE;
        // The 0L, null and false passed are not the saved values; resumed progress has to come
        // from this object's offset and list fields.
        return owner.favouriteNames(0L, null, false, this);
    }
}
