/*
 * Coroutine body that runs a captured no-argument action once and completes immediately. invoke
 * receives the scope and a completion continuation and uses create to copy this lambda with the
 * same action. It then runs invokeSuspend, which rethrows a failed resumption result before
 * calling the action.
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

public final class NoArgActionInvokerA extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Its return value is discarded; the body returns Unit on success.
     */
    public final Function0 action;

    public NoArgActionInvokerA(Function0 action, Continuation continuation) {
        super(2, continuation);
        this.action = action;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new NoArgActionInvokerA(this.action, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((NoArgActionInvokerA) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
