/*
 * Coroutine body that runs a stored no-argument action once and then returns Unit, with no
 * suspension. create wraps the same action in a fresh instance for the supplied completion, and
 * invoke runs that instance.
 */
package app.vod;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class InvokeActionJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Function0 $action;

   public InvokeActionJob(Function0 action, Continuation completion) {
      // The arity of 2 covers the scope and continuation that invoke takes; the action itself
      // takes no arguments.
      super(2, completion);
      this.$action = action;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new InvokeActionJob(this.$action, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((InvokeActionJob)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      // A failed incoming result is rethrown, so the action does not run.
      ResultKt.throwOnFailure(result);
      this.$action.invoke();
      return Unit.INSTANCE;
   }
}
