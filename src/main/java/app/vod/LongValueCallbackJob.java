/*
 * Coroutine body that passes a captured long value, boxed as a Long, to the stored callback and
 * returns Unit without suspending. The value is fixed when the job is constructed. create copies
 * both the callback and the value into each fresh instance, and invoke then runs that instance
 * once.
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

public final class LongValueCallbackJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Function1 $callback;
   /**
    * This is a primitive long, so it cannot be null; boxing happens only when the callback is
    * called.
    */
   public final long $value;

   public LongValueCallbackJob(Function1 callback, long value, Continuation completion) {
      super(2, completion);
      this.$callback = callback;
      this.$value = value;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // The value must be forwarded here, or the new instance would report 0.
      return new LongValueCallbackJob(this.$callback, this.$value, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((LongValueCallbackJob)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      // Rethrows a failure Result before the value is delivered.
      ResultKt.throwOnFailure(result);
      this.$callback.invoke(Boxing.boxLong(this.$value));
      return Unit.INSTANCE;
   }
}
