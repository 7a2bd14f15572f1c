/*
 * Coroutine body that delivers the boxed integer 0 to the stored callback, then ends with Unit in
 * one step. invoke gets a fresh instance from create, tied to the given completion, and runs its
 * invokeSuspend with Unit.
 */
package app.vod;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ZeroCodeCallbackJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Function1 $callback;

   public ZeroCodeCallbackJob(Function1 callback, Continuation completion) {
      // The arity of 2 matches the scope and continuation passed to invoke.
      super(2, completion);
      this.$callback = callback;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ZeroCodeCallbackJob(this.$callback, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ZeroCodeCallbackJob)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      // Throws the carried exception when the result is a failure, before the callback is reached.
      ResultKt.throwOnFailure(result);
      this.$callback.invoke(Boxing.boxInt(0));
      return Unit.INSTANCE;
   }
}
