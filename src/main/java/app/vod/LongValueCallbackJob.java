package app.vod;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import lp.l1_2;
import lp.y2_2;
import yp.b_2;
import zp.a_2;
import zp.p_2;

/**
 * Job that hands the value built from the long fixed at construction to $callback, without
 * suspending.
 */
public final class LongValueCallbackJob extends p_2 implements Function2 {
   public final Function1 $callback;
   public final long $value;

   public LongValueCallbackJob(Function1 callback, long value, Continuation completion) {
      // Arity 2 matches Function2's scope and completion parameters.
      super(2, completion);
      this.$callback = callback;
      this.$value = value;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // The long is copied into the new instance, so every launch reports the same value.
      return new LongValueCallbackJob(this.$callback, this.$value, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((LongValueCallbackJob)this.create(scope, (Continuation)completion)).invokeSuspend(y2_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      b_2.l();
      l1_2.n(result);
      // Reached only after both preceding calls return.
      this.$callback.invoke(a_2.g(this.$value));
      return y2_2.a;
   }
}
