/*
 * Coroutine body that calls a stored Function0 once and then returns Unit, never suspending. The
 * framework passes a scope and a completion continuation to invoke. invoke gets a fresh instance
 * bound to that continuation from create and executes invokeSuspend on it.
 */
package app.vod;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;

public final class NoArgActionInvokerB extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Carried unchanged into every instance built by create.
     */
    public final Function0 action;

    public NoArgActionInvokerB(Function0 action, Continuation continuation) {
        super(2, continuation);
        this.action = action;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new NoArgActionInvokerB(this.action, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((NoArgActionInvokerB) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failure in the resumption result is thrown here, so the action runs only on a
        // successful start.
        ResultKt.throwOnFailure(result);
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
