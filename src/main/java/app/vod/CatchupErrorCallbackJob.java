package app.vod;

import java.util.HashMap;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Job that hands an empty catch-up listing (no dates) to $callback and finishes without suspending.
 */
public final class CatchupErrorCallbackJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Function1 $callback;

   public CatchupErrorCallbackJob(Function1 callback, Continuation completion) {
      // Arity 2 matches Function2's scope and completion parameters.
      super(2, completion);
      this.$callback = callback;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new CatchupErrorCallbackJob(this.$callback, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((CatchupErrorCallbackJob)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      ResultKt.throwOnFailure(result);
      // A new map per run: the screen shows no catch-up dates.
      this.$callback.invoke(new HashMap());
      return Unit.INSTANCE;
   }
}
